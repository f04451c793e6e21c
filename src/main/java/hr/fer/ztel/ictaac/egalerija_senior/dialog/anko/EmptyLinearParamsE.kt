package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

@Suppress("ClassName")
internal object EmptyLinearParamsE : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * Does nothing; the params object is returned to layout untouched.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
