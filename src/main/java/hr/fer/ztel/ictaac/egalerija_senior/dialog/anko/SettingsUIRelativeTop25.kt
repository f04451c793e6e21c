/*
 * Pins a RelativeLayout child to its parent's top. It also sets a top margin of
 * ScreenUtils.scale(25) and a left margin of ScreenUtils.scale(15).
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeTop25 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(15)
            topMargin = ScreenUtils.scale(25)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
