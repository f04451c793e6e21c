// Stand-in for Anko (org.jetbrains.anko), which no registry serves: written from this app's calls.
package org.jetbrains.anko

import android.view.View
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import android.widget.ViewFlipper
import org.jetbrains.anko.custom.ankoView

/**
 * Each builder hands a constructor and theme 0 to ankoView, which creates the view in the
 * manager's context, runs init on it and adds it; verticalLayout sets vertical orientation before
 * init runs.
 */
fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = ankoView(::_RelativeLayout, 0, init)
fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, 0, init)
fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView = ankoView(::_ScrollView, 0, init)
fun ViewManager.viewFlipper(init: ViewFlipper.() -> Unit): ViewFlipper = ankoView(::ViewFlipper, 0, init)
fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, 0, init)
fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, 0, init)
fun ViewManager.imageButton(init: ImageButton.() -> Unit): ImageButton = ankoView(::ImageButton, 0, init)
fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, 0, init)
fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, 0, init)
fun ViewManager.progressBar(init: ProgressBar.() -> Unit): ProgressBar = ankoView(::ProgressBar, 0, init)
fun ViewManager.toggleButton(init: ToggleButton.() -> Unit): ToggleButton = ankoView(::ToggleButton, 0, init)
fun ViewManager.view(init: View.() -> Unit): View = ankoView(::View, 0, init)
fun ViewManager.webView(init: WebView.() -> Unit): WebView = ankoView(::WebView, 0, init)
