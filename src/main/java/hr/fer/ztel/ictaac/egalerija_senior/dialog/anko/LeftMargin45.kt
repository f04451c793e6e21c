/*
 * Sets only the left margin, to ScreenUtils.scale(45).
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

/**
 * Dialog layout params
 */

internal object LeftMargin45 : Function1<RelativeLayout.LayoutParams, Unit> {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // Other margins and any rules already on the params stay as they were.
        params.leftMargin = ScreenUtils.scale(45)
    }
}
