/*
 * Builds the splash screen for LoadingSplashActivity with Anko and returns its root view from
 * bind. A full-screen white linear layout centres a wrap-content relative layout. That relative
 * layout stacks the logo, then a progress bar below it, then a loading text below the bar. The
 * BELOW rules find their anchors through the ids set on the logo and the bar. Fixed sizes and
 * margins pass through ScreenUtils.scale.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.LoadingSplashActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LoadingSplashActivityUI : ViewBinder<LoadingSplashActivity> {

    override fun bind(loadingSplashActivity: LoadingSplashActivity): View {
        return with(loadingSplashActivity) {
            UI {
                linearLayout {
                    lparams(width = matchParent, height = matchParent)
                    backgroundColor = ContextCompat.getColor(ctx, R.color.white)
                    gravity = Gravity.CENTER

                    // Relative layout
                    relativeLayout {
                        imageView {
                            // The progress bar's BELOW rule refers to this id; without it the bar
                            // would sit over the logo at the top.
                            id = R.id.loading_splash_act_logo
                            imageResource = R.drawable.logo
                        }.lparams(width = ScreenUtils.scale(440), height = ScreenUtils.scale(246)) {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }

                        progressBar {
                            // The text's BELOW rule anchors on this id, so removing it collapses
                            // the text onto the logo.
                            id = R.id.loading_splash_act_progress_bar
                        }.lparams(width = wrapContent, height = wrapContent) {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                            addRule(RelativeLayout.BELOW, R.id.loading_splash_act_logo)
                            topMargin = ScreenUtils.scale(20)
                        }

                        textView {
                            text = ctx.getString(R.string.splash_loading_text)
                            // COMPLEX_UNIT_PX treats the scaled value as raw pixels, so Android
                            // does not apply the scaled density to it again.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(21).toFloat())
                            textColor = ContextCompat.getColor(ctx, R.color.black)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.lparams(width = matchParent, height = wrapContent) {
                            addRule(RelativeLayout.BELOW, R.id.loading_splash_act_progress_bar)
                            topMargin = ScreenUtils.scale(10)
                        }
                    }.lparams(width = wrapContent, height = wrapContent)
                }
            }.view
        }
    }

    /**
     * Empty because bind keeps no reference to the views it creates.
     */
    override fun unbind(t: LoadingSplashActivity) {

    }
}
