/*
 * Builds the view tree for the dialog that confirms a new story image, using Anko's layout DSL,
 * and records the user's answer on the dialog. bind lays out a root RelativeLayout with a red
 * header, a title and subtitle near the top, a centred framed image button with a label, and a
 * two-button row pinned to the bottom under a one-pixel rule. Each button sets the dialog's
 * saveStoryImage flag and then dismisses it. The info title, the icon image and the label get no
 * content here but carry ids, so other code can find and fill them. unbind does nothing.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.dialog.ConfirmStoryImageDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*

class ConfirmStoryImageDialogUI : ViewBinder<ConfirmStoryImageDialog> {

    // Each call builds a fresh hierarchy in the dialog's own context through UI and returns its
    // root view, so the ids below are only unique within this one tree.
    override fun bind(csid: ConfirmStoryImageDialog): View = csid.context.UI {
        relativeLayout {
            id = R.id.confirm_story_image_dialog_rootContainer

            backgroundDrawable = GraphicsUtils.createDialogBackground()

            relativeLayout {
                id = R.id.confirm_story_image_dialog_header
                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                // Both this line and the one above set the same View background, so only this
                // later drawable from createRedHeaderForDialog is shown.
                backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(context)

                textView {
                    id = R.id.confirm_story_image_dialog_color_picker_title
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.new_story_image)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    // Sizes are set in raw pixels from ScreenUtils.scale rather than sp, so the
                    // text follows the same scaling as the margins and heights in this layout.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = ScreenUtils.scale(50))

            textView {
                id = R.id.confirm_story_image_dialog_info_title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25).toFloat())
            }.lparams(width = matchParent, height = wrapContent) {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // The header is scale(50) tall, so a top margin of scale(60) places this title
                // just below it with a gap of about scale(10).
                topMargin = ScreenUtils.scale(60)
            }

            textView {
                id = R.id.confirm_story_image_dialog_info_subtitle
                text = ctx.getString(R.string.tab_confirm_subtitle)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20).toFloat())
            }.lparams(width = matchParent, height = wrapContent) {
                // The subtitle sits directly under the info title, so it moves whenever the
                // title's text changes its height.
                addRule(RelativeLayout.BELOW, R.id.confirm_story_image_dialog_info_title)
            }

            relativeLayout {
                id = R.id.confirm_story_image_dialog_confirm_container

                verticalLayout {
                    imageButton {
                        id = R.id.confirm_story_image_dialog_icon
                        // ImageButton has no gravity, so this centers the vertical layout's content
                        gravity = Gravity.CENTER
                        background = ContextCompat.getDrawable(ctx, R.drawable.empty_frame)
                        scaleType = ImageView.ScaleType.FIT_XY
                    }.lparams(width = ScreenUtils.scale(230), height = ScreenUtils.scale(230)) {
                        // padding applies to the vertical layout, margin and gravity to the button
                        setPadding(ScreenUtils.scale(5),
                                ScreenUtils.scale(5),
                                ScreenUtils.scale(5),
                                ScreenUtils.scale(5))
                        // This margin and gravity apply to the button inside the vertical layout,
                        // keeping a scale(20) gap above the label.
                        bottomMargin = ScreenUtils.scale(20)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    textView {
                        id = R.id.confirm_story_image_dialog_label
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                        textColor = ContextCompat.getColor(ctx, R.color.black)
                    }.lparams(width = matchParent, height = wrapContent)
                }.lparams(width = matchParent, height = wrapContent) {
                    // Together with the wrapContent height, this centres the icon and label block
                    // vertically inside the inset container.
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    // These focus flags are also set on the vertical layout, which lets it take
                    // focus even in touch mode.
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
            }.lparams(width = matchParent, height = matchParent) {
                bottomMargin = ScreenUtils.scale(50)
                // The container fills the root but starts scale(150) down, below the title block,
                // and stops scale(50) above the bottom.
                topMargin = ScreenUtils.scale(150)
            }

            linearLayout {
                id = R.id.confirm_story_image_dialog_button_row
                button {
                    id = R.id.confirm_story_image_dialog_btn_back
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_confirm_dialog_grey)
                    textColor = Color.parseColor("#858585")
                    text = ctx.getString(R.string.tab_confirm_button_back)
                    // This overrides the grey drawable set two lines above, so the white button
                    // drawable from GraphicsUtils is what appears.
                    backgroundDrawable = GraphicsUtils.createDialogWhiteButton(ctx)
                    onClick {
                        // The flag is set before dismiss, so any code that reads saveStoryImage
                        // during or after dismissal sees false for this button.
                        csid.saveStoryImage = false
                        csid.dismiss()
                    }
                }.lparams(width = matchParent, height = ScreenUtils.scale(60), weight = .5f)
                button {
                    id = R.id.confirm_story_image_dialog_btn_create
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_confirm_dialog_green)
                    // As with the back button, this replaces the green drawable assigned just
                    // above.
                    backgroundDrawable = GraphicsUtils.createDialogGreenButton(context, 0, ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS))
                    textColor = ContextCompat.getColor(ctx, R.color.green_dialog_button)
                    text = ctx.getString(R.string.tab_confirm_button_next)
                    onClick {
                        // The create button sets the flag to true; this and the back button are
                        // the only places in this layout that change it.
                        csid.saveStoryImage = true
                        csid.dismiss()
                    }
                }.lparams(width = matchParent, height = ScreenUtils.scale(60), weight = .5f)
            }.lparams(width = matchParent, height = ScreenUtils.scale(60)) {
                // The row is pinned to the bottom with a height of scale(60), the same height as
                // each of its buttons.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            view {
                background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
            }.lparams(width = matchParent, height = 1) {
                // The rule is exactly 1 pixel tall, left unscaled, and sits directly above the
                // button row.
                addRule(RelativeLayout.ABOVE, R.id.confirm_story_image_dialog_button_row)
            }

        }
    }.view

    // bind stores no state that would need releasing, so there is nothing to undo here.
    override fun unbind(t: ConfirmStoryImageDialog) {}
}
