/*
 * Builds the whole screen for StoryGallery1Activity in code with the Anko DSL. The screen is a
 * vertical root holding two parts: a fixed-height header bar and, below it, a three-column
 * DynamicGridView that fills the rest of the height. The header bar holds a back button, a
 * centered title, and edit and settings buttons, with dividers between them. bind returns the root
 * view built inside the activity's UI block. The three header buttons call back into the activity
 * through finish, onEditSelected and onSettingsSelected. Header children are placed with leftOf
 * and rightOf against the ids assigned in this file, so renaming or dropping an id breaks the
 * positioning of its neighbours.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery1Activity
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.askerov.dynamicgrid.DynamicGridView
import org.jetbrains.anko.UI
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class StoryGallery1ActivityUI: ViewBinder<StoryGallery1Activity> {

    /**
     * Registers DynamicGridView as an Anko DSL element through an ankoView factory, so it can be
     * nested and given lparams like the built-in views; a theme of 0 leaves the context theme
     * unchanged.
     */
    inline fun ViewManager.dynamicGrid(theme: Int = 0, init: DynamicGridView.() -> Unit) = ankoView({ DynamicGridView(it) }, theme, init)

    /**
     * Uses the activity as both the context and the target of the click callbacks; .view at the
     * end hands back the outermost verticalLayout.
     */
    override fun bind(storyGallery1Activity: StoryGallery1Activity): View {

        return storyGallery1Activity.UI {

            verticalLayout {
                id = R.id.story_gallery1_rootContainer
                lparams(matchParent, matchParent)
                // Getting a color resource through ContextCompat.getDrawable yields a drawable
                // filled with that color, used here as the screen background.
                background = ContextCompat.getDrawable(ctx, R.color.bg)

                relativeLayout {
                    id = R.id.story_gallery1_header

                    // Tile the header background horizontally
                    val headerBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    // Only the X tile mode is set, so the bitmap repeats across the width; the Y
                    // mode stays unset, and when drawing, BitmapDrawable clamps an unset mode, so
                    // the header height is not tiled.
                    headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                    backgroundDrawable = headerBgBitmapDrawable

                    relativeLayout {
                        id = R.id.story_gallery1_header_inner

                        relativeLayout {
                            id = R.id.story_gallery1_button_back
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            // Finishing the activity closes this screen, so the user returns to
                            // the previous activity on the back stack.
                            onClick { storyGallery1Activity.finish() }
                            // Called after the container's background and click listener are set;
                            // nothing later in this block reassigns those container properties.
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            imageView {
                                id = R.id.story_gallery1_button_back_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back)
                                imageResource = R.drawable.button_back
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                            }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)) {
                                topMargin = ScreenUtils.scale(7)
                                leftMargin = ScreenUtils.scale(10)
                            }

                            textView {
                                id = R.id.story_gallery1_button_back_text
                                text = ctx.getString(R.string.header_back_to_main_menu)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // ScreenUtils.scale returns the same pixel counts used for
                                // lparams, so the size is passed as raw pixels to avoid a second
                                // density conversion.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                typeface = Application.FONT_SEMI_BOLD
                            }.lparams(wrapContent, wrapContent) {
                                leftMargin = ScreenUtils.scale(8)
                                centerVertically()
                                // Depends on the icon id set above; without it, the text would
                                // have no anchor and would sit at the container's left edge.
                                rightOf(R.id.story_gallery1_button_back_icon)
                            }

                        }.lparams(ScreenUtils.scale(140), matchParent)

                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(ScreenUtils.scale(3), matchParent) {
                            // Puts a 3-unit divider directly after the 140-unit back button
                            // container.
                            rightOf(R.id.story_gallery1_button_back)
                        }

                        textView {
                            id = R.id.story_gallery1_header_title
                            text = ctx.getString(R.string.title_tell_story)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            // Centers the title in the whole inner header, independent of the
                            // widths of the buttons on either side.
                            centerInParent()
                        }

                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(ScreenUtils.scale(3), matchParent) {
                            // Refers to the edit button id declared further down; RelativeLayout
                            // resolves sibling ids at layout time, so this forward reference
                            // works.
                            leftOf(R.id.story_gallery1_button_edit)
                        }

                        relativeLayout {
                            id = R.id.story_gallery1_button_edit
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            // Delegates edit handling to the activity; this file keeps no state of
                            // its own.
                            onClick { storyGallery1Activity.onEditSelected() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            imageView {
                                id = R.id.story_gallery1_button_edit_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_edit)
                            }.lparams(ScreenUtils.scale(38), ScreenUtils.scale(38)) {
                                centerVertically()
                                leftMargin = ScreenUtils.scale(4)
                            }

                            textView {
                                id = R.id.story_gallery1_button_edit_text
                                text = ctx.getString(R.string.header_edit)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(wrapContent, wrapContent) {
                                centerVertically()
                                leftMargin = ScreenUtils.scale(5)
                                rightOf(R.id.story_gallery1_button_edit_icon)
                            }

                        }.lparams(ScreenUtils.scale(110), matchParent) {
                            // Forms a right-to-left chain: settings is pinned to the right edge,
                            // and this 110-unit edit container sits immediately to its left.
                            leftOf(R.id.story_gallery1_button_settings)
                        }

                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(ScreenUtils.scale(3), matchParent) {
                            // Anchored to the same edge as the edit container, so this divider
                            // sits over the last 3 units of the edit container instead of beside
                            // it.
                            leftOf(R.id.story_gallery1_button_settings)
                        }

                        relativeLayout {
                            id = R.id.story_gallery1_button_settings
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            onClick { storyGallery1Activity.onSettingsSelected() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            imageView {
                                id = R.id.story_gallery1_button_settings_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                            }.lparams(ScreenUtils.scale(40), ScreenUtils.scale(40)) {
                                centerVertically()
                                leftMargin = ScreenUtils.scale(4)
                            }

                            textView {
                                id = R.id.story_gallery1_button_settings_text
                                text = ctx.getString(R.string.header_settings)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(wrapContent, wrapContent) {
                                centerVertically()
                                leftMargin = ScreenUtils.scale(5)
                                rightOf(R.id.story_gallery1_button_settings_icon)
                            }

                        }.lparams(ScreenUtils.scale(150), matchParent) {
                            // Pins settings to the right edge; the edit container and both
                            // dividers on this side position themselves relative to it.
                            alignParentRight()
                        }

                    }.lparams(matchParent, matchParent)

                }.lparams(matchParent, ScreenUtils.scale(49))

                // Holds the story items in a reorderable grid; the activity finds it by this id to
                // attach data.
                dynamicGrid {
                    id = R.id.story_gallery1_books_grid
                    gravity = Gravity.CENTER
                    // Three columns, and with 40-unit spacing and 20-unit padding, each column's
                    // width is what remains of the screen width after 2 gaps of 40 and 40 of
                    // padding.
                    numColumns = 3
                    padding = ScreenUtils.scale(20)
                    verticalSpacing = ScreenUtils.scale(40)
                    horizontalSpacing = ScreenUtils.scale(40)
                }.lparams(matchParent, dip(0)) {
                    weight = 1F
                    margin = 0
                }

            }
        }.view
    }

    /**
     * Left empty because bind stores no references that would need releasing.
     */
    override fun unbind(t: StoryGallery1Activity) {
    }
}
