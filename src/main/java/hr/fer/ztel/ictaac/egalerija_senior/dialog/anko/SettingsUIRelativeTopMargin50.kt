/*
 * Sets only a top margin of ScreenUtils.scale(50) on RelativeLayout params. It adds no alignment
 * rule, so the vertical anchor comes from other rules.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeTopMargin50 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            topMargin = ScreenUtils.scale(50)
        }
    }
}
