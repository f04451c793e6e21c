/*
 * Sets scaled left and top margins of 18 and 10 but adds no RelativeLayout rule.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object LeftTopMargin18Top10 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Position still comes from other rules or from the layout's defaults.
        params.leftMargin = ScreenUtils.scale(18)
        params.topMargin = ScreenUtils.scale(10)
    }
}
