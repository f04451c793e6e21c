package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

@Suppress("ClassName")
internal object AlignTopLeftMargin15Top55Alt : Function1<RelativeLayout.LayoutParams, Unit> {
    /**
     * Sets exactly the same margins and rule as AlignTopLeftMargin15Top55.
     */
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.leftMargin = ScreenUtils.scale(15)
        params.topMargin = ScreenUtils.scale(55)
        with(params) {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }
}
