// Stand-in for Anko (org.jetbrains.anko), which no registry serves: written from this app's calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Builds one view tree; its root is not attached to anything (the caller adds or sets it). */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = AnkoContextImpl(ctx, owner)
    }
}

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

class AnkoContextImpl<T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    private var root: View? = null

    override val view: View
        get() = root ?: throw IllegalStateException("No view was built")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(root == null) { "The root view is already set" }
        if (params != null) view.layoutParams = params
        root = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (root === view) root = null
    }
}

fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> =
    AnkoContextImpl(this, this).apply(init)
