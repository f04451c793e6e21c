package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

object SettingsUILinearEmpty2 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // Does nothing: params stay exactly as they were when passed in.
        params.apply { }
    }
}
