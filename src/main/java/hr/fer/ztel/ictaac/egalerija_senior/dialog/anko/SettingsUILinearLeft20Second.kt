package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

object SettingsUILinearLeft20Second : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            // Same as SettingsUILinearLeft20, but changing one does not affect the other.
            leftMargin = ScreenUtils.scale(20)
        }
    }
}
