/*
 * Builds the tutorial dialog's view tree in code with Anko: a relative layout on a translucent
 * black background holding a white instruction text and, below it, an OK button that dismisses the
 * dialog. Every size, margin and text size passes through ScreenUtils.scale. The text view's id
 * must be set before the button's BELOW rule refers to it.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.dialog.TutorialDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.button
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class TutorialDialogUI : ViewBinder<TutorialDialog> {

    /**
     * Reads strings and colors through the dialog's context and returns the root view of the Anko
     * UI, so td must already have a context when this is called.
     */
    override fun bind(td: TutorialDialog): View {
        return with(td.context) {
            UI {
                relativeLayout {

                    background = ContextCompat.getDrawable(context, R.color.black_alpha)

                    textView {

                        id = R.id.tutorial_dialog_text

                        text = getString(R.string.tutorial_arrange)
                        textColor = ContextCompat.getColor(context, R.color.white)
                        gravity = Gravity.LEFT

                        // COMPLEX_UNIT_PX treats the scaled value as raw pixels, so the system's
                        // sp scaling is not applied on top.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(35).toFloat())
                        typeface = Application.FONT_REGULAR

                    }.lparams(width = matchParent, height = wrapContent) {

                        addRule(RelativeLayout.CENTER_HORIZONTAL)

                        // With match_parent width, the 160 margins on each side narrow the text
                        // block, and the bottom margin of 100 leaves a gap above the button.
                        setMargins(ScreenUtils.scale(160),
                                ScreenUtils.scale(70),
                                ScreenUtils.scale(160),
                                ScreenUtils.scale(100))

                    }

                    button {

                        id = R.id.tutorial_dialog_btn_ok

                        text = getString(R.string.tutorial_ok)
                        textColor = ContextCompat.getColor(context, R.color.white)

                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(21).toFloat())
                        typeface = Application.FONT_REGULAR

                        // Gives the button one drawable for its normal state and one for its
                        // pressed state.
                        GraphicsUtils.setDrawablesForButton(
                                context,
                                this,
                                R.drawable.button_ok_normal,
                                R.drawable.button_ok_pressed)

                        onClick { td.dismiss() }

                    }.lparams(width = ScreenUtils.scale(200), height = ScreenUtils.scale(53)) {

                        // This rule finds the text view by the id set on it above; without that id
                        // the button would lose its place below the text.
                        addRule(RelativeLayout.BELOW, R.id.tutorial_dialog_text)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)

                        setMargins(0, 0, 0, 0)
                    }
                }
            }
        }.view
    }

    override fun unbind(t: TutorialDialog) {
        // nothing to unbind
    }
}
