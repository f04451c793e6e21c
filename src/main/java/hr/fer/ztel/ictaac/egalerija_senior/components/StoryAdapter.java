/*
 * Supplies a DynamicGridView with story cells, three per row, each drawn as a book with a masked
 * cover picture, a title and a band. getView reuses inflated cells through StoryViewHolder, whose
 * build re-applies sizes, images and edit-mode visibility for the StoryView at that position. One
 * shared touch listener plays a press animation. On release it asks the hosting activity either to
 * open the new-story dialog or to open the touched story, and it steps aside while the grid is in
 * edit mode. Each cell's delete button opens a confirmation dialog that removes the item from the
 * adapter and from the story repository.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.IStoryGalleryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class StoryAdapter extends BaseDynamicGridAdapter {

    Context context;
    Application application;
    /**
     * Read on every getView call, so a change made through setEditModeStarted reaches a cell only
     * the next time that cell is bound.
     */
    boolean editModeStarted;
    /**
     * Static, so it is shared by every adapter instance; each constructor overwrites it with the
     * same scaled value.
     */
    private static int storyMargin;
    int imageHeight, imageWidth;

    /**
     * Cell size leaves four margins across the screen (left of, between and right of three
     * columns) and splits the rest by three. For example, if the screen width is 1080 and
     * scale(20) gives 20: width = (1080 - 80) / 3 = 333 and height = (int)(333 * 1.13) = 376.
     */
    public StoryAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.application = (Application) context.getApplicationContext();
        this.context = context;
        storyMargin = ScreenUtils.scale(20);
        imageWidth = (application.getScreenWidth() - 4 * storyMargin) / 3;
        imageHeight = (int)(imageWidth * 1.13);
    }

    public void setEditModeStarted(boolean editModeStarted) {
        this.editModeStarted = editModeStarted;
    }

    /**
     * Binds the cell for the given position. Fresh views get a holder stored in their tag, and
     * recycled views reuse it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoryViewHolder storyViewHolder;
        if (convertView == null) {
            // Inflating with a null root drops the layout's root params; the holder constructor
            // sets the story frame's size itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.story_view, null);
            storyViewHolder = new StoryViewHolder(convertView);
            convertView.setTag(storyViewHolder);
            // Attached only when the view is created; a recycled view keeps the listener, which
            // reads the current holder from the tag on each event.
            convertView.setOnTouchListener(storyOnTouchListener);
        } else {
            storyViewHolder = (StoryViewHolder) convertView.getTag();
        }
        // Runs on every bind, not just on creation, because a recycled cell may have shown a
        // different story or mode.
        storyViewHolder.build(position, editModeStarted);
        return convertView;
    }

    /**
     * Handles press feedback and selection for all cells.
     */
    private View.OnTouchListener storyOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DynamicGridView parent = (DynamicGridView) v.getParent();
            // Returning false leaves the event unconsumed, so the grid's own drag handling gets it
            // in edit mode.
            if (parent.isEditMode()) {
                return false;
            }
            StoryViewHolder storyViewHolder = (StoryViewHolder) v.getTag();
            ImageView storyGradient = (ImageView) v.findViewById(R.id.gradient_overlay);

            // Actions not listed here, such as moves, change nothing but are still consumed by the
            // return below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The add-new cell hides its gradient at rest, so pressing shows it. Other
                    // cells dim the gradient to 0.5, and it goes back to 0.7 on release or cancel.
                    if (storyViewHolder.isAddNewStory()) {
                        storyGradient.setVisibility(View.VISIBLE);
                    } else {
                        storyGradient.setAlpha(0.5f);
                    }
                    // Moves the cell 5 pixels down over 100 ms. fillAfter keeps it there until the
                    // release or cancel animation replaces it.
                    TranslateAnimation animPressed = new TranslateAnimation(0, 0, 0, 5);
                    animPressed.setDuration(100);
                    animPressed.setFillAfter(true);
                    v.startAnimation(animPressed);
                    break;
                case MotionEvent.ACTION_UP:
                    if (storyViewHolder.isAddNewStory()) {
                        storyGradient.setVisibility(View.INVISIBLE);
                        // Requires the hosting context to be a StoryGallery1Activity for the
                        // add-new cell and an IStoryGalleryActivity for every other cell; any
                        // other host makes these casts throw ClassCastException.
                        StoryGallery1Activity activity = (StoryGallery1Activity) getContext();
                        activity.showNewStoryDialog();
                    } else {
                        storyGradient.setAlpha(0.7f);
                        IStoryGalleryActivity activity = (IStoryGalleryActivity) getContext();
                        activity.onStorySelect(storyViewHolder.story);
                    }
                    // A zero-length translation without fillAfter replaces the pressed animation,
                    // so the cell drops back to its normal place.
                    TranslateAnimation animNormal = new TranslateAnimation(0, 0, 0, 0);
                    animNormal.setDuration(100);
                    animNormal.setFillAfter(false);
                    v.startAnimation(animNormal);
                    break;
                // Resets the look as ACTION_UP does, but neither opens a dialog nor selects a
                // story.
                case MotionEvent.ACTION_CANCEL:
                    TranslateAnimation animCanceled = new TranslateAnimation(0, 0, 0, 0);
                    animCanceled.setDuration(100);
                    animCanceled.setFillAfter(false);
                    v.startAnimation(animCanceled);
                    if (storyViewHolder.isAddNewStory()) {
                        storyGradient.setVisibility(View.INVISIBLE);
                    } else {
                        storyGradient.setAlpha(0.7f);
                    }
                    break;
            }
            // Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP or
            // ACTION_CANCEL to this listener.
            return true;
        }
    };

    /**
     * The view is the delete button, whose tag build sets to the cell's StoryView. Choosing no
     * only dismisses the dialog. Choosing yes removes the item from the grid, then deletes its
     * Story from the repository, then shows a short toast.
     */
    private void showDeleteStoryConfirmDialog(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_delete_story_message)
                .setTitle(R.string.dialog_warning);
        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked Cancel button
            }
        });
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                StoryView storyView = (StoryView) v.getTag();
                StoryAdapter.this.remove(storyView);
                application.getStoryRepository().delete(storyView.getStory());
                Toast.makeText(context, "Priča je uspješno izbrisana", Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Caches a cell's child views and reapplies all of their layout and content on each bind.
     */
    private class StoryViewHolder {

        private Story story;
        private ImageView emptyBook;
        private ImageView storyImage;
        private ImageView gradientOverlay;
        private ImageView bookRubberBand;
        private TextView storyTitle;
        private RelativeLayout titleWrapper;
        private ImageView plusImage;
        private TextView storyTitleCopy;
        private FrameLayout editOverlay;
        private ImageView editOverlayBg;
        private ImageView editDragButton;
        private Button editDeleteButton;
        private FrameLayout storyFrame;
        private StoryView storyView;

        /**
         * Looks up the children once per inflated view. It then sizes the story frame to the
         * adapter's computed cell size, with storyMargin above and to the right.
         */
        private StoryViewHolder(View convertView) {
            emptyBook = (ImageView) convertView.findViewById(R.id.empty_book);
            storyImage = (ImageView) convertView.findViewById(R.id.story_image);
            gradientOverlay = (ImageView) convertView.findViewById(R.id.gradient_overlay);
            bookRubberBand = (ImageView) convertView.findViewById(R.id.book_band);
            titleWrapper = (RelativeLayout) convertView.findViewById(R.id.title_wrapper);
            storyTitle = (TextView) convertView.findViewById(R.id.header_title);
            storyTitleCopy = (TextView) convertView.findViewById(R.id.story_title_copy);
            editOverlay = (FrameLayout) convertView.findViewById(R.id.edit_overlay);
            editOverlayBg = (ImageView) convertView.findViewById(R.id.edit_overlay_bg);
            editDragButton = (ImageView) convertView.findViewById(R.id.edit_drag_button);
            editDeleteButton = (Button) convertView.findViewById(R.id.edit_delete_button);


            storyFrame = (FrameLayout) convertView.findViewById(R.id.story_frame);
            RelativeLayout.LayoutParams storyFrameLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            storyFrameLp.setMargins(0, storyMargin, storyMargin, 0);
            storyFrame.setLayoutParams(storyFrameLp);
        }

        public void build(Integer position, boolean editModeStarted) {

            // getItem returns an Object, so every item handed to the adapter must be a StoryView.
            storyView = (StoryView) getItem(position);
            story = storyView.getStory();

            FrameLayout.LayoutParams emptyBookLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            emptyBookLp.topMargin = ScreenUtils.scale(2);
            emptyBook.setLayoutParams(emptyBookLp);

            // Insets the cover picture inside the book drawing: 31 scaled units from the left, 3
            // from the top and 24 from the bottom.
            FrameLayout.LayoutParams storyImageLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            storyImageLp.topMargin = ScreenUtils.scale(3);
            storyImageLp.leftMargin = ScreenUtils.scale(31);
            storyImageLp.bottomMargin = ScreenUtils.scale(24);
            storyImage.setLayoutParams(storyImageLp);

            // This is null when the StoryView has no drawable; the masking below is then skipped
            // and the cell shows no picture.
            Bitmap storyImageBitmap = drawableToBitmap(storyView.getImageDrawable());

            if (storyImageBitmap != null) {

                // Stretches the picture to the exact cell size, ignoring its aspect ratio; false
                // turns off filtering.
                storyImageBitmap = Bitmap.createScaledBitmap(storyImageBitmap, imageWidth, imageHeight, false);

                // The mask is decoded and scaled again on every bind, to the same size as the
                // picture, so both line up pixel for pixel.
                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.prica_maska);
                mask = Bitmap.createScaledBitmap(mask, imageWidth, imageHeight, false);

                // With DST_IN, the picture drawn first is kept only where the mask is opaque and
                // is scaled by the mask's alpha. The result is the cover cut to the mask's shape.
                Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(storyImageBitmap, 0, 0, null);
                canvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                storyImage.setImageBitmap(resultBitmap);
            } else {
                storyImage.setImageDrawable(null);
            }

            // A bottom-aligned gradient 280 scaled units tall, sharing the picture's bottom inset
            // of 24.
            FrameLayout.LayoutParams gradientOverlayLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(280));
            gradientOverlayLp.bottomMargin = ScreenUtils.scale(24);
            gradientOverlayLp.gravity = Gravity.BOTTOM;

            if(storyView.isImageFromSymbol() || storyView.isDefaultStory()) {
                storyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                gradientOverlayLp.leftMargin = ScreenUtils.scale(30);
            } else {
                storyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                gradientOverlayLp.leftMargin = ScreenUtils.scale(30);
            }
            gradientOverlay.setLayoutParams(gradientOverlayLp);

            // A band 20 scaled units wide, stretched by FIT_XY over the cell's height, placed 40
            // units in from the right edge.
            FrameLayout.LayoutParams bookRubberBandLp = new FrameLayout.LayoutParams(ScreenUtils.scale(20), FrameLayout.LayoutParams.MATCH_PARENT);
            bookRubberBandLp.topMargin = 0;
            bookRubberBandLp.rightMargin = ScreenUtils.scale(40);
            bookRubberBandLp.bottomMargin = ScreenUtils.scale(20);
            bookRubberBandLp.gravity = Gravity.RIGHT | Gravity.TOP;
            bookRubberBand.setLayoutParams(bookRubberBandLp);
            bookRubberBand.setScaleType(ImageView.ScaleType.FIT_XY);

            FrameLayout.LayoutParams storyTitleWrapperLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            storyTitleWrapperLp.leftMargin = ScreenUtils.scale(28);
            titleWrapper.setLayoutParams(storyTitleWrapperLp);

            // Title width follows the cell width; with the example width of 333 and scale(120) =
            // 120 it is 213 pixels, and longer titles wrap.
            RelativeLayout.LayoutParams storyTitleLp = new RelativeLayout.LayoutParams(imageWidth - ScreenUtils.scale(120), RelativeLayout.LayoutParams.WRAP_CONTENT);
            storyTitleLp.bottomMargin = ScreenUtils.scale(70);
            storyTitleLp.addRule(RelativeLayout.ALIGN_LEFT);
            storyTitleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            storyTitle.setLayoutParams(storyTitleLp);
            storyTitle.setText(storyView.getTitle());
            storyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(31));
            storyTitle.setPadding(ScreenUtils.scale(15), 0, ScreenUtils.scale(10), 0);

            // Only the create-new cell gets the coloured title, the blue band and the plus icon;
            // any other cell gets the white title and the plain band back. The plus image is
            // created once per holder and added to the frame.
            if(storyView.isMakeNewStory()) {
                storyTitle.setTextColor(Color.parseColor("#ffdb0a"));
                storyTitle.setGravity(Gravity.LEFT);

                bookRubberBand.setImageResource(R.drawable.prica_vezica_plava);

                if(plusImage == null) {
                    plusImage = new ImageView(context);
                    FrameLayout.LayoutParams plusImageLp = new FrameLayout.LayoutParams(ScreenUtils.scale(72), ScreenUtils.scale(72));
                    plusImageLp.topMargin = ScreenUtils.scale(45);
                    plusImageLp.leftMargin = ScreenUtils.scale(46);
                    plusImage.setLayoutParams(plusImageLp);
                    plusImage.setImageResource(R.drawable.plus);
                    storyFrame.addView(plusImage);
                }

            } else {
                storyTitle.setTextColor(Color.WHITE);
                bookRubberBand.setImageResource(R.drawable.book_band);
            }

            storyTitleCopy.setText(storyView.getTitle());
            storyTitleCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
            storyTitleCopy.setPadding(ScreenUtils.scale(15), 0, ScreenUtils.scale(10), ScreenUtils.scale(35));
            storyTitleCopy.setGravity(Gravity.LEFT);

            FrameLayout.LayoutParams storyEditOverlayLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            storyEditOverlayLp.topMargin = ScreenUtils.scale(3);
            storyEditOverlayLp.leftMargin = ScreenUtils.scale(31);
            storyEditOverlayLp.bottomMargin = ScreenUtils.scale(24);
            editOverlay.setLayoutParams(storyEditOverlayLp);

            // Both edit-overlay views get the same params object, so they share the margins set
            // above.
            editOverlayBg.setLayoutParams(storyEditOverlayLp);
            RelativeLayout.LayoutParams storyDragButtonLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(37), ScreenUtils.scale(27));
            storyDragButtonLp.topMargin = ScreenUtils.scale(55);
            storyDragButtonLp.leftMargin = ScreenUtils.scale(37);
            storyDragButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            storyDragButtonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            editDragButton.setLayoutParams(storyDragButtonLp);
            GraphicsUtils.setDrawablesForButton(context, editDragButton, R.drawable.prica_edit_premjesti, R.drawable.prica_edit_premjesti_pressed);
            RelativeLayout.LayoutParams storyDeleteButtonLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(39), ScreenUtils.scale(41));
            storyDeleteButtonLp.topMargin = ScreenUtils.scale(145);
            storyDeleteButtonLp.leftMargin = ScreenUtils.scale(37);
            storyDeleteButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            storyDeleteButtonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            editDeleteButton.setLayoutParams(storyDeleteButtonLp);
            // The tag ties the delete button to the item now shown in this cell; rebinding a
            // recycled cell points it at the new item.
            editDeleteButton.setTag(storyView);
            // A new listener replaces the previous one on each bind.
            editDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteStoryConfirmDialog(v);
                }
            });
            GraphicsUtils.setDrawablesForButton(context, editDeleteButton, R.drawable.prica_edit_obrisi, R.drawable.prica_edit_obrisi_pressed);

            // At rest the add-new cell keeps its gradient hidden; the touch listener shows it only
            // while the cell is pressed.
            if(isAddNewStory()) {
                gradientOverlay.setVisibility(View.INVISIBLE);
            } else {
                gradientOverlay.setVisibility(View.VISIBLE);
            }

            if(editModeStarted) {
                renderInEditMode();
            } else {
                renderInNormalMode();
            }

            // Applied after the mode rendering, so default stories never show a delete button in
            // either mode.
            if (storyView.isDefaultStory()) {
                editDeleteButton.setVisibility(View.GONE);
            } else {
                editDeleteButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Tests the id against NEW_STORY directly rather than reading the make-new flag. The touch
         * listener uses this test to decide between the new-story dialog and story selection.
         */
        public boolean isAddNewStory() {
            return StoryView.NEW_STORY.equals(storyView.getId());
        }


        /**
         * Hides the title and plus icon and shows the edit overlay with its drag and delete
         * buttons.
         */
        public void renderInEditMode() {
            storyTitle.setVisibility(View.INVISIBLE);
            editOverlay.setVisibility(View.VISIBLE);
            editOverlayBg.setVisibility(View.VISIBLE);
            if(plusImage != null) {
                plusImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The plus icon, once created, stays in the frame of a recycled holder, so it is shown
         * only when the bound item is the make-new cell.
         */
        public void renderInNormalMode() {
            storyTitle.setVisibility(View.VISIBLE);
            editOverlay.setVisibility(View.INVISIBLE);
            editOverlayBg.setVisibility(View.INVISIBLE);
            if(plusImage != null) {
                plusImage.setVisibility(storyView.isMakeNewStory() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
    /**
     * Returns a BitmapDrawable's own bitmap as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, which must be positive for createBitmap to accept
     * it. Null input gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


}
