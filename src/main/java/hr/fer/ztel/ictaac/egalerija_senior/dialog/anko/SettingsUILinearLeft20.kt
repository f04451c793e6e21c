/*
 * Gives LinearLayout params a left margin of ScreenUtils.scale(20) as a reusable Function1
 * layout-params block, leaving other margins untouched.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUILinearLeft20 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(20)
        }
    }
}
