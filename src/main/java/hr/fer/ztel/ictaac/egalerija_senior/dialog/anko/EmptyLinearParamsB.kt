package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

@Suppress("ClassName")
internal object EmptyLinearParamsB : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * Does nothing; the params keep whatever values they were created with.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
