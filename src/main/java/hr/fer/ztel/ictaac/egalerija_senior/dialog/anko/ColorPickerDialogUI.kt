/*
 * Builds the colour picker dialog's whole view tree in code with the Anko DSL instead of XML
 * layout. bind uses the dialog's context to create a root RelativeLayout holding four parts: a
 * header with a close button, divider and title; a row with black and white swatch buttons; the
 * custom ColorPicker; and a bottom row with a save button and a hidden default-background button.
 * Each part gets a resource id, and RelativeLayout rules between siblings refer to those ids to
 * stack the parts vertically. Every size and margin is passed through ScreenUtils.scale. unbind
 * does nothing, and the class has no fields, so the binder holds no state between calls.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.components.ColorPicker
import hr.fer.ztel.ictaac.egalerija_senior.dialog.ColorPickerDialog
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Has no fields, so nothing built by bind outlives the returned view except through the caller.
 */
class ColorPickerDialogUI : ViewBinder<ColorPickerDialog> {
    // Anko DSL builder for the custom ColorPicker view
    fun ViewManager.colorPicker(theme: Int = 0, init: ColorPicker.() -> Unit): ColorPicker =
            ankoView({ ColorPicker(it) }, theme, init)

    /**
     * Left empty: bind keeps no references to listeners or views, so there is nothing here to
     * release.
     */
    override fun unbind(t: ColorPickerDialog) {
    }

    /**
     * Runs the DSL against the dialog's context and returns the root RelativeLayout through .view;
     * each call builds a new tree.
     */
    override fun bind(cpd: ColorPickerDialog): View = cpd.context.UI {
        relativeLayout {
            id = R.id.color_picker_dialog_rootContainer
            backgroundDrawable = GraphicsUtils.createDialogBackground()

            relativeLayout {
                // The colours row below uses this id in its BELOW rule, so changing it breaks the
                // vertical stacking.
                id = R.id.color_picker_dialog_header
                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)
                relativeLayout {
                    // The divider is placed LEFT_OF this id; the button is 120 by 50 scaled units,
                    // the same height as the header.
                    id = R.id.color_picker_dialog_button_close
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, false)

                    imageView {
                        id = R.id.color_picker_dialog_button_close_icon
                        background = ContextCompat.getDrawable(ctx, android.R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_close)
                    }.lparams(width = ScreenUtils.scale(28), height = ScreenUtils.scale(28)) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = ScreenUtils.scale(6)
                        topMargin = ScreenUtils.scale(10)
                    }

                    textView {
                        id = R.id.color_picker_dialog_button_close_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.close)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD

                    }.lparams(width = wrapContent, height = matchParent) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        // A 40-unit margin starts the label after the icon's 34 units, leaving a
                        // 6-unit gap between them.
                        leftMargin = ScreenUtils.scale(40)
                    }
                }.lparams(width = ScreenUtils.scale(120), height = ScreenUtils.scale(50)) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                    // Keeps the 3-unit divider touching the close button's left side, whatever the
                    // header's width.
                    addRule(RelativeLayout.LEFT_OF, R.id.color_picker_dialog_button_close)
                }

                // Fills the whole header and centres its text, so the title stays in the header's
                // middle no matter where the close button sits.
                textView {
                    id = R.id.color_picker_dialog_color_picker_title
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_title)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = ScreenUtils.scale(50))

            linearLayout {
                id = R.id.color_picker_dialog_colors_row
                // Centres the two swatches, whose content is 145 + 20 + 145 = 310 units wide,
                // inside the full-width row.
                gravity = Gravity.CENTER
                imageButton {
                    id = R.id.color_picker_dialog_button_black
                    background = ContextCompat.getDrawable(ctx, android.R.color.black)
                    // Overwrites the plain colour background set on the line above with the border
                    // drawable from GraphicsUtils.
                    backgroundDrawable = GraphicsUtils.createBorderDrawable(R.color.black, 1, R.color.gray, 0)

                }.lparams(ScreenUtils.scale(145), ScreenUtils.scale(50)) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                imageButton {
                    id = R.id.color_picker_dialog_button_white
                    background = ContextCompat.getDrawable(ctx, android.R.color.white)
                    backgroundDrawable = GraphicsUtils.createBorderDrawable(R.color.white, 1, R.color.gray, 0)
                }.lparams(ScreenUtils.scale(145), ScreenUtils.scale(50)) {
                    leftMargin = ScreenUtils.scale(20)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(width = matchParent, height = ScreenUtils.scale(50)) {
                addRule(RelativeLayout.BELOW, R.id.color_picker_dialog_header)
                addRule(RelativeLayout.CENTER_IN_PARENT)
                topMargin = ScreenUtils.scale(20)

            }

            relativeLayout {
                id = R.id.color_picker_dialog_color_picker_wrapper
                // Uses the colorPicker extension declared at the top of this class, which wraps
                // ColorPicker(context) through ankoView.
                colorPicker {
                    id = R.id.color_picker_dialog_color_picker
                }.lparams(width = ScreenUtils.scale(298), height = ScreenUtils.scale(298))
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = ScreenUtils.scale(20)
                addRule(RelativeLayout.CENTER_IN_PARENT)
                // Stacks the picker wrapper under the swatch row, with a 20-unit gap above it.
                addRule(RelativeLayout.BELOW, R.id.color_picker_dialog_colors_row)
            }

            linearLayout {
                id = R.id.color_picker_dialog_buttons_row
                // Because the default-background button is GONE, it takes no space and its margin
                // is dropped, so this gravity centres the 250-unit save button alone; if that
                // button is shown, the row holds 250 + 20 + 250 = 520 units.
                gravity = Gravity.CENTER


                button {
                    id = R.id.color_picker_dialog_button_save
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_btn_save_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)
                }.lparams(width = ScreenUtils.scale(250), height = ScreenUtils.scale(50)) {
                    gravity = Gravity.LEFT
                }

                button {
                    id = R.id.color_picker_dialog_button_default_bg
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_btn_default_background)
                    textColor = ContextCompat.getColor(ctx, R.color.white)

                    // Starts hidden and is shown only if something later sets it visible.
                    visibility = View.GONE
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.ok_button, R.drawable.ok_button_pressed)

                }.lparams(width = ScreenUtils.scale(250), height = ScreenUtils.scale(50)) {
                    gravity = Gravity.RIGHT
                    leftMargin = ScreenUtils.scale(20)
                }
            }.lparams(width = matchParent, height = ScreenUtils.scale(70)) {
                // Pins the 70-unit row to the root's bottom edge instead of placing it below the
                // picker.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }.view
}
