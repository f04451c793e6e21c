/*
 * Builds the Tell-a-Story screen as a view tree in Anko's DSL and binds it to a
 * TellAStoryActivity. The root is a full-screen vertical layout with two children: a header strip
 * with a tiled background, and an empty vertical container below it. In the header, a back button
 * sits on the left and a title is centred. Settings, edit and lock buttons are chained from the
 * right edge, with a thin divider image beside each button. Each header button sends its click
 * straight back to the activity (finish, onLockSelected, onEditSelected, onSettingsSelected), so
 * all behaviour lives there, and unbind releases nothing.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity.anko

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.egalerija_senior.Application
import hr.fer.ztel.ictaac.egalerija_senior.R
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils
import org.jetbrains.anko.*

class TellAStoryActivityUI : ViewBinder<TellAStoryActivity> {
    // Runs the DSL inside the activity's UI context, so ctx here is the activity itself; the
    // trailing .view returns the root vertical layout as the bound view.
    override fun bind(tellAStoryActivity: TellAStoryActivity) = tellAStoryActivity.UI {
        verticalLayout {
            lparams(matchParent, matchParent)
            // Paints the whole screen; the header covers the top with its own tiled drawable, and
            // this colour shows through the main container below.
            backgroundColor = ContextCompat.getColor(ctx, R.color.bg)

            // header view
            relativeLayout {
                // The header and its children get fixed resource ids because the RelativeLayout
                // rules below position siblings by id.
                id = R.id.tell_a_story_act_header

                // The bitmap is decoded and wrapped by hand rather than set as a resource so that
                // its horizontal tile mode can be changed before it becomes the background.
                val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                // REPEAT on X makes the bitmap repeat across the header width instead of being
                // drawn once.
                headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                backgroundDrawable = headerBgBitmapDrawable

                relativeLayout {
                    // This inner RelativeLayout fills the header and is the parent that every
                    // positioning rule below (CENTER_IN_PARENT, ALIGN_PARENT_RIGHT,
                    // LEFT_OF/RIGHT_OF) refers to.
                    id = R.id.tell_a_story_act_header_inner

                    // back button
                    relativeLayout {
                        id = R.id.tell_a_story_act_button_back

                        GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        // Finishing the activity returns to whatever screen started it; nothing
                        // else is saved here.
                        onClick { tellAStoryActivity.finish() }

                        imageView {
                            id = R.id.tell_a_story_act_btn_back_icon
                            backgroundColor = R.color.transparent
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back)
                            imageResource = R.drawable.button_back
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)) {
                            topMargin = ScreenUtils.scale(7)
                            leftMargin = ScreenUtils.scale(10)
                        }
                        textView {
                            id = R.id.tell_a_story_act_btn_back_text

                            text = ctx.getString(R.string.header_back_to_stories)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            typeface = Application.FONT_SEMI_BOLD
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(8)
                            addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_btn_back_icon)
                        }
                    }.lparams(ScreenUtils.scale(140), matchParent)

                    // back button right-side shader
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                    }.lparams(ScreenUtils.scale(3), matchParent) {
                        // The divider is 3 scaled units wide and sits directly after the 140-wide
                        // back button.
                        addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_back)
                    }

                    // header title
                    textView {
                        id = R.id.tell_a_story_act_header_title

                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        // The title's text is not set here, only its colour and size; it is
                        // reachable through its id.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                    }.lparams(wrapContent, wrapContent) {
                        // Centring is relative to the inner header, not to the gap between
                        // buttons, so a long title can run under the side buttons.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }

                    // lock button
                    relativeLayout {
                        id = R.id.tell_a_story_act_button_lock

                        GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        onClick { tellAStoryActivity.onLockSelected() }

                        imageView {
                            id = R.id.tell_a_story_act_button_lock_icon
                            backgroundColor = R.color.transparent
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_unlocked)
                        }.lparams(ScreenUtils.scale(38), ScreenUtils.scale(38)) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(4)
                        }
                        textView {
                            id = R.id.tell_a_story_act_button_lock_text

                            text = ctx.getString(R.string.action_lock)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(5)
                            addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_lock_icon)
                        }
                    }.lparams(ScreenUtils.scale(140), matchParent) {
                        // This rule points to the edit button, which is declared further down.
                        // RelativeLayout resolves id rules only after all children are added, so a
                        // forward reference like this works.
                        addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_edit)
                    }

                    // lock button left-side shader
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                    }.lparams(ScreenUtils.scale(3), matchParent) {
                        // Dividers carry no id because no rule refers to them; each one only hangs
                        // off the button beside it.
                        addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_lock)
                    }

                    // edit button
                    relativeLayout {
                        id = R.id.tell_a_story_act_button_edit

                        GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        onClick { tellAStoryActivity.onEditSelected() }

                        imageView {
                            id = R.id.tell_a_story_act_button_edit_icon
                            backgroundColor = R.color.transparent
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_edit)
                        }.lparams(ScreenUtils.scale(38), ScreenUtils.scale(38)) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(4)
                        }
                        textView {
                            id = R.id.tell_a_story_act_button_edit_text

                            text = ctx.getString(R.string.header_edit)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(5)
                            addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_edit_icon)
                        }
                    }.lparams(ScreenUtils.scale(110), matchParent) {
                        addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_settings)
                    }

                    // edit button left-side shader
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                    }.lparams(ScreenUtils.scale(3), matchParent) {
                        addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_edit)
                    }

                    // settings button
                    relativeLayout {
                        id = R.id.tell_a_story_act_button_settings

                        GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                        onClick { tellAStoryActivity.onSettingsSelected() }

                        imageView {
                            id = R.id.tell_a_story_act_button_settings_icon
                            backgroundColor = R.color.transparent
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                        }.lparams(ScreenUtils.scale(40), ScreenUtils.scale(40)) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(4)
                        }
                        textView {
                            id = R.id.tell_a_story_act_button_settings_text

                            text = ctx.getString(R.string.header_settings)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            leftMargin = ScreenUtils.scale(5)
                            addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_settings_icon)
                        }
                    }.lparams(ScreenUtils.scale(140), matchParent) {
                        // Settings is the only right-side button anchored directly to the parent;
                        // the rest of the chain is placed from it.
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }

                    // settings button left-side shader
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                    }.lparams(ScreenUtils.scale(3), matchParent) {
                        // As with the other right-side buttons, the divider goes on the left side
                        // of the button, between it and its left neighbour.
                        addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_settings)
                    }

                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, ScreenUtils.scale(49))

            // main content container
            verticalLayout {
                // The container is left empty here and is reachable by its id. With matchParent
                // height it fills whatever space the 49-unit header leaves.
                id = R.id.tell_a_story_act_main_container
            }.lparams(matchParent, matchParent)
        }
    }.view

    // Nothing is released on unbind; the views go away with the activity.
    override fun unbind(t: TellAStoryActivity) {
    }
}
