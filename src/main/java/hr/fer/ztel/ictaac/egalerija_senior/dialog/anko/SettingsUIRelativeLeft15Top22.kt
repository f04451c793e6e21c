package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeLeft15Top22 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(15)
            topMargin = ScreenUtils.scale(22)
            // The top anchor makes the 22 margin the offset from the parent's upper edge.
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
