/*
 * Sets scaled left and top margins of 8 and 10 and adds no RelativeLayout rule.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object LeftTopMargin8Top10 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Only the left margin differs from LeftTopMargin18Top10.
        params.leftMargin = ScreenUtils.scale(8)
        params.topMargin = ScreenUtils.scale(10)
    }
}
