/*
 * Places a view so that its right edge sits left of the view whose id is settings_button_info.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.R

internal object LeftOfInfoButtonRule : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        with(params) {
            // That anchor view must be a sibling in the same RelativeLayout.
            addRule(RelativeLayout.LEFT_OF, R.id.settings_button_info)
        }
    }
}
