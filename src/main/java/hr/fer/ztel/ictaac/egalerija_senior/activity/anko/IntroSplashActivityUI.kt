/*
 * Builds the splash screen for IntroSplashActivity in code with Anko: a full-screen white
 * RelativeLayout with the logo centred in it, returned from bind as the root view.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.IntroSplashActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class IntroSplashActivityUI : ViewBinder<IntroSplashActivity> {

    override fun bind(introSplashActivity: IntroSplashActivity): View = introSplashActivity.UI {
        relativeLayout {
            lparams(matchParent, matchParent)
            backgroundColor = ContextCompat.getColor(ctx, R.color.white)
            // The 440 by 246 logo size passes through ScreenUtils.scale to fit the screen, and
            // CENTER_IN_PARENT keeps it centred.
            imageView {
                imageResource = R.drawable.logo
            }.lparams(ScreenUtils.scale(440), ScreenUtils.scale(246)) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }.view

    /**
     * Nothing to release, since this binder keeps no references.
     */
    override fun unbind(t: IntroSplashActivity) {
    }
}
