/*
 * Builds the SettingsDialog view: a full-size vertical layout holding a ViewFlipper that carries
 * the settings page and the info page as its two children. A ViewFlipper shows one child at a
 * time, starting with the first.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.view.View
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.UI
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.viewFlipper

class SettingsDialogUI: ViewBinder<SettingsDialog> {

    override fun bind(sd: SettingsDialog): View {
        return sd.context.UI {
            verticalLayout {
                id = R.id.settings_dialog_root_container
                lparams(matchParent, matchParent)
                viewFlipper {
                    id = R.id.settings_dialog_flipper
                    // Add order sets the child indices, settings at 0 and info at 1, so settings
                    // is shown first.
                    addView(SettingsUI().createView(AnkoContext.create(context, this)))
                    addView(InfoUI().createView(AnkoContext.create(context, this)))
                }.lparams(matchParent, matchParent)
            }
        }.view
    }

    override fun unbind(t: SettingsDialog) {
        //no-op
    }
}
