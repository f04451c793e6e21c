package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeTop25Nested : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(15)
            topMargin = ScreenUtils.scale(25)
            // With the top anchor, the 25 margin becomes the gap below the parent's top.
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
