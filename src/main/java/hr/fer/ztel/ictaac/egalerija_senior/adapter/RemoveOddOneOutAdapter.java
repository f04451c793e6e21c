/*
 * Drives a one-page, two-by-three odd-one-out game for a PagedDragDropGrid. The constructor sizes
 * square tiles from the screen height, then builds six StoryImageView items: four from the
 * original list and two odd ones from the other list, shuffled and stored as page 0. The grid asks
 * for counts and calls view for each slot, and each rendered image gets a click listener that
 * reads and writes the shared fields lastWrongIndex, oddOneSelectedCounter, mediaPlayer and
 * imageViews. Finding both odd ones disables every collected image; once the correct sound
 * completes, the hosting RemoveOddOneOutActivity is asked to open its congratulations dialog.
 */
package hr.fer.ztel.ictaac.egalerija_senior.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.RemoveOddOneOutActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.RoundedImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageViewPage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoveOddOneOutAdapter implements PagedDragDropGridAdapter {
    /**
     * Asset URIs passed to MediaUtils.createAutoreleaseMediaPlayer for a right or a wrong pick.
     */
    private static final String SOUND_CORRECT = "asset:///sound_correct.wav";
    private static final String SOUND_WRONG = "asset:///sound_wrong.wav";
    /**
     * Two rows by three columns give the six slots that initializeGridView fills exactly.
     */
    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 3;
    /**
     * Unscaled margin; the constructor passes it through ScreenUtils.scale and subtracts it three
     * times from the height budget.
     */
    private static final int STORY_IMAGE_MARGIN = 10;

    private Context context;
    private PagedDragDropGrid grid;
    private Application application;
    private ApplicationSettings settings;

    private List<StoryImageViewPage> pages = new ArrayList<StoryImageViewPage>();
    private int imageWidth;
    private int imageHeight;
    private MediaPlayer mediaPlayer;

    /**
     * Grid index of the tile currently marked wrong, or -1 when there is none, so at most one
     * wrong marking is shown at a time.
     */
    private int lastWrongIndex = -1;
    /**
     * Number of odd ones found so far. Clicks on an item that is already correct are ignored, so
     * each odd item raises this only once and it reaches 2 when both are found.
     */
    private int oddOneSelectedCounter = 0;
    /**
     * Every RoundedImageView produced by view is appended here, so disableAllItems reaches all
     * images rendered so far, including earlier renderings of the same slot.
     */
    List<RoundedImageView> imageViews = new ArrayList<RoundedImageView>();

    public RemoveOddOneOutAdapter(Context context, PagedDragDropGrid grid, List<StoryImage> originalStoryImageList, List<StoryImage> otherStoryImageList) {
        this.context = context;
        this.grid = grid;
        this.application = (Application) context.getApplicationContext();
        this.settings = application.getSettings();

        int headerHeight = ScreenUtils.scale(50);
        // The height left after the scaled header and three scaled margins is split between the
        // two rows. For example, if scale returned its argument and the screen were 800 tall, (800
        // - 50 - 30) / 2 gives 360; the width is then set equal, so tiles are square.
        imageHeight = (application.getScreenHeight() - headerHeight - 3 * ScreenUtils.scale(STORY_IMAGE_MARGIN)) / 2;
        imageWidth = imageHeight;
        initializeGridView(originalStoryImageList, otherStoryImageList);
    }

    /**
     * Requires at least four originals and at least one other image, since get(i) throws on
     * shorter lists. Only the first four originals and at most the first two other images are
     * used.
     */
    private void initializeGridView(List<StoryImage> originalStoryImageList, List<StoryImage> otherStoryImageList) {
        ResourceLoader resourceLoader = application.getResourceLoader();

        List<StoryImageView> views = new ArrayList<>(6);
        for (int i = 0; i < 4; i++) {
            views.add(new StoryImageView(context, originalStoryImageList.get(i), resourceLoader));
        }
        // With a single other image, two separate StoryImageView objects are made from it. The
        // board therefore still holds two odd ones, and the win at a count of 2 stays reachable.
        if (otherStoryImageList.size() == 1) {
            StoryImageView storyImageView1 = new StoryImageView(context, otherStoryImageList.get(0), resourceLoader);
            storyImageView1.setOddOne(true);
            StoryImageView storyImageView2 = new StoryImageView(context, otherStoryImageList.get(0), resourceLoader);
            storyImageView2.setOddOne(true);
            views.add(storyImageView1);
            views.add(storyImageView2);
        } else {
            StoryImageView storyImageView1 = new StoryImageView(context, otherStoryImageList.get(0), resourceLoader);
            storyImageView1.setOddOne(true);
            StoryImageView storyImageView2 = new StoryImageView(context, otherStoryImageList.get(1), resourceLoader);
            storyImageView2.setOddOne(true);
            views.add(storyImageView1);
            views.add(storyImageView2);
        }

        // Shuffling randomises where the odd ones sit. The resulting order is the index order the
        // grid renders and the order that lastWrongIndex refers to.
        Collections.shuffle(views);

        StoryImageViewPage page = new StoryImageViewPage(0, grid);
        page.setItems(views);
        pages.add(page);
    }

    /**
     * Always one page, matching the single page built in initializeGridView.
     */
    @Override
    public int pageCount() {
        return 1;
    }

    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    /**
     * A page number past the list yields an empty list rather than throwing, so itemCountInPage
     * returns 0 for it.
     */
    private List<StoryImageView> itemsInPage(int page) {
        return ((pages.size() > page) ? pages.get(page).getItems() : Collections.<StoryImageView>emptyList());
    }

    @Override
    public int rowCount() {
        return ROW_COUNT;
    }

    @Override
    public int columnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public int getPageWidth(int page) {
        return 0;
    }

    /**
     * Unlike getItem, this goes through getPage, which throws for a page index past the list.
     */
    @Override
    public Object getItemAt(int page, int index) {
        return getPage(page).getItem(index);
    }

    private StoryImageView getItem(int page, int index) {
        return itemsInPage(page).get(index);
    }

    /**
     * Builds a fresh tile each time it is called. Selection state lives on the StoryImageView
     * item, not on the view, so the correct marking is reapplied further down from
     * item.isCorrectlySelected().
     */
    @Override
    public View view(int page, final int index) {
        final StoryImageView item = getItem(page, index);

        //derive the view from the layout
        final RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.arrange_story_image_view, null);
        container.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));

        final FrameLayout imageFrame = (FrameLayout) container.findViewById(R.id.image_frame);
        // The image frame takes the tile height minus the scaled 45 used for the label height
        // further down, so frame and label together fill the container.
        imageFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight - ScreenUtils.scale(45)));

        final View imageOverlay = container.findViewById(R.id.image_overlay);
        final ImageView imageOverlayIcon = (ImageView) container.findViewById(R.id.image_overlay_icon);
        FrameLayout.LayoutParams imageOverlayIconLp = new FrameLayout.LayoutParams(ScreenUtils.scale(57), ScreenUtils.scale(57));
        imageOverlayIconLp.gravity = Gravity.CENTER;
        imageOverlayIcon.setLayoutParams(imageOverlayIconLp);

        final RoundedImageView image = (RoundedImageView) container.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBorderColor(settings.getBorderColor());
        image.setCornerRadius(ScreenUtils.scale(10));
        image.setBorderWidth(2);
        image.setImageBitmap(item.getBitmap());

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases a clip that is still playing before another starts; if that
                // throws, the reference is dropped and is reassigned below.
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                    mediaPlayer = null;
                }

                // Taps on an item already found correct do nothing, which keeps the counter from
                // being raised twice for the same odd one.
                if(!item.isCorrectlySelected()){
                    //first clear the last wrong and start new calculation
                    if(lastWrongIndex != -1) {
                        // Looks up the previously wrong tile by its grid position on page 0 and
                        // clears its background, overlay and icon. If the grid returns no view,
                        // only the index is reset.
                        View lastWrongItemView = grid.getGrid().getView(0, lastWrongIndex);
                        if(lastWrongItemView != null) {
                            lastWrongItemView.setBackgroundResource(0);
                            lastWrongItemView.findViewById(R.id.image_overlay).setBackgroundResource(0);
                            ((ImageView)lastWrongItemView.findViewById(R.id.image_overlay_icon)).setImageDrawable(null);
                        }
                        lastWrongIndex = -1;
                    }

                    if(item.isOddOne()){
                        container.setBackgroundDrawable(GraphicsUtils.createBorderDrawable(Color.parseColor("#3356AD31"), 1, Color.parseColor("#56AD31"), ScreenUtils.scale(10)));
                        imageOverlay.setBackgroundDrawable(GraphicsUtils.getOverlayDrawable(Color.parseColor("#9956AD31"), ScreenUtils.scale(10)));
                        imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_correct));
                        item.setCorrectlySelected(true);
                        oddOneSelectedCounter++;

                        // Both odd ones are found, so every image is locked and further taps
                        // change no state.
                        if(oddOneSelectedCounter == 2) {
                            disableAllItems();
                        }

                        // The completion callback checks the counter again, so the dialog opens
                        // only after the correct sound for the second find finishes. The cast
                        // requires the adapter's context to be a RemoveOddOneOutActivity.
                        mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), SOUND_CORRECT, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if(oddOneSelectedCounter == 2) {
                                    ((RemoveOddOneOutActivity) context).openCongratsDialog();
                                }
                            }
                        });
                    } else {
                        mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), SOUND_WRONG, null);

                        container.setBackgroundDrawable(GraphicsUtils.createBorderDrawable(Color.parseColor("#33ED2910"), 1, Color.parseColor("#ED2910"), ScreenUtils.scale(10)));
                        imageOverlay.setBackgroundDrawable(GraphicsUtils.getOverlayDrawable(Color.parseColor("#99ED2910"), ScreenUtils.scale(10)));
                        imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wrong));
                        // Remembers this tile so that the next unresolved tap can clear its red
                        // marking.
                        lastWrongIndex = index;
                    }

                    mediaPlayer.start();
                }
            }
        });
        imageViews.add(image);

        // Restores the green marking on a re-rendered tile from drawable resources. A wrong
        // marking is not restored here, because it is tracked only through lastWrongIndex.
        if(item.isCorrectlySelected()) {
            container.setBackgroundResource(R.drawable.correct_border);
            imageOverlay.setBackgroundResource(R.drawable.correct_background);
            imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_correct));
        }

        final LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);
        RelativeLayout.LayoutParams storyImageLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        storyImageLp.setMargins(0, 0, 0, 0);
        storyImageWrapper.setLayoutParams(storyImageLp);
        storyImageWrapper.setPadding(ScreenUtils.scale(10), ScreenUtils.scale(10), ScreenUtils.scale(10), ScreenUtils.scale(5));

        final TextView label = (TextView)container.findViewById(R.id.label);
        label.setSingleLine(true);
        label.setHorizontallyScrolling(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(0, ScreenUtils.scale(3), 0, 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17));

        // The label text is shown only when the setting asks for text below images, upper-cased
        // with the default locale when required. Otherwise the text is emptied, but the label
        // keeps its height.
        if(settings.isTextBelowImage()) {
            if (settings.isTextTypeUpper()) {
                label.setText(item.getLabel().toUpperCase());
            } else {
                label.setText(item.getLabel());
            }
            label.setTextColor(settings.getTextColor());
        } else {
            label.setText("");
        }

        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(45)));

        return container;
    }

    /**
     * Turns off click handling on each image view collected in imageViews.
     */
    private void disableAllItems() {
        for(RoundedImageView view : imageViews) {
            view.setEnabled(false);
        }
    }

    @Override
    public void printLayout() {
    }

    private StoryImageViewPage getPage(int pageIndex) {
        return pages.get(pageIndex);
    }

    @Override
    public void swapItems(int pageIndex, int itemIndex1, int itemIndex2) {
        getPage(pageIndex).swapItems(itemIndex1, itemIndex2);
    }

    @Override
    public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
        // With pageCount fixed at 1, no previous page exists for page 0, so this leaves the items
        // unchanged.
        int leftPageIndex = pageIndex - 1;
        if (leftPageIndex >= 0) {
            StoryImageViewPage startPage = getPage(pageIndex);
            StoryImageViewPage landingPage = getPage(leftPageIndex);

            StoryImageView item = startPage.removeItem(itemIndex);
            landingPage.addItem(item);
        }
    }

    @Override
    public void moveItemToNextPage(int pageIndex, int itemIndex) {
        // rightPageIndex is never below pageCount() here, because there is only one page, so no
        // item moves.
        int rightPageIndex = pageIndex + 1;
        if (rightPageIndex < pageCount()) {
            StoryImageViewPage startPage = getPage(pageIndex);
            StoryImageViewPage landingPage = getPage(rightPageIndex);

            StoryImageView item = startPage.removeItem(itemIndex);
            landingPage.addItem(item);
        }
    }

    /**
     * Removal is delegated to the page's own deleteItem.
     */
    @Override
    public void deleteItem(int pageIndex, int itemIndex) {
        getPage(pageIndex).deleteItem(itemIndex);
    }

    @Override
    public int deleteDropZoneLocation() {
        return 2;
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        /*if true, when the dragged item hovers a side of the screen, the view won't be zoomed*/
        return false;
    }
}
