// Stand-in for Anko (org.jetbrains.anko), which no registry serves: written from this app's calls.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

// The app only sets these properties; reading one is an error.
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.onClick(l: (View?) -> Unit) = setOnClickListener { l(it) }

var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)

var TextView.hintTextColor: Int
    get() = noGetter()
    set(v) = setHintTextColor(v)

var TextView.singleLine: Boolean
    get() = noGetter()
    set(v) = setSingleLine(v)

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

/**
 * Anko reads this as the view's background; this stub throws.
 */
var View.backgroundDrawable: Drawable?
    get() = noGetter()
    set(v) { background = v }

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)

var View.padding: Int
    get() = noGetter()
    set(v) = setPadding(v, v, v, v)

/**
 * Anko reads this as paddingLeft, and rightPadding as paddingRight; this stub throws for both.
 */
var View.leftPadding: Int
    get() = noGetter()
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = noGetter()
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(v) = setMargins(v, v, v, v)

var LinearLayout.horizontalGravity: Int
    get() = noGetter()
    set(v) = setHorizontalGravity(v)

var LinearLayout.verticalGravity: Int
    get() = noGetter()
    set(v) = setVerticalGravity(v)
