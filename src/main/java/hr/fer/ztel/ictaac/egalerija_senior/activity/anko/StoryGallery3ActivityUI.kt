/*
 * Builds the StoryGallery3Activity screen in code with the Anko DSL. It is a vertical column
 * holding a header bar of fixed scaled height above a three-column DynamicGridView that takes the
 * rest of the height. The header has three parts: a back button that finishes the activity, a
 * centred title, and a settings button that calls the activity's onSettingsSelected. Every pixel
 * size goes through ScreenUtils.scale. Siblings inside the RelativeLayouts are placed by rules
 * that point at the R.id values assigned here, so those ids must stay set for the layout to hold.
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
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery3Activity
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
 * Implements the ViewBinder contract: bind builds and returns the root view for the given
 * activity, and unbind releases nothing.
 */
class StoryGallery3ActivityUI: ViewBinder<StoryGallery3Activity> {

    // Anko-style builder that creates a DynamicGridView and adds it to the receiver
    inline fun ViewManager.dynamicGrid(theme: Int = 0, init: DynamicGridView.() -> Unit) = ankoView({ DynamicGridView(it) }, theme, init)

    /**
     * The click lambdas below hold the activity passed in here, so each header button acts on that
     * instance. The result is the view built inside the UI block.
     */
    override fun bind(storyGallery3Activity: StoryGallery3Activity): View {
        return storyGallery3Activity.UI {
            verticalLayout {
                lparams(width = matchParent, height = matchParent)
                background = ContextCompat.getDrawable(ctx, R.color.bg)
                relativeLayout {
                    id = R.id.story_gallery3_header
                    // The header image is decoded and wrapped in a BitmapDrawable so that it can
                    // be tiled across the header's width; a plain drawable resource would not be
                    // repeated.
                    val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                    backgroundDrawable = headerBgBitmapDrawable
                    relativeLayout {
                        id = R.id.story_gallery3_header_inner
                        relativeLayout {
                            id = R.id.story_gallery3_button_back
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            // Finishing the activity takes the user back to whatever activity sits
                            // beneath it on the back stack.
                            onClick { storyGallery3Activity.finish() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                            imageView {
                                // This id is required because the back text's rightOf rule anchors
                                // to it.
                                id = R.id.story_gallery3_button_back_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                // This assignment replaces the transparent background set just
                                // above, and the same drawable is also used as the image content.
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back)
                                imageResource = R.drawable.button_back
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                            }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)){
                                // With the 44 by 31 scaled icon, these margins push the icon down
                                // 7 and in 10 scaled pixels from the container's top-left corner.
                                topMargin = ScreenUtils.scale(7)
                                leftMargin = ScreenUtils.scale(10)
                            }
                            textView {
                                id = R.id.story_gallery3_button_back_text
                                text = ctx.getString(R.string.header_back_to_main_menu)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // The size is given in raw pixels because ScreenUtils.scale
                                // already returns a pixel value, the same kind of value used for
                                // the lparams widths; passing it as sp would scale it a second
                                // time.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                typeface = Application.FONT_SEMI_BOLD
                            }.lparams(wrapContent, wrapContent) { leftMargin = ScreenUtils.scale(8); centerVertically() ; rightOf(R.id.story_gallery3_button_back_icon) }
                        }.lparams(width = ScreenUtils.scale(140), height = matchParent)
                        // This 3-pixel divider sits directly to the right of the 140-wide back
                        // button container.
                        imageView{
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width = ScreenUtils.scale(3), height = matchParent) { rightOf(R.id.story_gallery3_button_back) }
                        textView {
                            id = R.id.story_gallery3_header_title
                            text = ctx.getString(R.string.title_remove_odd_one_out)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) { centerInParent() }
                        // This divider refers to the settings id declared below it. RelativeLayout
                        // resolves its rules by id when it lays out its children, so the forward
                        // reference works.
                        imageView{
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width = ScreenUtils.scale(3), height = matchParent) { leftOf(R.id.story_gallery3_button_settings) }
                        // The settings container is 150 scaled pixels wide and pinned to the right
                        // edge of the inner header.
                        relativeLayout {
                            id = R.id.story_gallery3_button_settings
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            onClick { storyGallery3Activity.onSettingsSelected() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                            imageView {
                                id = R.id.story_gallery3_button_settings_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                            }.lparams(ScreenUtils.scale(40), ScreenUtils.scale(40)) { centerVertically(); leftMargin = ScreenUtils.scale(4) }
                            textView {
                                id = R.id.story_gallery3_button_settings_text
                                text = ctx.getString(R.string.header_settings)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // Unlike the back label, this size is the literal 22 and not a
                                // Constants value.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(wrapContent, wrapContent) { centerVertically(); leftMargin = ScreenUtils.scale(5); rightOf(R.id.story_gallery3_button_settings_icon) }
                        }.lparams(width = ScreenUtils.scale(150), height = matchParent) { alignParentRight() }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = ScreenUtils.scale(49))
                // The grid's height is 0 with weight 1, so it gets all the vertical space left
                // below the 49-scaled header.
                dynamicGrid {
                    id = R.id.story_gallery3_books_grid
                    gravity = Gravity.CENTER
                    // Items fill row by row across three columns; for example, 7 items take three
                    // rows, and the last row holds one item.
                    numColumns = 3
                    // Padding of 20 on every side keeps the cells off the screen edges, and the
                    // cells are separated by 40 both vertically and horizontally.
                    padding = ScreenUtils.scale(20)
                    verticalSpacing = ScreenUtils.scale(40)
                    horizontalSpacing = ScreenUtils.scale(40)
                }.lparams(width = matchParent, height = dip(0)) {
                    weight = 1f
                    margin = 0
                } }
        }.view
    }

    /**
     * The body is empty, so the views built in bind are not released or detached here.
     */
    override fun unbind(t: StoryGallery3Activity) { }
}
