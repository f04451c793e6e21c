/*
 * Pins a view to its parent's top edge, then offsets it by scaled margins of 15 on the left and 22
 * on top.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object AlignTopLeftMargin15Top22 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Raw values pass through ScreenUtils.scale before they are assigned.
        params.leftMargin = ScreenUtils.scale(15)
        params.topMargin = ScreenUtils.scale(22)
        with(params) {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
