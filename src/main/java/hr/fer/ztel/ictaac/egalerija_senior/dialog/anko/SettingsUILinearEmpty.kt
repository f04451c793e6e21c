package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

object SettingsUILinearEmpty : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // Leaves params untouched, so the view keeps the caller's layout defaults.
        params.apply { }
    }
}
