/*
 * Gives LinearLayout params a top margin of ScreenUtils.scale(25) as a reusable layout-params
 * block; other fields stay as they were.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUILinearTop25 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            topMargin = ScreenUtils.scale(25)
        }
    }
}
