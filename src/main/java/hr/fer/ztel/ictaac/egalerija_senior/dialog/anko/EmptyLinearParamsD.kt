package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

@Suppress("ClassName")
internal object EmptyLinearParamsD : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * Does nothing; width, height and weight stay as first created.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
