/*
 * Sets a right margin of 10 dip on LinearLayout params, converted to pixels through Anko's dip on
 * the given layout.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

/**
 * Unlike the singleton objects, this one needs a layout instance, because Anko's dip conversion
 * uses that layout's context.
 */
class SettingsUILinearRightDip10(private val layout: _LinearLayout) : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.apply {
            rightMargin = layout.dip(10)
        }
    }
}
