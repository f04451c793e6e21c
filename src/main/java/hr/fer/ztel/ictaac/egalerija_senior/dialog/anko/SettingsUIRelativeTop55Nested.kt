package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUIRelativeTop55Nested : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.apply {
            leftMargin = ScreenUtils.scale(15)
            topMargin = ScreenUtils.scale(55)
            // The rule and the margin together fix the offset from the parent's top at scale(55).
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
