/*
 * Builds the settings dialog's whole view tree in code with the Anko DSL and returns its root
 * RelativeLayout. A header of scaled height 50 sits at the top, and a row of three buttons is
 * pinned to the bottom. A ScrollView fills the space between them because its BELOW and ABOVE
 * rules point at those two views' ids. The scroll view holds four setting rows separated by thin
 * dividers, and every size except the dividers' thickness goes through ScreenUtils.scale. No
 * listeners are attached and no setting values are read here; the R.id values assigned to the
 * controls are the handles for looking the views up after creation, and getStateListForSelection
 * supplies the border backgrounds of the four toggle buttons.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog.anko

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.components.SwitchButton
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * Anko calls createView with an AnkoContext whose owner is a ViewGroup, and the view it returns
 * becomes the dialog content; the two inline extensions below are members, so they can only be
 * used inside this class's DSL blocks.
 */
class SettingsUI : AnkoComponent<ViewGroup> {

    /**
     * ankoView runs the factory with the current parent's context, wrapped in the given theme only
     * when theme is non-zero, applies init, attaches the new view to the enclosing ViewManager and
     * returns it so the caller can chain lparams.
     */
    inline fun ViewManager.switchButton(theme: Int = 0, init: SwitchButton.() -> Unit) : SwitchButton {
        return ankoView({ SwitchButton(it) }, theme, init)
    }
    // TextView created in a context wrapped with the given style
    inline fun ViewManager.styledTextView(theme: Int = 0, init: TextView.() -> Unit) : TextView {
        // The style is applied only when the TextView is constructed, so any typeface, size or
        // color set later in init overrides what the style supplies; the rows below rely on this
        // by setting all three after passing a style.
        return ankoView({ TextView(it) }, theme, init)
    }

