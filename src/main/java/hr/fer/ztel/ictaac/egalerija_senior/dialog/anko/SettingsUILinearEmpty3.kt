package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

object SettingsUILinearEmpty3 : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // Empty block, so margins and size stay as the caller created them.
        params.apply { }
    }
}
