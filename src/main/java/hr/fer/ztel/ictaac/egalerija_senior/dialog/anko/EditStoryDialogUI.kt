/*
 * Builds the edit-story dialog's view tree in code with the Anko DSL and wires its three buttons
 * back to the EditStoryDialog passed to bind. A RelativeLayout root holds several layers. A
 * fixed-height header carries a save button on the left, a centred title and a close button on the
 * right. Below it, a vertical container holds a drag hint and a TouchListView, and under that sit
 * a bottom bar with an add button and a hidden empty-list message. Sizes go through
 * ScreenUtils.scale, the title width is derived from the dialog width when the binder is
 * constructed, and most views get resource ids so they can be found by id after bind returns.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.components.TouchListView
import hr.fer.ztel.ictaac.egalerija_senior.dialog.EditStoryDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class EditStoryDialogUI : ViewBinder<EditStoryDialog> {

    /**
     * Takes the smaller of scaled 600 and the screen width minus 60, so on narrow screens the
     * dialog stays 60 narrower than the screen.
     */
    var dialogWidth: Int = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60)
    /**
     * The title gets the width left after the 130 save button, the 120 close button and 20 spare.
     * For example, a dialogWidth of 600 with scale leaving values unchanged gives 600 - 130 - 120
     * - 20 = 330. This is computed once at construction, so later assignments to dialogWidth do
     * not change it.
     */
    var titleWidth: Int = dialogWidth - ScreenUtils.scale(130) - ScreenUtils.scale(120) - ScreenUtils.scale(20)

    /**
     * context.UI builds the tree and .view returns its root. The click lambdas capture
     * editStoryDialog, so each button calls back into that same instance.
     */
    override fun bind(editStoryDialog: EditStoryDialog): View = editStoryDialog.context.UI {
        relativeLayout {
            backgroundDrawable = GraphicsUtils.createDialogBackground()
            // Matches the parent in both directions, minus scaled margins of 30 at top and bottom.
            lparams(matchParent, matchParent) {
                topMargin = ScreenUtils.scale(30)
                bottomMargin = ScreenUtils.scale(30)
            }

            relativeLayout {
                id = R.id.edit_story_dialog_header
                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                // This assignment replaces the drawable set on the line above.
                backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)

                // Save button
                relativeLayout {
                    id = R.id.edit_story_dialog_button_save
                    // The flag is true for this left-aligned save button and false for the
                    // right-aligned close button.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, true)
                    onClick { editStoryDialog.onSaveSelected() }

                    imageView {
                        id = R.id.edit_story_dialog_button_save_icon
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_save)
                    }.lparams(ScreenUtils.scale(30), ScreenUtils.scale(30)) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        topMargin = ScreenUtils.scale(10)
                        leftMargin = ScreenUtils.scale(8)
                    }

                    textView {
                        id = R.id.edit_story_dialog_button_save_text
                        text = ctx.getString(R.string.save)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        typeface = Application.FONT_SEMI_BOLD
                        // COMPLEX_UNIT_PX reads the value as raw pixels, so the scaled size is not
                        // converted by density again.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = ScreenUtils.scale(45)
                    }
                }.lparams(ScreenUtils.scale(130), matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }

                imageView {
                    imageResource = R.drawable.nav_header_divider
                }.lparams(ScreenUtils.scale(3), matchParent) {
                    addRule(RelativeLayout.RIGHT_OF, R.id.edit_story_dialog_button_save)
                }

                // Header title
                textView {
                    id = R.id.edit_story_dialog_header_title
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    text = ctx.getString(R.string.edit_story)
                    // Width is capped at titleWidth both here and in lparams. Single-line mode
                    // with END ellipsis truncates a long title instead of letting it run under the
                    // buttons.
                    maxWidth = titleWidth
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER
                    singleLine = true
                }.lparams(titleWidth, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

                // Close button
                relativeLayout {
                    id = R.id.edit_story_dialog_button_close
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, false)
                    onClick { editStoryDialog.onCloseSelected() }

                    imageView {
                        id = R.id.edit_story_dialog_button_close_icon
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_close)
                    }.lparams(ScreenUtils.scale(28), ScreenUtils.scale(28)) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        topMargin = ScreenUtils.scale(10)
                        leftMargin = ScreenUtils.scale(6)
                    }

                    textView {
                        id = R.id.edit_story_dialog_button_close_text
                        text = ctx.getString(R.string.close)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        typeface = Application.FONT_SEMI_BOLD
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = ScreenUtils.scale(40)
                    }
                }.lparams(ScreenUtils.scale(120), matchParent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                imageView {
                    imageResource = R.drawable.nav_header_divider
                }.lparams(ScreenUtils.scale(3), matchParent) {
                    // Positioned by the close button's id set above, so the two ids must stay in
                    // sync.
                    addRule(RelativeLayout.LEFT_OF, R.id.edit_story_dialog_button_close)
                }
            }.lparams(matchParent, ScreenUtils.scale(50))

            // The topMargin of 50 equals the header height, so this container starts just below
            // the header.
            verticalLayout {
                id = R.id.edit_story_dialog_container

                linearLayout {
                    id = R.id.edit_story_dialog_info_text_wrapper
                    // RIGHT gravity pushes the hint text and its arrow to the right edge, centred
                    // vertically.
                    gravity = Gravity.RIGHT
                    verticalGravity = Gravity.CENTER_VERTICAL

                    textView {
                        id = R.id.edit_story_dialog_info_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.story_edit_drag)
                        typeface = Application.FONT_REGULAR
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    }.lparams(wrapContent, ScreenUtils.scale(40))

                    imageView {
                        id = R.id.edit_story_dialog_info_text_icon
                        imageResource = R.drawable.arrow_down
                    }.lparams(ScreenUtils.scale(15), ScreenUtils.scale(15)) {
                        topMargin = ScreenUtils.scale(2)
                        leftMargin = ScreenUtils.scale(10)
                        rightMargin = ScreenUtils.scale(18)
                    }

                }.lparams(matchParent, wrapContent)

                view {
                    id = R.id.edit_story_dialog_info_text_border
                    backgroundColor = ContextCompat.getColor(ctx, R.color.horizontal_rule)
                }.lparams(matchParent, 1)

                // List
                touchListView {
                    id = R.id.edit_story_dialog_list
                    setDrawSelectorOnTop(false)
                    setDivider(ContextCompat.getDrawable(ctx, R.color.list_item_divider_grey))
                    // The divider height of 1 is in raw pixels and is not passed through scale.
                    dividerHeight = 1
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, matchParent) {
                topMargin = ScreenUtils.scale(50)
                bottomMargin = ScreenUtils.scale(80)
            }

            // Add button
            linearLayout {
                // The line drawn above this bar is positioned with this id, via the ABOVE rule.
                id = R.id.edit_story_dialog_btn_wrapper
                gravity = Gravity.CENTER

                button {
                    id = R.id.edit_story_dialog_button_add
                    gravity = Gravity.CENTER
                    typeface = Application.FONT_REGULAR
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.button_ok_normal, R.drawable.button_ok_pressed)
                    text = ctx.getString(R.string.add_new_story_image)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    onClick { editStoryDialog.onAddSelected() }
                }.lparams(ScreenUtils.scale(200), ScreenUtils.scale(50))

            }.lparams(matchParent, ScreenUtils.scale(70)) {
                // Anchors the add-button bar to the bottom of the root, under the list container.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            view {
                id = R.id.edit_story_dialog_info_text_border
                backgroundColor = ContextCompat.getColor(ctx, R.color.horizontal_rule)
            }.lparams(matchParent, 1) {
                addRule(RelativeLayout.ABOVE, R.id.edit_story_dialog_btn_wrapper)
            }

            // Starts GONE and is centred over the whole root; nothing in this binder makes it
            // visible.
            textView {
                id = R.id.edit_story_dialog_story_images_empty
                gravity = Gravity.CENTER
                text = ctx.getString(R.string.story_images_empty)
                textColor = ContextCompat.getColor(ctx, R.color.gray)
                typeface = Application.FONT_REGULAR
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20).toFloat())
                visibility = View.GONE
            }.lparams(matchParent, wrapContent) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }.view

    /**
     * Does nothing; no views or listeners are released here.
     */
    override fun unbind(t: EditStoryDialog) {
    }

    /**
     * Lets touchListView be used inside the DSL like Anko's built-in builders. ankoView creates
     * the TouchListView with the parent's context, runs init on it and adds it to this
     * ViewManager, and a theme of 0 leaves the context unthemed.
     */
    inline fun ViewManager.touchListView(theme: Int = 0, init: TouchListView.() -> Unit): TouchListView {
        return ankoView({ TouchListView(it) }, theme, init)
    }

}
