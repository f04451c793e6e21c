/*
 * Shows a row of story images, one page per image, and snaps the scroll position to whole pages.
 * The list constructor stores the sizes and calls init, which builds one ScrollViewItem per image
 * and adds their views, in list order, to a horizontal LinearLayout. onTouch measures a drag's
 * horizontal distance between its first move and its release, moves activeItem by at most one
 * page, and smooth-scrolls to activeItem times itemWidth, telling the OnPageChangedListener about
 * each change. Tapping an image stops the sound on every item, plays its own sound and, with story
 * listing on, moves on a page.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroll view for displaying story images.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Minimum distance in pixels between the down and up points for onFling to count a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE= 50;
    /**
     * Minimum absolute horizontal fling velocity, in the pixels per second the GestureDetector
     * reports.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 800;
    /**
     * Divisor of itemWidth that gives the drag distance onTouch needs before it changes page.
     */
    private static final int SWIPE_PAGE_ON_FACTOR = 10;

    private GestureDetector gestureDetector;

    /**
     * Last scroll target in pixels, always a whole multiple of itemWidth.
     */
    private int scrollTo = 0;
    private int maxItem = 0;
    /**
     * Index of the page shown. Every method that changes it keeps it within 0 to maxItem - 1, and
     * it stays 0 when there are no images.
     */
    private int activeItem = 0;
    /**
     * Raw screen x where the current drag started; currentScrollX holds the raw x of its release.
     */
    private float prevScrollX = 0;
    private float currentScrollX;
    private Context context;
    /**
     * True until the first ACTION_MOVE of a gesture records that gesture's origin in prevScrollX.
     */
    private boolean start = true;
    private int itemWidth = 0;
    /**
     * Starts true and is checked first in onFling.
     */
    private boolean flingDisable = true;

    private List<StoryImage> storyImageList;
    private OnPageChangedListener onPageChangedListener;
    private List<ScrollViewItem> scrollViewItems;
    private int imageWidth;
    private int imageHeight;
    private int imageMargin;

    /**
     * Fills its parent but adds no content, because only the list constructor calls init.
     */
    public CustomHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CustomHorizontalScrollView(Context context, List<StoryImage> storyImageList, int imageWidth, int imageHeight, int imageMargin) {
        this(context);

        this.storyImageList = storyImageList;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageMargin = imageMargin;
        // The stride of one page, since each item gets imageMargin on its left. For example, 400
        // px images with 20 px margins give 420.
        this.itemWidth = imageWidth + imageMargin;

        init();
    }

    private void init(){
        // The page count that bounds activeItem.
        maxItem = this.storyImageList.size();

        // The view is its own gesture listener and touch listener, so onTouch sees each event
        // before HorizontalScrollView's own scrolling does.
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        LinearLayout scrollViewContent = new LinearLayout(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewContent.setLayoutParams(params);
        scrollViewContent.setOrientation(LinearLayout.HORIZONTAL);

        scrollViewItems = new ArrayList<>();

        for(int i = 0; i < storyImageList.size(); i++){
            // storyImageList must already be set at this point, because each item's constructor
            // reads it from this outer view.
            ScrollViewItem scrollViewItem = new ScrollViewItem(context, storyImageList.get(i), imageWidth, imageHeight, this);
            scrollViewItems.add(scrollViewItem);

            // Only the last item also gets a right margin, so the row ends with the same gap it
            // starts with.
            View view = scrollViewItem.buildView(imageMargin, i == storyImageList.size() - 1);
            scrollViewContent.addView(view);
        }

        this.addView(scrollViewContent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This returns true only when a listener callback returns true, and among them only
        // onFling can do so.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            boolean returnValue = gestureDetector.onTouchEvent(event);

            // Raw screen coordinates are used, so the drag distance is measured on the screen
            // rather than within the scrolled content.
            int x = (int) event.getRawX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A release with no move before it in this gesture is no drag.
                    if (start) {
                        prevScrollX = x;
                    }
                    start = true;
                    currentScrollX = x;

                    // With itemWidth 420, the threshold is 42 px. A drag from x 500 to x 440 gives
                    // 500 - 440 = 60 > 42, so the next page is shown.
                    int minSwipeDistance = itemWidth / SWIPE_PAGE_ON_FACTOR;

                    // A leftward drag goes forward and a rightward drag goes back. At either end
                    // of the list, the page stays as it is.
                    if ((prevScrollX - currentScrollX > minSwipeDistance)) {
                        if (activeItem < maxItem - 1) {
                            activeItem ++;
                            if (onPageChangedListener != null) {
                                onPageChangedListener.onPageChanged(activeItem);
                            }
                        }
                    } else if (currentScrollX - prevScrollX > minSwipeDistance) {
                        if (activeItem > 0) {
                            activeItem --;
                            if (onPageChangedListener != null) {
                                onPageChangedListener.onPageChanged(activeItem);
                            }
                        }
                    }

                    // Snaps even when the page did not change, so a short drag springs back to the
                    // current page. Returning true on the release keeps HorizontalScrollView's own
                    // handling of the release from running.
                    scrollTo = activeItem * itemWidth;
                    smoothScrollTo(scrollTo, 0);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only the first move of a gesture sets the origin, so later moves do not
                    // shift it.
                    if (start) {
                        prevScrollX = x;
                        start = false;
                    }
                    break;
                // However the last gesture ended (a release, a fling or a cancel), this one records
                // its own origin.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_CANCEL:
                    start = true;
                    break;
            }

            return returnValue;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here leaves the down event unconsumed by the gesture detector.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While this is set, onFling handles nothing and paging comes only from the drag logic in
        // onTouch.
        if(flingDisable){
            return false;
        }
        if (e1 == null || e2 == null) {
            return false;
        }

        float ptx1 = e1.getX();
        float ptx2 = e2.getX();

        boolean gestureHandled = false;

        // A fast swipe of more than 50 px to the left advances one page, and one to the right goes
        // back one page. Both also require a velocity above 800.
        if ((ptx1 - ptx2) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            if(activeItem < maxItem - 1) {
                activeItem ++;
            }

            gestureHandled = true;
        }
        if ((ptx2 - ptx1) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            if(activeItem > 0) {
                activeItem --;
            }

            gestureHandled = true;
        }


        // The listener hears about any accepted swipe, even one at the end of the list where
        // activeItem did not change.
        if (gestureHandled && onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(activeItem);
        }
        scrollTo = activeItem * itemWidth;
        smoothScrollTo(scrollTo, 0);
        return gestureHandled;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Consumes every touch, so neither the paging logic nor the native scrolling runs until
     * enableScroll is called.
     */
    public void disableScroll(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void enableScroll(){
        setOnTouchListener(this);
    }

    /**
     * Animates the scrollX property directly and does not notify onPageChangedListener. It does
     * nothing on the last page.
     */
    public void nextItem(){
        if(activeItem < maxItem - 1) {
            activeItem ++;
            scrollTo = activeItem * itemWidth;
            ObjectAnimator.ofInt(this, "scrollX", scrollTo).start();
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /**
     * Asks every item to stop its sound; each item stops only a player that is still playing.
     */
    public void stopMediaPlayer() {
        for (ScrollViewItem scrollViewItem : scrollViewItems) {
            scrollViewItem.stopMediaPlayer();
        }
    }

    /**
     * Listener triggered when current page displayed by scroll view changed.
     */
    public interface OnPageChangedListener {
        /**
         * Receives the new activeItem index.
         */
        void onPageChanged(int position);
    }

    /**
     * A non-static inner class, so it reads the outer view's storyImageList and activeItem.
     */
    public class ScrollViewItem {

        private Context context;
        private int imageWidth;
        private int imageHeight;
        private MediaPlayer mediaPlayer;
        private StoryImageView storyImageView;
        private Application application;
        private ApplicationSettings settings;
        private int numOfImages;
        private boolean isDefaultStory;
        private CustomHorizontalScrollView parent;

        /**
         * @param context context
         * @param storyImage story image
         * @param imageWidth image width
         * @param imageHeight image height
         * @param parent parent scroll view
         */
        public ScrollViewItem(Context context, StoryImage storyImage, int imageWidth, int imageHeight, CustomHorizontalScrollView parent) {
            this.context = context;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            // The application context must be this app's Application class, or this cast fails.
            application = ((Application) context.getApplicationContext());
            settings = application.getSettings();
            this.storyImageView = new StoryImageView(context, storyImage, application.getResourceLoader());
            this.numOfImages = settings.getNumOfImages();
            // Whether a story counts as a default one is judged from the first image's path alone,
            // and that result holds for every item.
            this.isDefaultStory = storyImageList.size() > 0 && storyImageList.get(0).getImagePath().contains("//defaults/");
            this.parent = parent;
        }

        /**
         * Each item is as tall as the screen minus a scaled 50. Its top margin grows from a scaled
         * 30 to 100 when the setting gives two images per page.
         */
        private View buildView(int itemMargin, boolean isLastItem) {
            View container = LayoutInflater.from(context).inflate(R.layout.story_image_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    imageWidth, Application.SCREEN_HEIGHT - ScreenUtils.scale(50));
            int topMargin = ScreenUtils.scale(30);
            if (numOfImages == 2) {
                topMargin = ScreenUtils.scale(100);
            }
            layoutParams.setMargins(itemMargin, topMargin, 0, 0);
            if (isLastItem) {
                layoutParams.setMargins(itemMargin, topMargin, itemMargin, 0);
            }
            container.setLayoutParams(layoutParams);

            buildStoryImageView(storyImageView, container);

            return container;
        }

        /**
         * Styles the rounded image and the label inside the inflated container, and wires up the
         * tap that plays the sound.
         */
        public void buildStoryImageView(final StoryImageView item, final View container) {
            final RoundedImageView image = container.findViewById(R.id.image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(item.getBitmap());
            image.setBorderColor(settings.getBorderColor());
            image.setCornerRadius(ScreenUtils.scale(10));
            image.setBorderWidth(2);
            image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any other item's sound first, so only one sound plays at a time.
                    parent.stopMediaPlayer();
                    String soundPath = item.getSoundPath();
                    // The male recording is used only for default stories when the voice type
                    // setting is "M".
                    if (isDefaultStory && settings.getVoiceType().equals("M")) {
                        soundPath = item.getMaleSoundPath();
                    }
                    // A null player means there is no sound to play, and the else branch then
                    // advances straight away.
                    mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), soundPath, null);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (settings.isStoryListingEnabled()) {
                                    // activeItem is read after nextItem has moved it, so the
                                    // activity's pagination shows the new page. The context must
                                    // be a TellAStoryActivity.
                                    CustomHorizontalScrollView.this.nextItem();
                                    ((TellAStoryActivity) context).changePaginationPage(activeItem);
                                }
                            }
                        });
                    } else {
                        if (settings.isStoryListingEnabled()) {
                            CustomHorizontalScrollView.this.nextItem();
                            ((TellAStoryActivity) context).changePaginationPage(activeItem);
                        }
                    }
                }
            });

            TextView label = container.findViewById(R.id.label);
            // The label uses a scaled 28 px, or 25 px with two images per page.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
            if (numOfImages == 2) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25));
            }
            label.setPadding(0, ScreenUtils.scale(5), 0, ScreenUtils.scale(10));
            if (settings.isTextBelowImage()) {
                if(settings.isTextTypeUpper()){
                    label.setText(item.getLabel().toUpperCase());
                }else{
                    label.setText(item.getLabel());
                }
                label.setTextColor(settings.getTextColor());
            } else {
                // With the text hidden, the label is kept but left empty, so its padding still
                // takes space.
                label.setText("");
            }
            label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * Stops and releases only a player that is still playing. If that throws, the reference is
         * dropped.
         */
        public void stopMediaPlayer() {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
    }
}
