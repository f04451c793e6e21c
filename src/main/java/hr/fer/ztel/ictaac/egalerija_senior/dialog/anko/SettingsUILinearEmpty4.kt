package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

object SettingsUILinearEmpty4 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // Applies no change; the view uses the LayoutParams it already has.
        params.apply { }
    }
}
