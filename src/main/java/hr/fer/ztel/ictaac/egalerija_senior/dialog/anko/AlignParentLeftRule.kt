/*
 * Stateless layout-params block that pins a view against its RelativeLayout parent's left edge.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

internal object AlignParentLeftRule : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        with(params) {
            // The one-argument addRule sets this rule to true.
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
    }
}
