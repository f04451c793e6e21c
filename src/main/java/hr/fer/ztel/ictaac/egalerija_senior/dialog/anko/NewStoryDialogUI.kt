/*
 * Builds the new-story dialog's view tree in code with Anko and returns its root from bind. The
 * layout has a red header with a title and a close button, a centered body with a heading and a
 * title field, and a green create button pinned to the bottom with a thin rule above it. The
 * header and footer sit on top of the body through fixed scaled heights and margins, not through
 * RelativeLayout rules. Closing sets the dialog's story-created flag to false and then dismisses
 * it. The create button starts disabled.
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
import hr.fer.ztel.ictaac.egalerija_senior.dialog.NewStoryDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NewStoryDialogUI : ViewBinder<NewStoryDialog> {

    /**
     * UI inflates nothing; it runs the builder against the dialog's context, and the trailing view
     * property hands back the outermost relativeLayout as the dialog's content.
     */
    override fun bind(nsd: NewStoryDialog): View = nsd.context.UI {
        relativeLayout {
            id = R.id.new_story_dialog_rootContainer

            backgroundDrawable = GraphicsUtils.createDialogBackground()

            // region Header
            relativeLayout {
                id = R.id.new_story_dialog_header
                backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)

                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(width = ScreenUtils.scale(3), height = ScreenUtils.scale(47)) {
                    // The divider references the close button's id before that view is added;
                    // RelativeLayout resolves sibling rules by id at measure time, so the forward
                    // reference still places the divider just left of the button.
                    addRule(RelativeLayout.LEFT_OF, R.id.new_story_dialog_button_close)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                relativeLayout {
                    id = R.id.new_story_dialog_button_close
                    onClick {
                        // The flag is set before dismiss, so it already reads false once dismissal
                        // runs.
                        nsd.setStoryCreated(false)
                        nsd.dismiss()
                    }

                    // this@relativeLayout resolves to the nearest enclosing relativeLayout block,
                    // the close-button container, which gets header-button styling with false as
                    // its state argument.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this@relativeLayout, false)

                    imageView {
                        id = R.id.new_story_dialog_button_close_icon
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_close)

                    }.lparams(width = ScreenUtils.scale(28), height = ScreenUtils.scale(28)) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = ScreenUtils.scale(6)
                    }

                    textView {
                        id = R.id.new_story_dialog_button_close_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.close)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD

                    }.lparams(width = wrapContent, height = matchParent) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        // The 40 px left margin clears the icon's 6 px margin plus 28 px width (34
                        // scaled px), leaving a 6 px gap before the label.
                        leftMargin = ScreenUtils.scale(40)
                    }
                }.lparams(width = ScreenUtils.scale(120), height = matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                textView {
                    id = R.id.new_story_dialog_header_title
                    gravity = Gravity.CENTER
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    text = ctx.getString(R.string.new_story)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = ScreenUtils.scale(50)) {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            // endregion Header

            // region Dialog body
            relativeLayout {
                id = R.id.new_story_dialog_title_wrapper

                verticalLayout {
                    textView {
                        id = R.id.new_story_dialog_heading
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.new_story_title)
                        textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(width = matchParent, height = wrapContent) {
                        bottomMargin = ScreenUtils.scale(20)
                    }

                    editText {
                        id = R.id.new_story_dialog_story_edit_text_title
                        hint = ctx.getString(R.string.new_story_title)
                        hintTextColor = ContextCompat.getColor(ctx, R.color.black)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20).toFloat())
                        typeface = Application.FONT_SEMI_BOLD

                        backgroundDrawable = GraphicsUtils.createEditTextBorderDrawable()
                    }.lparams(width = matchParent, height = wrapContent) {
                        leftMargin = ScreenUtils.scale(50)
                        rightMargin = ScreenUtils.scale(50)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // Inside this lparams block, this@relativeLayout again means the innermost
                    // relativeLayout block, here the body wrapper rather than the vertical layout.
                    addRule(RelativeLayout.CENTER_IN_PARENT)

                    // Making the wrapper focusable in touch mode lets the wrapper itself hold
                    // focus rather than only the edit text being able to take it.
                    this@relativeLayout.isFocusable = true
                    this@relativeLayout.isFocusableInTouchMode = true
                }
            }.lparams(width = matchParent, height = matchParent) {
                // The top margin clears the 50 px header; the 70 px bottom margin clears the 60 px
                // create button and leaves 10 px of space.
                topMargin = ScreenUtils.scale(50)
                bottomMargin = ScreenUtils.scale(70)
            }
            // endregion

            // region Footer
            button {
                id = R.id.new_story_dialog_button_create
                gravity = Gravity.CENTER
                textSize = resources.getDimension(R.dimen.dialog_new_image_footer_text)
                background = ContextCompat.getDrawable(ctx, R.drawable.style_dialog_green_button)
                // The create button is disabled when built; nothing in this builder enables it.
                isEnabled = false

                textColor = ContextCompat.getColor(ctx, R.color.green_dialog_button)
                text = ctx.getString(R.string.new_story_create)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20).toFloat())
                typeface = Application.FONT_SEMI_BOLD

                backgroundDrawable = GraphicsUtils.createDialogGreenButton(ctx)

            }.lparams(width = matchParent, height = ScreenUtils.scale(60)) {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Resets the padding of the root container
                setPadding(0, 0, 0, 0)
            }
            // endregion Footer

            view {
                background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
            }.lparams(width = matchParent, height = 1) {
                // ABOVE ties the rule to the create button's id, so it follows the button if the
                // footer height changes.
                addRule(RelativeLayout.ABOVE, R.id.new_story_dialog_button_create)
            }

        }
    }.view

    override fun unbind(t: NewStoryDialog) {
        // Nema unbinda
    }
}
