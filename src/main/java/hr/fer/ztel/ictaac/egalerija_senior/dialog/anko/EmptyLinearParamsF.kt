package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

@Suppress("ClassName")
internal object EmptyLinearParamsF : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * Does nothing; every field keeps the value it was created with.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
