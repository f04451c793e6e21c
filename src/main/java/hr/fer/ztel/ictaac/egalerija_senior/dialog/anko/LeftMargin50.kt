/*
 * Sets only the left margin, to ScreenUtils.scale(50), and leaves all rules untouched.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object LeftMargin50 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.leftMargin = ScreenUtils.scale(50)
    }
}
