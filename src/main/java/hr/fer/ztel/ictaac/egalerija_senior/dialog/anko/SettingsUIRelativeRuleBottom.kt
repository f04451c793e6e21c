/*
 * Pins a RelativeLayout child to its parent's bottom edge by adding the ALIGN_PARENT_BOTTOM rule,
 * leaving margins unchanged.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

object SettingsUIRelativeRuleBottom : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
    }
}
