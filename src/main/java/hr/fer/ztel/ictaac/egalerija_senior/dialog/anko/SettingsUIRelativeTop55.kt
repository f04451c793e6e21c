package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeTop55 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(15)
            topMargin = ScreenUtils.scale(55)
            // Anchored to the parent's top, so the 55 margin is measured from it.
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
