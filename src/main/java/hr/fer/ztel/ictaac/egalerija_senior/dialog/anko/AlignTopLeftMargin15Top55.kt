/*
 * Pins a view to its parent's top edge, offset by scaled margins of 15 on the left and 55 on top.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object AlignTopLeftMargin15Top55 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.leftMargin = ScreenUtils.scale(15)
        params.topMargin = ScreenUtils.scale(55)
        // Only the top margin differs from AlignTopLeftMargin15Top22.
        with(params) {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
