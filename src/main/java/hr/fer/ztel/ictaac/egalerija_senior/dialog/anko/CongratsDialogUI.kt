/*
 * Builds the content view of a CongratsDialog in code with Anko: a full-size relative layout on a
 * generated dialog background, with an image pinned to the top and two equal-sized image buttons
 * stacked under it. Each button forwards its click to the dialog, one to playAgain and one to
 * backToStories.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.view.View
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.dialog.CongratsDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils.scale
import org.jetbrains.anko.UI
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout

class CongratsDialogUI: ViewBinder<CongratsDialog> {

    override fun bind(congratsDialog: CongratsDialog): View {
        return congratsDialog.context.UI {
            relativeLayout {
                lparams(matchParent, matchParent)
                background = GraphicsUtils.createDialogBackground()

                // Kept in a local so the first button can be positioned below it; RelativeLayout
                // rules refer to sibling views by id, which is why every positioned view here sets
                // one.
                val image = imageView {
                    id = R.id.congrats_dialog_image
                    imageResource = R.drawable.congrats
                }.lparams(scale(783), scale(374)) {
                    alignParentTop()
                }

                val playAgain = imageButton {
                    id = R.id.congrats_dialog_play_again
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_play_again)
                    onClick { congratsDialog.playAgain() }
                }.lparams(scale(721), scale(103)) {
                    centerHorizontally()
                    below(image)

                    // All sizes and gaps go through scale; the two buttons share 721 by 103 and
                    // are spaced 25 apart.
                    topMargin = scale(25)
                }

                imageButton {
                    id = R.id.congrats_dialog_back_to_stories
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_back_to_stories)
                    onClick { congratsDialog.backToStories() }
                }.lparams(scale(721), scale(103)) {
                    centerHorizontally()
                    below(playAgain)
                    topMargin = scale(25)
                    // Only the last button adds a bottom margin, leaving a gap before the dialog's
                    // bottom edge.
                    bottomMargin = scale(25)
                }
            }
        }.view
    }

    override fun unbind(t: CongratsDialog) {
        //no-op
    }
}
