/*
 * Pairs building a view for a value with a matching teardown.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.view.View

interface ViewBinder<in T> {
    fun bind(t: T): View
    fun unbind(t: T)
}
