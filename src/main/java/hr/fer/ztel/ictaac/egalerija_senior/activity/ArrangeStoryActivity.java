/*
 * Runs the arrange-story exercise. It takes a Story from the launching intent, refreshes it
 * through the story DAO, shuffles its images and passes them to a paged drag-and-drop grid through
 * ArrangeStoryImageAdapter. A row of dots below the grid marks the current page: buildPagination
 * creates one dot per page, and changePaginationPage moves the selected dot when the grid's
 * page-change listener fires. openCongratsDialog is public so other code can call it at the end of
 * a round; replay reshuffles and rebuilds the grid behind a fade, while back closes the activity.
 * While its setting is enabled, a tutorial dialog opens at start, and dismissing it stores false
 * for that setting.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.ArrangeStoryActivityUI;
import hr.fer.ztel.ictaac.egalerija_senior.adapter.ArrangeStoryImageAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.animation.AnimationFactory;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.TutorialDialog;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrangeStoryActivity extends Activity {

    /**
     * Builds the view tree that bind returns for setContentView; the ids used with findViewById
     * below come from that tree.
     */
    private ArrangeStoryActivityUI arrangeStoryUI = new ArrangeStoryActivityUI();

    /**
     * Assigned in style(), so anything that touches the grid must run after style().
     */
    private PagedDragDropGrid pagedGridView;
    /**
     * Page count computed in onCreate from the image count; Math.max keeps it at least 1.
     */
    private int numberOfPages;
    /**
     * Index of the dot drawn as selected; changePaginationPage reads it to reset the previous dot
     * before marking the new one.
     */
    private int currentPageNumber;
    /**
     * Shuffled images of the current story; every refreshDAO call replaces this list.
     */
    private List<StoryImage> storyImages;
    /**
     * One dot per grid page, so dot indexes match the page numbers the grid reports; the list is
     * empty when there is a single page.
     */
    private List<ImageView> pagination;
    /**
     * Row of dots centred at the bottom of the content frame, created in style().
     */
    private LinearLayout paginationHolder;
    private Story story;
    private Application application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(arrangeStoryUI.bind(this));

        // apply the custom fonts
        ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));
        application = (Application) getApplication();
        // Tints the grid view with the background colour stored in the application settings.
        ApplicationSettings.setBackgroundColor(application.getSettings(), findViewById(R.id.arrange_story_grid));

        Bundle bundle = getIntent().getExtras();
        // The intent must carry the Story under this key: with no extras, story stays null, and
        // refreshDAO and style() both dereference it.
        if (bundle != null) this.story = (Story) bundle.get(Constants.STORY_OBJECT_INTENT_PARAM);

        // Order matters: refreshDAO fills storyImages, and style() needs that list for the adapter
        // and the page count.
        refreshDAO();
        style();

        if (application.getSettings().isArrangeStoryTutorialEnabled()) {
            openTutorial();
        }
        // set pagination callback
        pagedGridView.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(final int newPageNumber) {
                ArrangeStoryActivity.this.changePaginationPage(newPageNumber);
            }
        });

        // build the pagination for the grid pages
        numberOfPages = Math.max((int) Math.ceil(storyImages.size() / 6.0), 1);
        // Rebuilds the dots that style() already created; buildPagination clears the old ones
        // first, so they are not doubled.
        buildPagination(numberOfPages);
        changePaginationPage(0);
    }

    /**
     * Refreshes DAO model data and shuffles images so each time you visit this
     * activity, images will be scattered differently
     */
    private void refreshDAO() {
        // A failed refresh is only logged, and the story keeps the data it had when it arrived in
        // the intent.
        try {
            application.getStoryRepository().getStoryDao().refresh(story);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(getLocalClassName(), e.getMessage());
        }
        storyImages = story.getStoryImagesAsList();
        // Shuffled in place, so the adapter receives the images in a new random order on each
        // visit or replay.
        Collections.shuffle(storyImages);
    }

    private void openTutorial() {
        // The dismiss listener below runs however the dialog closes.
        TutorialDialog tutorialDialog = new TutorialDialog(this, getResources().getString(R.string.tutorial_arrange), tutorialDialogOnDismissListener);
        tutorialDialog.show();
    }

    private DialogInterface.OnDismissListener tutorialDialogOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Stores false under the arrange-story tutorial key; commit writes synchronously
            // before returning.
            SharedPreferences.Editor editor = application.getSharedPreferences().edit();
            editor.putBoolean(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, false);
            editor.commit();
        }
    };

    private void style() {
        // set the content header title
        TextView headerTitle = (TextView) findViewById(R.id.arrange_story_header_title);
        // The header shows the localized title followed by ": " and the story name.
        headerTitle.setText(getResources().getString(R.string.title_arrange_story) + ": " + story.getName());

        // pagination holder
        paginationHolder = new LinearLayout(this);
        FrameLayout.LayoutParams paginationHolderLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paginationHolderLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        paginationHolderLp.bottomMargin = ScreenUtils.scale(4);
        paginationHolder.setGravity(Gravity.CENTER);
        paginationHolder.setLayoutParams(paginationHolderLp);
        // android.R.id.content is a FrameLayout, which is why FrameLayout.LayoutParams are used
        // for the holder above.
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(paginationHolder);

        // Paged drop grid
        pagedGridView = (PagedDragDropGrid) findViewById(R.id.arrange_story_grid);

        // The adapter gets the activity, the shuffled list and the grid it fills.
        pagedGridView.setAdapter(new ArrangeStoryImageAdapter(this, storyImages, pagedGridView));

        // Uses the same six-per-page formula as onCreate; this local value shadows the field and
        // does not set it.
        int numberOfPages = Math.max((int) Math.ceil(storyImages.size() / 6.0), 1);

        buildPagination(numberOfPages);
        changePaginationPage(0);
    }

    /**
     * Shows the end-of-round dialog and sizes its window to fit the screen.
     */
    public void openCongratsDialog() {

        CongratsDialog congratsDialog = new CongratsDialog(this);
        // Not cancelable, so the dialog closes only through its own actions, which arrive in
        // onClose.
        congratsDialog.setCancelable(false);
        congratsDialog.setOnDialogActionListener(new CongratsDialog.OnDialogActionListener() {
            @Override
            public void onClose(CongratsDialog.OnAction onAction) {
                if (CongratsDialog.OnAction.REPLAY == onAction) {

                    // Reshuffles first, so the adapter built when the fade ends receives the new
                    // order.
                    refreshDAO();
                    // Image fade out before changing the grid
                    Animation animation = AnimationFactory.fadeOutAnimation(600, 0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Makes sure the grid is visible so the fade-out can be seen.
                            pagedGridView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // The grid stays hidden while its old tiles are cleared and a fresh
                            // adapter is set, then it fades back in from alpha 0 to 1 over 600 ms.
                            pagedGridView.setVisibility(View.GONE);
                            pagedGridView.getGrid().removeAllViews();
                            // The page dots are left as they are when the grid is rebuilt.
                            pagedGridView.setAdapter(new ArrangeStoryImageAdapter(ArrangeStoryActivity.this, storyImages, pagedGridView));
                            pagedGridView.setAlpha(0.0f);
                            pagedGridView.setVisibility(View.VISIBLE);
                            pagedGridView.animate().alpha(1.0f).setDuration(600);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // The fade starts now, and the grid swap waits for onAnimationEnd.
                    pagedGridView.startAnimation(animation);
                } else if (CongratsDialog.OnAction.BACK == onAction) {
                    finish();
                }
            }
        });
        congratsDialog.show();

        // The size is set on the shown window: each side is capped by the screen. For example, if
        // scale(783) gave 900 on an 800 px wide screen, the width would be min(900, 740) = 740.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(congratsDialog.getWindow().getAttributes());
        wlp.width = Math.min(ScreenUtils.scale(783), Application.SCREEN_WIDTH - 60);
        wlp.height = Math.min(ScreenUtils.scale(656), Application.SCREEN_HEIGHT);
        congratsDialog.getWindow().setAttributes(wlp);

    }

    /**
     * On later calls it empties both the list and the holder before adding dots, so dots never
     * pile up; with one page it adds none, leaving pagination empty.
     */
    private void buildPagination(int numberOfPages) {
        if (pagination == null) {
            pagination = new ArrayList<>();
        } else {
            pagination.clear();
            paginationHolder.removeAllViews();
        }

        if (numberOfPages > 1) {
            for (int i = 0; i < numberOfPages; i++) {
                ImageView paginationDot = new ImageView(this);
                // Each dot is scaled to 16 by 15, and every dot after the first gets a scaled gap
                // of 10 on its left.
                LinearLayout.LayoutParams paginationDotLp = new LinearLayout.LayoutParams(ScreenUtils.scale(16), ScreenUtils.scale(15));
                if (i > 0) paginationDotLp.leftMargin = ScreenUtils.scale(10);
                paginationDot.setLayoutParams(paginationDotLp);
                paginationDot.setImageResource(R.drawable.pagination_dot_unselected);
                pagination.add(paginationDot);
                paginationHolder.addView(paginationDot);
            }
        }
    }

    /**
     * Change pagination visuals on page change
     *
     * @param newPageNumber New page number
     */
    public void changePaginationPage(int newPageNumber) {
        // Does nothing when there are no dots or the page is past the last dot; with 3 dots, pages
        // 0 to 2 move the selection and page 3 is ignored.
        if (!pagination.isEmpty() && newPageNumber <= pagination.size() - 1) {
            pagination.get(currentPageNumber).setImageResource(R.drawable.pagination_dot_unselected);
            pagination.get(newPageNumber).setImageResource(R.drawable.pagination_dot_selected);
            // Remembered so the next call can reset this dot to unselected.
            currentPageNumber = newPageNumber;
        }
    }
}
