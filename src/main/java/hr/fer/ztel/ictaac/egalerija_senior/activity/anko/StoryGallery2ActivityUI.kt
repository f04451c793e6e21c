/*
 * Builds the StoryGallery2Activity screen in code with Anko: a full-screen vertical column with a
 * fixed-height header bar on top and a DynamicGridView filling the rest. bind takes the activity
 * as the view context and returns the root view; unbind does nothing. The header's back button
 * calls the activity's finish and its settings button calls onSettingsSelected. Many views get
 * resource ids so that RelativeLayout rules such as rightOf and leftOf can place siblings against
 * each other. The dynamicGrid extension at the bottom lets the grid be declared inside the DSL
 * like the built-in Anko views.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.graphics.Bitmap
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
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery2Activity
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

/**
 * Class describing StoryGallery2Activity UI using Anko
 */
class StoryGallery2ActivityUI : ViewBinder<StoryGallery2Activity> {

    /**
     * Performs the inflating required for the context
     */
    override fun bind(storyGallery2Activity: StoryGallery2Activity): View {
        // UI builds the view tree with the activity as the context, and .view at the end returns
        // its root, which is what bind must return.
        return storyGallery2Activity.UI {
            verticalLayout {
                lparams(width=matchParent, height=matchParent)
                // ContextCompat.getDrawable is given a color resource here, so the background is a
                // plain fill of that color.
                background = ContextCompat.getDrawable(ctx, R.color.bg)

                // Header
                relativeLayout {
                    // Children do not refer to this id; it only identifies the header as a whole.
                    id = R.id.story_gallery2_header

                    // The bitmap is decoded and wrapped by hand instead of being set as a resource
                    // background, because tileModeX can only be set on a BitmapDrawable.
                    val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    // Only horizontal tiling is set, so the header image repeats across the full
                    // width instead of being stretched to it.
                    headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                    backgroundDrawable = headerBgBitmapDrawable

                    // Header inner
                    relativeLayout {
                        id = R.id.story_gallery2_header_inner

                        // Back button
                        relativeLayout {
                            // Divider 1 uses this id in rightOf, so it sits just right of the
                            // 140-wide back button.
                            id = R.id.story_gallery2_button_back
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)

                            // Closing the activity is the back button's only action.
                            onClick { storyGallery2Activity.finish() }
                            // The same styling call is applied to the button container here and to
                            // its arrow icon below.
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            // Back arrow
                            imageView {
                                // The back text uses this id in rightOf, so the label follows the
                                // arrow.
                                id = R.id.story_gallery2_button_back_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)

                                imageResource = R.drawable.button_back
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back)
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                            }.lparams(width=ScreenUtils.scale(44), height=ScreenUtils.scale(31)) {
                                // The arrow uses fixed top and left margins rather than vertical
                                // centering, unlike the text beside it.
                                topMargin = ScreenUtils.scale(7)
                                leftMargin = ScreenUtils.scale(10)
                            }

                            // Back text
                            textView {
                                id = R.id.story_gallery2_button_back_text
                                text = ctx.getString(R.string.header_back_to_main_menu)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // COMPLEX_UNIT_PX makes the result of ScreenUtils.scale count as
                                // raw pixels, so sp or dp conversion never applies.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                typeface = Application.FONT_SEMI_BOLD
                            }.lparams(width = wrapContent, height = wrapContent) {
                                leftMargin = ScreenUtils.scale(8)
                                // Centering vertically within the button's full header height
                                // keeps the label level with the middle of the bar.
                                centerVertically()
                                rightOf(R.id.story_gallery2_button_back_icon)
                            }
                        }.lparams(width=ScreenUtils.scale(140), height=matchParent)

                        // Divider 1
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width=ScreenUtils.scale(3), height=matchParent) {
                            // The divider has no id of its own; only its position against the back
                            // button matters.
                            rightOf(R.id.story_gallery2_button_back)
                        }

                        // Header title
                        textView {
                            id = R.id.story_gallery2_header_title
                            text = ctx.getString(R.string.title_arrange_story)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            // The title uses a separate size constant from the back and settings
                            // labels, whose size is the literal 22 passed through scale.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // The title is centered in the whole inner header and is not placed
                            // between the dividers, so very long text could run under the buttons.
                            centerInParent()
                        }

                        // Divider 2
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width=ScreenUtils.scale(3), height=matchParent) {
                            // RelativeLayout resolves ids across all children, so this rule works
                            // even though the settings button is declared below it.
                            leftOf(R.id.story_gallery2_button_settings)
                        }

                        // Settings button
                        relativeLayout {
                            id = R.id.story_gallery2_button_settings
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)

                            // The activity itself handles the settings action.
                            onClick { storyGallery2Activity.onSettingsSelected() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            // Settings icon
                            imageView {
                                id = R.id.story_gallery2_button_settings_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                            }.lparams(width = ScreenUtils.scale(40), height = ScreenUtils.scale(40)) {
                                // Centered vertically with a small left margin, unlike the back
                                // arrow, which is placed by fixed margins.
                                centerVertically()
                                leftMargin = ScreenUtils.scale(4)
                            }

                            // Settings text
                            textView {
                                id = R.id.story_gallery2_button_settings_text
                                text = ctx.getString(R.string.header_settings)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // The size here is the literal 22 passed through scale, while the
                                // back text uses Constants.HEADER_TEXT_SIZE.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(width=wrapContent, height=wrapContent) {
                                leftMargin = ScreenUtils.scale(5)
                                // The text sits right of the icon, so the icon, gap and label fill
                                // the 150-wide button from its left edge.
                                rightOf(R.id.story_gallery2_button_settings_icon)
                                centerVertically()
                            }
                        }.lparams(width=ScreenUtils.scale(150), height=matchParent) {
                            // Pinning the settings button to the right edge is what places divider
                            // 2 just to its left.
                            alignParentRight()
                        }
                    }.lparams(width=matchParent, height=matchParent)
                }.lparams(width=matchParent, height=ScreenUtils.scale(49))

                // Content
                dynamicGrid{
                    // Elsewhere the grid can be looked up by this id.
                    id = R.id.story_gallery2_books_grid

                    gravity = Gravity.CENTER
                    // The grid shows three items per row.
                    numColumns = 3
                    // The padding, the 40-unit spacing between items and the three columns
                    // together set how wide each cell can be.
                    padding = ScreenUtils.scale(20)

                    verticalSpacing = ScreenUtils.scale(40)
                    horizontalSpacing = ScreenUtils.scale(40)
                }.lparams(width=matchParent, height=dip(0)) {
                    margin = 0
                    // Height 0 with weight 1 makes the grid take all height the column has left
                    // after the header, whose height is 49 passed through scale.
                    weight = 1f
                }
            }
        }.view
    }

    /**
     * Nothing is released here; the views belong to the activity and go away with it.
     */
    override fun unbind(t: StoryGallery2Activity) {}

    /**
     * DynamicGrid
     */
    inline fun ViewManager.dynamicGrid(theme: Int = 0, init: DynamicGridView.() -> Unit): DynamicGridView
            = ankoView({ DynamicGridView(it) }, theme, init)
}
