/*
 * Builds the arrange-story screen's view tree in code with the Anko DSL instead of an XML layout.
 * bind runs inside the activity's UI builder and nests a full-screen vertical layout. That layout
 * holds a fixed-height header with a back button, a divider and a centered title, and below it a
 * paged drag-and-drop grid. Two callbacks link the views to the activity: the back button closes
 * it, and grid page changes are passed to its changePaginationPage. unbind does nothing, so
 * nothing built here is released explicitly.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewManager

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid

import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.ArrangeStoryActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils

import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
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

class ArrangeStoryActivityUI : ViewBinder<ArrangeStoryActivity> {

    /**
     * Left empty because bind keeps no references of its own that would need clearing.
     */
    override fun unbind(t: ArrangeStoryActivity) {
    }

    // Anko-style factory for the paged drag and drop grid
    inline fun ViewManager.pagedDragDropGrid(theme: Int = 0, init: PagedDragDropGrid.() -> Unit) = ankoView({ PagedDragDropGrid(it) }, theme, init)

    /**
     * The trailing .view returns the root verticalLayout built inside this UI block.
     */
    override fun bind(arrangeStory: ArrangeStoryActivity): View = arrangeStory.UI {
        verticalLayout {
            // The header below takes a fixed 49 scaled pixels, and the grid, declared after it
            // with matchParent height, fills the remaining space.
            lparams(matchParent, matchParent)
            background = ContextCompat.getDrawable(ctx, R.color.bg)

            // Header
            relativeLayout {

                id = R.id.arrange_story_header
                val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                backgroundDrawable = headerBgBitmapDrawable
                background = ContextCompat.getDrawable(ctx, R.drawable.actionbar_background)

                // This inner layout fills the header, so centerInParent on the title centers it
                // across the whole header width.
                relativeLayout {
                    id = R.id.arrange_story_header_inner

                    // Back to stories button -> both icon and text part
                    relativeLayout {
                        id = R.id.arrange_story_button_back
                        background = ContextCompat.getDrawable(ctx, R.color.transparent)
                        // Calls finish, so the activity closes rather than a new screen being
                        // opened.
                        onClick { arrangeStory.finish() }
                        GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                        // Back to stories icon
                        imageView {
                            // The id is required because the text view's rightOf rule refers to
                            // it; without it the text could not be placed after the icon.
                            id = R.id.arrange_story_button_back_icon
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            imageResource = R.drawable.button_back
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)) {
                            topMargin = ScreenUtils.scale(7)
                            leftMargin = ScreenUtils.scale(10)
                        }

                        // Back to stories text
                        textView {
                            id = R.id.arrange_story_button_back_text
                            text = ctx.getString(R.string.header_back_to_stories)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            // COMPLEX_UNIT_PX makes the TextView use the scaled value as raw
                            // pixels, so it does not apply its own density conversion on top.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                            typeface = Application.FONT_SEMI_BOLD
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = ScreenUtils.scale(8)
                            centerVertically()
                            // Places the label directly after the icon, with the 8-pixel left
                            // margin as the gap between them.
                            rightOf(R.id.arrange_story_button_back_icon)
                        }

                    }.lparams(ScreenUtils.scale(140), matchParent)

                    // Divider between back to stories button and the title
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                    }.lparams(ScreenUtils.scale(3), matchParent) {
                        // The back container's id, set at its declaration, anchors the divider
                        // immediately to its right.
                        rightOf(R.id.arrange_story_button_back)
                    }

                    // Title text
                    textView {
                        id = R.id.arrange_story_header_title
                        text = ctx.getString(R.string.title_tell_story)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                    }.lparams(wrapContent, wrapContent) {
                        // Centering ignores the back button's 140-pixel width, so the title stays
                        // in the middle of the header.
                        centerInParent()
                    }

                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, ScreenUtils.scale(49))

            // Drag and drop widget
            pagedDragDropGrid {
                id = R.id.arrange_story_grid
                // Each page switch passes the new page number to the activity, which keeps its
                // pagination display in step with the grid.
                setOnPageChangedListener { newPageNumber -> arrangeStory.changePaginationPage(newPageNumber) }
            }.lparams(matchParent, matchParent) {
                // Margin and padding are explicitly zero so the grid runs edge to edge under the
                // header.
                margin = dip(0)
                padding = dip(0)
            }
        }
    }.view
}
