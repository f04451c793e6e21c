/*
 * Sets a top margin of ScreenUtils.scale(25) and a right margin of ScreenUtils.scale(10) on
 * LinearLayout params together.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUILinearTop25Right10 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            topMargin = ScreenUtils.scale(25)
            rightMargin = ScreenUtils.scale(10)
        }
    }
}
