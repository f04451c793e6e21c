package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

@Suppress("ClassName")
internal object EmptyLinearParamsC : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * Does nothing; the linear params pass through with their original values.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