    /**
     * with(ui) exposes ctx and the DSL builders, and the value of the block is the root layout.
     * Children are added in declaration order, but RelativeLayout resolves its id-based rules only
     * when it measures, so a rule may name a view that is declared further down, as the scroll
     * view does with the bottom button row.
     */
    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        relativeLayout {
            id = R.id.settings_dialog_settings
            backgroundDrawable = GraphicsUtils.createDialogBackground()
            // Sets the root's own layout params so it fills whatever container the dialog places
            // it in.
            lparams(matchParent, matchParent) {}

            //Containter for header
            relativeLayout {
                // The header holds a start-aligned save button, a horizontally centered info
                // button, a divider after each, and a title that spans the whole header.
                id = R.id.settings_header
                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                // Only this header drawable remains in effect, because it is assigned after the
                // resource background and replaces it.
                backgroundDrawable = GraphicsUtils.createRedHeaderForDialog(ctx)
                //Left button
                relativeLayout {
                    id = R.id.settings_button_save
                    // The last argument is true for this start-aligned save button and false for
                    // the centered info button; the helper receives the container itself, so any
                    // styling it applies covers the icon and the text together.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, true)

                    // Container for icon
                    imageView {
                        id = R.id.settings_button_save_icon
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_save)

                    }.lparams(ScreenUtils.scale(30), ScreenUtils.scale(30)) {
                        centerVertically()
                        alignParentStart()
                    }
                    //Text container
                    textView {
                        id = R.id.settings_button_save_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.save)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        // ScreenUtils.scale already returns a pixel value, so the size is set with
                        // COMPLEX_UNIT_PX to keep the platform from scaling it a second time.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD

                    }.lparams(wrapContent, matchParent) {
                        centerVertically()
                        alignParentEnd()
                    }

                }.lparams(ScreenUtils.scale(130), matchParent) {
                    alignParentStart()
                }
                //Divider
                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(ScreenUtils.scale(3), ScreenUtils.scale(47)) {
                    centerVertically()
                    endOf(R.id.settings_button_save)
                }
                //Middle button
                relativeLayout {
                    id = R.id.settings_button_info
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                    // Same helper as for the save button, but with false for this centered
                    // position.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, false)
                    // Container for icon
                    imageView {
                        id = R.id.settings_button_info_icon
                        background = ContextCompat.getDrawable(ctx, R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_info)

                    }.lparams(ScreenUtils.scale(28), ScreenUtils.scale(28)) {
                        centerVertically()
                        alignParentStart()
                    }
                    //Text container
                    textView {
                        id = R.id.settings_button_info_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.info)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(wrapContent, matchParent) {
                        centerVertically()
                        alignParentEnd()
                    }

                }.lparams(ScreenUtils.scale(130), matchParent) {
                    // Centering is measured against the full header width, not against the space
                    // left after the save button, so the info button stays centered however wide
                    // the save button is.
                    centerHorizontally()
                }
                //Divider
                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(ScreenUtils.scale(3), ScreenUtils.scale(47)) {
                    centerVertically()
                    // This second divider follows the end edge of the info container, the same way
                    // the first one follows the save container.
                    endOf(R.id.settings_button_info)
                }
                // The title is declared last with match-parent size, so it is drawn above the
                // earlier header children, and its centered gravity places the text in the middle
                // of the whole header width.
                textView {
                    id = R.id.settings_header_title
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_title)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, ScreenUtils.scale(50))
            //Header container ends

            scrollView {
                id = R.id.settings_scroll_view
                // A ScrollView accepts only one direct child, so every row and divider lives
                // inside this single vertical layout.
                verticalLayout {

                    // Row one is a horizontal layout split into three equal-weight cells: the
                    // text-type label, the upper-case toggle and the lower-case toggle.
                    linearLayout {
                        id = R.id.settings_row_1
                        gravity = Gravity.CENTER_VERTICAL
                        // Horizontal padding is scaled 10 on each side; vertical padding is zero
                        // because the row's fixed height and centered gravity do the vertical
                        // placement.
                        setPadding(ScreenUtils.scale(10), 0, ScreenUtils.scale(10), 0)

                        //Text type
                        relativeLayout {
                            gravity =  Gravity.CENTER_VERTICAL
                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_text_type_title
                                text = ctx.getString(R.string.settings_text_type_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(wrapContent, matchParent) {
                                alignParentLeft()
                                alignParentTop()
                                // Both the left and the start alignment are set, so the title
                                // stays at the leading edge whether or not RelativeLayout resolves
                                // start-relative rules.
                                alignParentStart()
                            }
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_text_type_desc
                                text = ctx.getString(R.string.settings_text_type_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(ScreenUtils.scale(230), matchParent) {
                                alignParentBottom()
                                alignParentEnd()
                                alignParentLeft()
                                alignParentStart()
                            }
                        }.lparams(0, wrapContent, 1f)

                        //Text type buttons
                        linearLayout {
                            gravity = Gravity.CENTER
                            // textOff and textOn are the same string, so the label never changes
                            // when toggled; the checked state shows only through the state-list
                            // border set below.
                            toggleButton {
                                id = R.id.settings_btn_toggle_text_type_upper
                                setPadding(0,0,0,0)
                                textOff = ctx.getString(R.string.settings_text_type_upper)
                                textOn = ctx.getString(R.string.settings_text_type_upper)
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                // The default and selected border colors come from resources, and
                                // getStateListForSelection turns them into a drawable that
                                // switches between the two borders by state.
                                backgroundDrawable = getStateListForSelection(ContextCompat.getColor(ctx, R.color.text_btn_border_default), ContextCompat.getColor(ctx, R.color.text_btn_border_select))
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                // This pixel-based call runs after the textSize assignment above,
                                // so the scaled 17 px size is the one that takes effect.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(ScreenUtils.scale(110), ScreenUtils.scale(45)) {
                                margin = ScreenUtils.scale(20)
                            }
                        }.lparams(0, matchParent, 1f)

                        // The lower-case toggle mirrors the upper-case one; nothing in this layout
                        // links the two, so each keeps its own checked state.
                        linearLayout {
                            gravity = Gravity.CENTER
                            toggleButton {
                                id = R.id.settings_btn_toggle_text_type_lower
                                setPadding(0,0,0,0)
                                textOff = ctx.getString(R.string.settings_text_type_lower)
                                textOn = ctx.getString(R.string.settings_text_type_lower)
                                textSize = 20f
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                backgroundDrawable = getStateListForSelection(ContextCompat.getColor(ctx, R.color.text_btn_border_default), ContextCompat.getColor(ctx, R.color.text_btn_border_select))
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(ScreenUtils.scale(110), ScreenUtils.scale(45)) {
                                margin = ScreenUtils.scale(20)
                            }
                        }.lparams(0, matchParent, 1f)

                    }.lparams(matchParent, ScreenUtils.scale(100)) {}

                    //Divider
                    view {
                        // The divider's thickness of 1 is raw pixels and is not scaled, so it
                        // stays one physical pixel thick at any density.
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(matchParent, 1)

                    // Row two holds two independent options side by side: text below the image,
                    // and story listing. Each half has weight 1, and a vertical 1-pixel divider
                    // separates them.
                    linearLayout {
                        id = R.id.settings_row_2
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(ScreenUtils.scale(10), ScreenUtils.scale(0), ScreenUtils.scale(10), ScreenUtils.scale(0))

                        // Each half is a horizontal layout whose label block has weight 1 and
                        // whose switch is sized to its content, so the switch keeps its natural
                        // size and the label takes the rest of the half.
                        linearLayout {
                            //Text below image
                            relativeLayout {
                                gravity =  Gravity.CENTER_VERTICAL
                                styledTextView(R.style.settings_title) {
                                    id = R.id.settings_text_below_image_title
                                    text = ctx.getString(R.string.settings_text_below_image_title)
                                    typeface = Application.FONT_SEMI_BOLD
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(wrapContent, matchParent) {
                                    alignParentLeft()
                                    alignParentTop()
                                    alignParentStart()
                                }
                                styledTextView(R.style.settings_subtitle) {
                                    id = R.id.settings_text_below_image_desc
                                    text = ctx.getString(R.string.settings_text_below_image_subtitle)
                                    typeface = Application.FONT_LIGHT
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(ScreenUtils.scale(230), matchParent) {
                                    alignParentBottom()
                                    alignParentEnd()
                                    alignParentLeft()
                                    alignParentStart()
                                }
                            }.lparams(0, wrapContent, 1f)
                            // Built through the member switchButton extension; only the id is set
                            // here, so the switch's look and default state come from SwitchButton
                            // itself.
                            switchButton {
                                id = R.id.settings_btn_toggle_text_below_image
                            }.lparams(wrapContent, wrapContent) {
                                // Inside a LinearLayout this sets the switch's own layout gravity,
                                // centering it vertically within the half's full height.
                                gravity = Gravity.CENTER_VERTICAL
                            }
                        }.lparams(0, matchParent, 1f)

                        //Divider
                        view {
                            background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                        }.lparams(1, matchParent)

                        linearLayout {
                            //Story listing
                            relativeLayout {
                                gravity =  Gravity.CENTER_VERTICAL
                                styledTextView(R.style.settings_title) {
                                    id = R.id.settings_story_listing_title
                                    text = ctx.getString(R.string.settings_story_listing_title)
                                    typeface = Application.FONT_SEMI_BOLD
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(wrapContent, matchParent) {
                                    alignParentLeft()
                                    alignParentTop()
                                    alignParentStart()
                                }
                                styledTextView(R.style.settings_subtitle) {
                                    id = R.id.settings_story_listing_desc
                                    text = ctx.getString(R.string.settings_story_listing_subtitle)
                                    typeface = Application.FONT_LIGHT
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(ScreenUtils.scale(230), matchParent) {
                                    alignParentBottom()
                                    alignParentEnd()
                                    alignParentLeft()
                                    alignParentStart()
                                }

                            }.lparams(0, wrapContent, 1f)
                            switchButton {
                                id = R.id.settings_btn_toggle_story_listing
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            }
                        }.lparams(0, matchParent, 1f)

                    }.lparams(matchParent, ScreenUtils.scale(120)) {}

                    //Divider
                    view {
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(matchParent, 1)

                    // Row three splits its width 2:3 between the label and the picture-count
                    // picker. With 1000 px of inner width the label gets 400 and the picker 600,
                    // so each of the three options gets 200 px to hold its 90-scaled image.
                    linearLayout {
                        id = R.id.settings_row_3
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(ScreenUtils.scale(10), 0, ScreenUtils.scale(10), 0)

                        relativeLayout {
                            gravity =  Gravity.CENTER_VERTICAL
                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_number_of_pictures_title
                                text = ctx.getString(R.string.settings_number_of_pictures_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(wrapContent, matchParent) {
                                alignParentLeft()
                                alignParentTop()
                                alignParentStart()
                            }
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_number_of_pictures_desc
                                text = ctx.getString(R.string.settings_number_of_pictures_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(ScreenUtils.scale(230), matchParent) {
                                alignParentBottom()
                                alignParentEnd()
                                alignParentLeft()
                                alignParentStart()
                            }
                        }.lparams(0, wrapContent, 2f) {}

                        // The picker holds three equal-weight columns in the order 6, 2 and 1. The
                        // number suffix in each wrapper, button and caption id is what tells the
                        // options apart.
                        linearLayout {
                            id = R.id.settings_num_of_stories_row

                            verticalLayout{
                                gravity = Gravity.CENTER_HORIZONTAL

                                id = R.id.settings_wrap_stories_num_6

                                // The transparent background replaces the platform's default
                                // button background, so only the stories image is visible,
                                // center-cropped to fill the 90 by 90 scaled square.
                                imageButton{
                                    id = R.id.settings_btn_stories_num_6
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    imageResource = R.drawable.stories_6
                                }.lparams(ScreenUtils.scale(90), ScreenUtils.scale(90))

                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_num_6
                                    // A top padding of scale(5) separates the caption from the
                                    // image above it.
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_num_6)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD
                                }.lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                            }.lparams(0, wrapContent, 1f)

                            // The option for 2 has the same structure as the option for 6 and
                            // differs only in its ids, image and caption string.
                            verticalLayout{
                                gravity = Gravity.CENTER_HORIZONTAL
                                id = R.id.settings_wrap_stories_num_2

                                imageButton{
                                    id = R.id.settings_btn_stories_num_2
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    imageResource = R.drawable.stories_2
                                }.lparams(ScreenUtils.scale(90), ScreenUtils.scale(90))

                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_num_2
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_num_2)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD
                                }.lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                            }.lparams(0, wrapContent, 1f)

                            // In the option for 1 the image resource is set before the scale type,
                            // but both are set before the view is laid out, so the result matches
                            // the other two options.
                            verticalLayout{
                                gravity = Gravity.CENTER_HORIZONTAL
                                id = R.id.settings_wrap_stories_num_1

                                imageButton{
                                    id = R.id.settings_btn_stories_num_1
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    imageResource = R.drawable.stories_1
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                }.lparams(ScreenUtils.scale(90), ScreenUtils.scale(90))

                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_num_1
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_num_1)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD
                                }.lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                            }.lparams(0, wrapContent, 1f)
                        }.lparams(0, wrapContent, 3f)
                    }.lparams(matchParent, ScreenUtils.scale(150)) {}

                    //Divider
                    view {
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(matchParent, 1)

                    // Row four, voice type, repeats row one's structure: a label cell and two
                    // equal cells, each holding a bordered toggle whose on and off text is the
                    // same.
                    linearLayout {
                        id = R.id.settings_row_4
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(ScreenUtils.scale(10), 0, ScreenUtils.scale(10), 0)

                        //Voice type
                        relativeLayout {
                            gravity =  Gravity.CENTER_VERTICAL
                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_voice_type_title
                                text = ctx.getString(R.string.settings_voice_type_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(wrapContent, matchParent) {
                                alignParentLeft()
                                alignParentTop()
                                alignParentStart()
                            }
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_voice_type_desc
                                text = ctx.getString(R.string.settings_voice_type_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(ScreenUtils.scale(230), matchParent) {
                                alignParentBottom()
                                alignParentEnd()
                                alignParentLeft()
                                alignParentStart()
                            }
                        }.lparams(0, wrapContent, 1f)

                        //Voice type buttons
                        linearLayout {
                            gravity = Gravity.CENTER
                            // The female and male toggles each get their own StateListDrawable,
                            // because getStateListForSelection builds a new one on every call;
                            // nothing here makes them exclusive.
                            toggleButton {
                                id = R.id.settings_voice_type_female
                                setPadding(0,0,0,0)
                                textOff = ctx.getString(R.string.settings_voice_type_female)
                                textOn = ctx.getString(R.string.settings_voice_type_female)
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                backgroundDrawable = getStateListForSelection(ContextCompat.getColor(ctx, R.color.text_btn_border_default), ContextCompat.getColor(ctx, R.color.text_btn_border_select))
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(ScreenUtils.scale(110), ScreenUtils.scale(45)) {
                                margin = ScreenUtils.scale(20)
                            }
                        }.lparams(0, matchParent, 1f)

                        linearLayout {
                            gravity = Gravity.CENTER
                            toggleButton {
                                id = R.id.settings_voice_type_male
                                setPadding(0,0,0,0)
                                textOff = ctx.getString(R.string.settings_voice_type_male)
                                textOn = ctx.getString(R.string.settings_voice_type_male)
                                textSize = 20f
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                backgroundDrawable = getStateListForSelection(ContextCompat.getColor(ctx, R.color.text_btn_border_default), ContextCompat.getColor(ctx, R.color.text_btn_border_select))
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(ScreenUtils.scale(110), ScreenUtils.scale(45)) {
                                // The same 110 by 45 button with a 20 margin on every side needs
                                // 85 scaled units of height, well within this row's 130.
                                margin = ScreenUtils.scale(20)
                            }
                        }.lparams(0, matchParent, 1f)
                    }.lparams(matchParent, ScreenUtils.scale(130)) {}

                    //Divider
                    view {
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(matchParent, 1)

                }.lparams(matchParent, wrapContent)

            }.lparams(matchParent, matchParent) {
                addRule(android.widget.RelativeLayout.BELOW, R.id.settings_header)
                addRule(android.widget.RelativeLayout.ABOVE, R.id.settings_buttons_row)
            }

            // The scroll view ends above this row. alignParentBottom pins it to the root's bottom
            // edge.
            linearLayout{
                // The bottom row holds three equal-weight buttons; its scaled padding of 10 above
                // and 15 below is part of the height that the scroll view's ABOVE rule leaves
                // free.
                id = R.id.settings_buttons_row
                gravity = Gravity.CENTER
                setPadding(0, ScreenUtils.scale(10), 0, ScreenUtils.scale(15))

                button {
                    // The qualified receiver makes this set the enclosing row's vertical gravity,
                    // not the button's, even though it runs inside the button's init block.
                    this@linearLayout.verticalGravity = Gravity.CENTER_VERTICAL

                    id = R.id.settings_btn_background_color
                    text = ctx.getString(R.string.settings_btn_background_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    // The helper is given a normal drawable and a pressed drawable for the button.
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                }.lparams(0, ScreenUtils.scale(50), 1.0f) {
                    marginEnd = ScreenUtils.scale(10)
                }
                button {
                    id = R.id.settings_btn_border_color
                    text = ctx.getString(R.string.settings_btn_border_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(context, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed )

                }.lparams(0, ScreenUtils.scale(50), 1.0f) {
                    marginStart = ScreenUtils.scale(10)
                    // The left margin is set alongside the start margin, so the spacing still
                    // applies where start margins are not resolved.
                    leftMargin = ScreenUtils.scale(10)
                }
                button {
                    id = R.id.settings_btn_text_color
                    text = ctx.getString(R.string.settings_btn_text_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(context, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)

                }.lparams(0, ScreenUtils.scale(50), 1.0f) {
                    marginStart = ScreenUtils.scale(10)
                    leftMargin = ScreenUtils.scale(10)
                }

            }.lparams(matchParent, wrapContent) {
                // The row is pinned to the root's bottom edge, and its wrap-content height is what
                // the scroll view ends above.
                alignParentBottom()
            }

        }

    }

    /**
     * This will give StateListDrawable for selection from code
     * @param defaultBorderColor - it will be border around button when button is unselected
     * @param selectionBorderColor - border around button in selected state
     * @return StateListDrawable with states
     */
    fun getStateListForSelection(defaultBorderColor: Int, selectionBorderColor: Int): StateListDrawable {
            // Builds a fresh StateListDrawable on every call, so each button that uses one has its
            // own instance. The white color, the 2 and the scaled 8 are passed in every state, so
            // only the border color differs between states.
            val stateListDrawable = StateListDrawable()
            // Selected state = border with selection color
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), GraphicsUtils.getSelectionBorderDrawable(Color.WHITE, 2, selectionBorderColor, ScreenUtils.scale(8)))
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), GraphicsUtils.getSelectionBorderDrawable(Color.WHITE, 2, selectionBorderColor, ScreenUtils.scale(8)))
            // ToggleButton reports state_checked while it is on, so this entry keeps the selection
            // border visible after a toggle is switched on, not only while it is pressed.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), GraphicsUtils.getSelectionBorderDrawable(Color.WHITE, 2, selectionBorderColor, ScreenUtils.scale(8)))
            // Default state = border with default color
            stateListDrawable.addState(intArrayOf(), GraphicsUtils.getSelectionBorderDrawable(Color.WHITE, 2, defaultBorderColor, ScreenUtils.scale(8)))
            return  stateListDrawable
    }
}
