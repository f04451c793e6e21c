package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

object SettingsUILinearEmpty5 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // No fields are set, so the existing params pass through as-is.
        params.apply { }
    }
}
