package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

@Suppress("ClassName")
internal object AlignTopLeftMargin15Top22Alt : Function1<RelativeLayout.LayoutParams, Unit> {
    /**
     * Sets exactly the same margins and rule as AlignTopLeftMargin15Top22.
     */
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.leftMargin = ScreenUtils.scale(15)
        params.topMargin = ScreenUtils.scale(22)
        with(params) {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
