package hr.fer.ztel.ictaac.egalerija.helper

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.custom.ankoView

inline fun <T : View> ViewGroup.includeAnko(view: View): T {
    return includeAnko<T>(view) {}
}

// Adds an already created view to this group through Anko, running init on it first
@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewGroup.includeAnko(view: View, init: T.() -> Unit): T {
    // The factory returns view unchanged; a mismatched T surfaces only where the result is used.
    return ankoView({ view as T }, 0, init)
}
