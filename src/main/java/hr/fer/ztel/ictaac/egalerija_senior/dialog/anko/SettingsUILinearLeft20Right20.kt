/*
 * Sets both horizontal margins of LinearLayout params to ScreenUtils.scale(20), so a child is
 * inset equally on left and right.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUILinearLeft20Right20 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(20)
            rightMargin = ScreenUtils.scale(20)
        }
    }
}
