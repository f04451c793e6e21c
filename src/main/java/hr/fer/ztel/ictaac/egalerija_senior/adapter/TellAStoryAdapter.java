/*
 * Supplies a paged two-by-three grid of story images to a PagedDragDropGrid, splitting the given
 * list into pages of up to six items. The grid calls view for each slot to get a square tile with
 * an optional label. Tapping an image stops any clip still playing and plays the item's sound,
 * using the male recording for a default story when the voice setting is "M". Swap, move and
 * delete requests are delegated to the StoryImageViewPage objects, and stopMediaPlayer is public
 * so the player can also be stopped from outside the adapter.
 */
package hr.fer.ztel.ictaac.egalerija_senior.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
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
import hr.fer.ztel.ictaac.egalerija_senior.components.RoundedImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageViewPage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TellAStoryAdapter implements PagedDragDropGridAdapter {
    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 3;

    private Context context;
    private PagedDragDropGrid gridView;
    private Application application;
    private ApplicationSettings settings;

    private List<StoryImageViewPage> pages = new ArrayList<StoryImageViewPage>();
    private MediaPlayer mediaPlayer;

    private int imageWidth;
    private int imageHeight;
    private boolean isDefaultStory;

    public TellAStoryAdapter(Context context, List<StoryImage> storyImageList, PagedDragDropGrid gridView) {
        this.context = context;
        this.gridView = gridView;
        application = (Application) context.getApplicationContext();
        settings = application.getSettings();
        // A story counts as default when its first image path contains "//defaults/". An empty
        // list gives false, and only the first image is checked.
        isDefaultStory = storyImageList.size() > 0 && storyImageList.get(0).getImagePath().contains("//defaults/");

        int headerHeight = ScreenUtils.scale(50);
        // Besides the header and three margins, two scaled 40 allowances are subtracted, one per
        // row, because each tile is later made scale(40) taller for its label. The rest is split
        // across the two rows and reused as the width.
        imageHeight = (application.getScreenHeight() - headerHeight - 3 * ScreenUtils.scale(10) - ScreenUtils.scale(40) - ScreenUtils.scale(40))/2;
        imageWidth = imageHeight;
        initializeGridView(storyImageList);
    }

    /**
     * Starts a new page every six items and passes the starting item index, not the page number,
     * to StoryImageViewPage. For example, 14 images give pages starting at 0, 6 and 12 that hold
     * 6, 6 and 2 items.
     */
    private void initializeGridView(List<StoryImage> storyImageList) {
        ResourceLoader resourceLoader = application.getResourceLoader();

        StoryImageViewPage page = null;
        for (int i = 0; i < storyImageList.size(); i++) {
            if (i % (COLUMN_COUNT * ROW_COUNT) == 0) {
                if (page != null) {
                    pages.add(page);
                }
                page = new StoryImageViewPage(i, gridView);
            }

            page.addItem(new StoryImageView(context, storyImageList.get(i), resourceLoader));
        }

        // The last page, which may be partial, is added only after the loop.
        if (page != null) {
            pages.add(page);
        }

        // An empty image list still yields one empty page, so pageCount never reports zero.
        if (pages.isEmpty()) {
            pages.add(new StoryImageViewPage(0, gridView));
        }
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    /**
     * A page number past the list gives an empty list, so itemCountInPage returns 0 instead of
     * throwing.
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

    @Override
    public Object getItemAt(int page, int index) {
        return null;
    }

    private StoryImageView getItem(int page, int index) {
        return itemsInPage(page).get(index);
    }

    /**
     * Builds a new tile on each call. The container is the image height plus scale(40), which
     * matches the scaled 40 label height set at the end.
     */
    @Override
    public View view(int page, final int index) {
        final StoryImageView item = getItem(page, index);

        //derive the view from the layout
        final RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.story_image_view, null);
        container.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight + ScreenUtils.scale(40)));

        final RoundedImageView image = (RoundedImageView) container.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(item.getBitmap());
        image.setBorderColor(settings.getBorderColor());
        image.setCornerRadius(ScreenUtils.scale(10));
        image.setBorderWidth(2);
        image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMediaPlayer();

                String soundPath = item.getSoundPath();
                // The male recording replaces the item's sound path only for default stories with
                // voice type "M"; a null path then plays nothing.
                if(isDefaultStory && settings.getVoiceType().equals("M")) {
                    soundPath = item.getMaleSoundPath();
                }

                if(soundPath != null) {
                    mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), soundPath, null);
                    // A null player is skipped rather than started.
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }
        });

        final LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);
        FrameLayout.LayoutParams storyImageLp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        storyImageLp.setMargins(0,0,0,0);
        storyImageWrapper.setLayoutParams(storyImageLp);
        storyImageWrapper.setPadding(0, 0, 0, ScreenUtils.scale(5));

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

        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(40)));

        return container;
    }

    @Override
    public void printLayout() {
    }

    private StoryImageViewPage getPage(int pageIndex) {
        return pages.get(pageIndex);
    }

    @Override
    public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
        getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
    }

    @Override
    public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
        int leftPageIndex = pageIndex - 1;
        // Items move only to an existing neighbour page: the item is removed from its own page and
        // added to the page on the left.
        if (leftPageIndex >= 0) {
            StoryImageViewPage startPage = getPage(pageIndex);
            StoryImageViewPage landingPage = getPage(leftPageIndex);

            StoryImageView item = startPage.removeItem(itemIndex);
            landingPage.addItem(item);
        }
    }

    @Override
    public void moveItemToNextPage(int pageIndex, int itemIndex) {
        int rightPageIndex = pageIndex + 1;
        // The bound check against pageCount keeps the last page from moving items into a page that
        // does not exist.
        if (rightPageIndex < pageCount()) {
            StoryImageViewPage startPage = getPage(pageIndex);
            StoryImageViewPage landingPage = getPage(rightPageIndex);

            StoryImageView item = startPage.removeItem(itemIndex);
            landingPage.addItem(item);
        }
    }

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

    /**
     * Only a player that is currently playing is stopped and released. Any exception thrown while
     * checking or stopping clears the reference.
     */
    public void stopMediaPlayer() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            mediaPlayer = null;
        }
    }
}
