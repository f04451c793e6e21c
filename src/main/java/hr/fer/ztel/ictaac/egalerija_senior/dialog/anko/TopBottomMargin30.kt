/*
 * Gives a view equal scaled top and bottom margins of 30.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

internal object TopBottomMargin30 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.topMargin = ScreenUtils.scale(30)
        // Left and right margins and all rules are left untouched.
        params.bottomMargin = ScreenUtils.scale(30)
    }
}
