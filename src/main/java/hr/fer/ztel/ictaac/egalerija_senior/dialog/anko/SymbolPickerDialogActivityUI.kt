/*
 * Builds the symbol picker dialog's view tree with Anko and returns its root for the activity to
 * display. The tree has a header with a title, a search field, a footer with a back button, and an
 * expandable list of categories and symbols filling the space between them, plus a no-results
 * message that starts hidden. The list is not anchored by layout rules: it is kept between the
 * header and search area above and the footer below by fixed margins that must match their
 * heights. Each view gets a resource id so it can be found after bind returns.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.view.inputmethod.EditorInfo
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SymbolPickerDialogActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * ViewBinder implementation for SymbolPickerDialogActivity, in which bind builds the whole tree.
 */
class SymbolPickerDialogActivityUI : ViewBinder<SymbolPickerDialogActivity> {
    /**
     * Builds the tree inside spda.UI and returns its view, which is the outer relativeLayout.
     */
    override fun bind(spda: SymbolPickerDialogActivity): View {
        return spda.UI {
            relativeLayout {
                id = R.id.symbol_picker_dialog_activity_rootContainer
                // This CENTER gravity is replaced by CENTER_VERTICAL in the search wrapper's
                // lparams block further down.
                gravity = Gravity.CENTER
                backgroundDrawable = GraphicsUtils.createDialogBackground()

                relativeLayout {
                    id = R.id.symbol_picker_dialog_activity_header
                    background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                    backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)

                    textView {
                        id = R.id.symbol_picker_dialog_activity_header_title
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.symbol_picker_title)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                        // The size is given in raw pixels from ScreenUtils.scale, so it tracks the
                        // scaled screen size rather than the user's font-size setting.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, ScreenUtils.scale(50)) {
                    // The header is pinned to the top with a scaled height of 50, which is counted
                    // in the list's top margin.
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }

                linearLayout {
                    id = R.id.symbol_picker_dialog_activity_search_wrapper
                    gravity = Gravity.RIGHT

                    editText {
                        id = R.id.symbol_picker_dialog_activity_search_field
                        background = ContextCompat.getDrawable(ctx, R.drawable.style_search_view_border)
                        hint = ctx.getString(R.string.search_hint)
                        // The keyboard shows a Done action instead of Enter.
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        // The visible-password variation together with the no-suggestions flag
                        // keeps the keyboard from offering word suggestions while the text stays
                        // readable.
                        inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                                InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                        backgroundDrawable = GraphicsUtils.createEditTextBorderDrawable()
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(matchParent, ScreenUtils.scale(60)) {
                        // These paddings are set on the enclosing linearLayout, not the field, and
                        // are unscaled pixel values.
                        this@linearLayout.leftPadding = 10
                        this@linearLayout.rightPadding = 10
                        setMargins(ScreenUtils.scale(5), ScreenUtils.scale(5), ScreenUtils.scale(5), ScreenUtils.scale(5))
                        gravity = Gravity.RIGHT
                    }
                }.lparams(matchParent, ScreenUtils.scale(60)) {
                    // Placed under the header with a scaled height of 60, which is the second part
                    // of the list's top margin.
                    addRule(RelativeLayout.BELOW, R.id.symbol_picker_dialog_activity_header)
                    // this@relativeLayout resolves to the outer root layout, so its gravity
                    // becomes CENTER_VERTICAL.
                    this@relativeLayout.gravity = Gravity.CENTER_VERTICAL
                }

                relativeLayout {
                    id = R.id.symbol_picker_dialog_activity_footer

                    button {
                        id = R.id.symbol_picker_dialog_activity_btn_back
                        text = ctx.getString(R.string.symbol_picker_back_button)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())

                        GraphicsUtils.setDrawablesForButton(ctx, this,
                            R.drawable.button_ok_normal,
                            R.drawable.button_ok_pressed)

                        // Pressing back only finishes the activity, with no result set here.
                        onClick { spda.finish() }
                    }.lparams(ScreenUtils.scale(200), ScreenUtils.scale(50)) {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.lparams(matchParent, ScreenUtils.scale(80)) {
                    // The footer is pinned to the bottom with a scaled height of 80, which the
                    // list's bottom margin must equal.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

                // Created through the local expandableListView builder declared at the end of this
                // class.
                expandableListView {
                    id = R.id.symbol_picker_dialog_activity_categories_and_symbols_list
                    setChildDivider(ContextCompat.getDrawable(ctx, R.drawable.style_list_item_divider))
                    divider = ContextCompat.getDrawable(ctx, R.drawable.style_list_item_divider)
                    // A transparent drawable as the group indicator hides the default expand
                    // arrow.
                    setGroupIndicator(
                            ContextCompat.getDrawable(ctx, R.color.transparent))

                }.lparams(matchParent, matchParent) {
                    // 110 equals the header height (50) plus the search wrapper height (60), both
                    // scaled, so the list starts just under the search field.
                    topMargin = ScreenUtils.scale(110)
                    // Equals the footer height of 80 so that the list ends where the footer
                    // begins.
                    bottomMargin = ScreenUtils.scale(80)
                }

                textView {
                    id = R.id.symbol_picker_dialog_activity_no_results_message
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.search_no_results)
                    textColor = ContextCompat.getColor(ctx, R.color.gray)
                    // Unlike the other sizes, this uses setTextSize's default unit, which is sp,
                    // so it is not scaled by ScreenUtils.
                    textSize = 20f
                    // The message starts hidden and takes no space until its visibility is
                    // changed.
                    visibility = View.GONE
                }.lparams(matchParent, wrapContent) {
                    addRule(RelativeLayout.BELOW, R.id.symbol_picker_dialog_activity_search_wrapper)
                    // This margin of 150 is in raw pixels and is not passed through
                    // ScreenUtils.scale.
                    topMargin = 150
                }
            }
        }.view
    }

    /**
     * Nothing is released when unbinding: the built views are not kept by this binder.
     */
    override fun unbind(t: SymbolPickerDialogActivity) {
    }

    // Anko-style builder: creates an ExpandableListView, applies init and adds it to the receiver
    inline fun ViewManager.expandableListView(theme: Int = 0, init: ExpandableListView.() -> Unit) = ankoView({ ExpandableListView(it) }, theme, init)
}
