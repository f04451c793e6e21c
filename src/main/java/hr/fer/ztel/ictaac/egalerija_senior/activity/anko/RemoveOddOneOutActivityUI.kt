/*
 * Builds the view tree for RemoveOddOneOutActivity with Anko: a full-screen vertical column with a
 * header bar of fixed height on top and a paged drag-and-drop grid below it. The header stacks a
 * tiled background, a back button made of an icon and a label that closes the activity, a thin
 * divider, and a centered title. Each size passes through ScreenUtils.scale, so the layout follows
 * that scaling. Views carry R.id ids so relative rules such as rightOf can point at them. The grid
 * comes from the pagedDragDropGrid extension declared at the bottom.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.annotation.SuppressLint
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
import hr.fer.ztel.ictaac.egalerija_senior.activity.RemoveOddOneOutActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * bind builds the whole tree inside UI and returns its root view; unbind has nothing to undo.
 */
class RemoveOddOneOutActivityUI : ViewBinder<RemoveOddOneOutActivity> {
    @SuppressLint("ResourceType")
    override fun bind(removeOddOneOutActivity: RemoveOddOneOutActivity): View =
            removeOddOneOutActivity.UI {
                verticalLayout {
                    lparams(matchParent, matchParent)
                    backgroundColor = ContextCompat.getColor(ctx, R.color.bg)

                    relativeLayout {
                        id = R.id.remove_odd_one_out_act_header

                        // ISCRTAJ HEADER
                        // postavi sliku kao bg na headeru
                        val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                        // The bitmap is wrapped in a BitmapDrawable so a tile mode can be set;
                        // only the horizontal axis repeats, so a narrow image spans the full
                        // header width.
                        val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                        headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                        backgroundDrawable = headerBgBitmapDrawable


                        relativeLayout{
                            id = R.id.remove_odd_one_out_act_header_inner

                            relativeLayout{
                                // This id is what the divider's rightOf rule points to, so the
                                // divider sits just past the 140-unit button.
                                id = R.id.remove_odd_one_out_act_button_back

                                // ako smo kliknuli na button
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                                // Tapping anywhere in the button area, icon or label, closes the
                                // activity.
                                onClick {removeOddOneOutActivity.finish()}


                                imageView{
                                    // The label's rightOf rule uses this id to sit to the right of
                                    // the icon.
                                    id = R.id.remove_odd_one_out_act_btn_back_icon
                                    backgroundColor = R.color.transparent
                                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back)
                                    imageResource = R.drawable.button_back
                                    GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                                }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)) {
                                    topMargin = ScreenUtils.scale(7)
                                    leftMargin = ScreenUtils.scale(10)
                                }

                                textView{
                                    id = R.id.remove_odd_one_out_act_btn_back_text

                                    text = ctx.getString(R.string.header_back_to_stories)
                                    textColor = ContextCompat.getColor(ctx, R.color.white)
                                    typeface = Application.FONT_SEMI_BOLD
                                    // The unit is PX, so the scaled number is taken as raw pixels
                                    // with no further sp conversion.
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                }.lparams(wrapContent, wrapContent) {
                                    centerVertically()
                                    leftMargin = ScreenUtils.scale(8)
                                    rightOf(R.id.remove_odd_one_out_act_btn_back_icon)
                                }
                            }.lparams(ScreenUtils.scale(140), matchParent)

                            // TO JE SAMO OVAJ DIVIDER
                            imageView {
                                // The divider is 3 scaled units wide and as tall as the header.
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                            }.lparams(ScreenUtils.scale(3), matchParent) {
                                rightOf(R.id.remove_odd_one_out_act_button_back)
                            }

                            textView{
                                // No text is set here, so the title stays empty unless another
                                // part of the app finds this view by its id and fills it.
                                id = R.id.remove_odd_one_out_act_header_title

                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                            }.lparams(wrapContent, wrapContent) {
                                // The title is centered across the whole inner header, not only in
                                // the space right of the divider.
                                centerInParent()
                            }

                        }.lparams(matchParent, matchParent)


                     }.lparams(matchParent, ScreenUtils.scale(49))



                    // GRID
                    pagedDragDropGrid {
                        // Added after the header, which is 49 scaled units tall; matchParent here
                        // fills the space left below the header.
                        id = R.id.remove_odd_one_out_act_grid
                    }.lparams(matchParent, matchParent)


                }
        }.view

    override fun unbind(t: RemoveOddOneOutActivity) {}

    /**
     * ankoView builds a PagedDragDropGrid with the current context, runs init on it and adds it to
     * the receiver layout; theme 0 means no extra theme is applied.
     */
    inline fun ViewManager.pagedDragDropGrid(theme: Int = 0, init: PagedDragDropGrid.() -> Unit): PagedDragDropGrid {
        return ankoView({ PagedDragDropGrid(it) }, theme, init)
    }
}
