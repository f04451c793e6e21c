package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.widget.LinearLayout

/**
 * Leaves the linear layout params unchanged.
 */

internal object EmptyLinearParams : Function1<LinearLayout.LayoutParams, Unit> {
    /**
     * The params keep the width, height and weight they were built with.
     */
    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
