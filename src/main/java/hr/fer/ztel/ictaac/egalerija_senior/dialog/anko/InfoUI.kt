/*
 * Builds the info dialog's view tree with the Anko DSL: a full-size relative layout holding a
 * header with a back button, a title and a version label, then a logo row, a web view, and a
 * footer with two labelled switch buttons. Most sizes and margins pass through ScreenUtils.scale.
 * The logo row and the divider are placed by the ids of the header and the footer. The web view is
 * not tied to any id; it is fitted between them only by fixed margins.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.RelativeLayout
import android.widget.TextView
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.components.SwitchButton
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class InfoUI : AnkoComponent<ViewGroup> {

	/**
	 * Lets SwitchButton be nested in the DSL like a built-in view; a theme of 0 leaves the context
	 * unthemed.
	 */
	inline fun ViewManager.switchButton(theme: Int = 0, init: SwitchButton.() -> Unit) = ankoView(::SwitchButton, theme, init)

	// TextView built directly with the given theme (style) wrapped into its context
	inline fun ViewManager.styledTextView(theme: Int = 0, init: TextView.() -> Unit) = ankoView(::TextView, theme, init)

	@Suppress("UsePropertyAccessSyntax")
	override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
		relativeLayout {
			backgroundDrawable = GraphicsUtils.createDialogBackground()

			// Sets the root's own layout params: full size, with 30 scaled units kept free at the
			// top and bottom.
			lparams(matchParent, matchParent) {
				topMargin = ScreenUtils.scale(30)
				bottomMargin = ScreenUtils.scale(30)
			}

			relativeLayout {
				id = R.id.info_dialog_header
				background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
				backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)

				relativeLayout {
					id = R.id.info_dialog_button_back
					GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, true)

					imageView {
						backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.vrati_se)
					}.lparams(ScreenUtils.scale(9), ScreenUtils.scale(15)) {
						leftMargin = ScreenUtils.scale(18)
						topMargin = ScreenUtils.scale(18)
						addRule(RelativeLayout.ALIGN_PARENT_LEFT)
						addRule(RelativeLayout.CENTER_VERTICAL)
					}

					textView {
						gravity = Gravity.CENTER
						typeface = Application.FONT_SEMI_BOLD
						// COMPLEX_UNIT_PX takes the already scaled value as pixels, so no second
						// density conversion is applied.
						setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
						textColor = ContextCompat.getColor(ctx, R.color.white)
						text = ctx.getString(R.string.back)
					}.lparams(wrapContent, matchParent) {
						leftMargin = ScreenUtils.scale(40)
						addRule(RelativeLayout.ALIGN_PARENT_LEFT)
					}
				}.lparams(ScreenUtils.scale(130), ScreenUtils.scale(50)) {
					addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				}

				// Fills the whole header, so the title is centred on the full width rather than on
				// the gap between the back button and the version label.
				textView {
					id = R.id.info_dialog_title
					setPadding(0, 0, 0, ScreenUtils.scale(3))
					typeface = Application.FONT_SEMI_BOLD
					setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
					textColor = ContextCompat.getColor(ctx, R.color.white)
					gravity = Gravity.CENTER
					text = ctx.getString(R.string.info_title)
				}.lparams(matchParent, matchParent)

				// No text is set here, so this label stays empty until it is filled through its
				// id.
				textView {
					id = R.id.info_dialog_app_version
					gravity = Gravity.CENTER
					typeface = Application.FONT_SEMI_BOLD
					textColor = ContextCompat.getColor(ctx, R.color.white)
					setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(18).toFloat())
				}.lparams(wrapContent, matchParent) {
					addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
					// This margin uses dip instead of ScreenUtils.scale, so it does not follow the
					// scaled sizes around it.
					rightMargin = dip(10)
				}
			}.lparams(matchParent, ScreenUtils.scale(50)) {
				addRule(RelativeLayout.ALIGN_PARENT_TOP)
			}

			linearLayout {
				// The divider above the footer finds it by this id.
				id = R.id.info_dialog_footer
				// Both columns have width 0 and weight 1, so they split equally what is left after
				// the 1 dip divider.
				verticalLayout {
					styledTextView(R.style.info_title) {
						setPadding(0, ScreenUtils.scale(10), 0, 0)
						typeface = Application.FONT_REGULAR
						setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
						text = ctx.getString(R.string.info_arrange_story_tutorial)
					}.lparams(matchParent, wrapContent)

					// This text and switch, with the pair in the second column, are the same
					// except for their string and id.
					switchButton {
						id = R.id.info_dialog_btn_toggle_arrange_story_tutorial
						setPadding(0, 0, 0, 0)
					}.lparams(wrapContent, wrapContent) {
						gravity = Gravity.CENTER_HORIZONTAL
					}

				}.lparams(0, matchParent, 1f)

				view { backgroundColor = ContextCompat.getColor(ctx, R.color.horizontal_rule) }.lparams(dip(1), matchParent)

				verticalLayout {
					styledTextView(R.style.info_title) {
						setPadding(0, ScreenUtils.scale(10), 0, 0)
						typeface = Application.FONT_REGULAR
						setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
						text = ctx.getString(R.string.info_remove_odd_one_out)
					}.lparams(matchParent, wrapContent)

					switchButton {
						id = R.id.info_dialog_btn_toggle_remove_odd_one_out_tutorial
					}.lparams(wrapContent, wrapContent) {
						horizontalGravity = Gravity.CENTER_HORIZONTAL
					}
				}.lparams(0, matchParent, 1f)
			}.lparams(matchParent, ScreenUtils.scale(100)) {
				addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
			}

			// A raw 1 pixel line, not scaled, drawn just above the footer.
			view {
				backgroundColor = ContextCompat.getColor(ctx, R.color.horizontal_rule)
			}.lparams(matchParent, 1) {
				addRule(RelativeLayout.ABOVE, R.id.info_dialog_footer)
			}

			// Sits under the 50-unit header and is 100 units tall, so it ends 150 scaled units
			// from the top.
			linearLayout {
				gravity = Gravity.CENTER

				imageView {
					setPadding(ScreenUtils.scale(30), 0, 0, 0)
					imageResource = R.drawable.logo_ict_aac
				}.lparams(ScreenUtils.scale(180), ScreenUtils.scale(123)) {
					gravity = Gravity.CENTER
				}

				imageView {
					setPadding(0, ScreenUtils.scale(10), 0, ScreenUtils.scale(10))
					imageResource = R.drawable.logo_eu
				}.lparams(ScreenUtils.scale(450), ScreenUtils.scale(85)) {
					gravity = Gravity.CENTER
				}

			}.lparams(matchParent, ScreenUtils.scale(100)) {
				// Resolves against the header id.
				addRule(RelativeLayout.BELOW, R.id.info_dialog_header)
			}

			// Top margin 173 leaves 23 units below the logo row's end at 150. Bottom margin 34 +
			// 68 = 102 clears the 100-unit footer and its 1 pixel divider.
			webView {
				id = R.id.info_dialog_webview
			}.lparams(matchParent, matchParent) {
				topMargin = ScreenUtils.scale(173)
				bottomMargin = ScreenUtils.scale(34 + 68)
			}
		}
	}

}
