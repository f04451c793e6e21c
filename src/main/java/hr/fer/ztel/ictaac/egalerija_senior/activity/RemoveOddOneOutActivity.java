/*
 * Runs the remove-the-odd-one-out exercise. It loads the chosen Story from the intent, refreshes
 * it, shuffles its images, and mixes in random images from a different story picked by the story
 * repository. RemoveOddOneOutAdapter receives both lists and fills a paged drag-and-drop grid.
 * openCongratsDialog is public so other code can end a round with it; replay redraws both sets of
 * images and rebuilds the grid behind a fade, and back finishes. A tutorial opens while its
 * setting is enabled, and dismissing it stores false for that setting.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.RemoveOddOneOutActivityUI;
import hr.fer.ztel.ictaac.egalerija_senior.adapter.RemoveOddOneOutAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.animation.AnimationFactory;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.TutorialDialog;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class RemoveOddOneOutActivity extends Activity {

    private RemoveOddOneOutActivityUI removeOddOneOutActivityUI = new RemoveOddOneOutActivityUI();

    /**
     * Assigned in initViews, which runs after refreshDAO has filled both image lists.
     */
    private PagedDragDropGrid pagedGridView;
    /**
     * Taken from the intent extras; later steps dereference it, so the intent must carry it.
     */
    private Story selectedStory;
    /**
     * Images from a different, randomly chosen story; these are the odd ones in the grid.
     */
    private List<StoryImage> otherStoryImages;
    /**
     * Shuffled images of the selected story itself.
     */
    private List<StoryImage> originalStoryImages;
    private Application application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before setContentView, because Android throws after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(removeOddOneOutActivityUI.bind(this));
        // apply the custom fonts
        ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));

        application = (Application) getApplication();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            selectedStory = (Story) bundle.get(Constants.STORY_OBJECT_INTENT_PARAM);
        }

        // Order matters: refreshDAO fills both lists, and initViews hands them to the adapter.
        refreshDAO();
        initViews();

        if (application.getSettings().isRemoveOddOneOutTutorialEnabled()) {
            openTutorial();
        }
    }

    private void initViews() {
        pagedGridView = (PagedDragDropGrid) findViewById(R.id.remove_odd_one_out_act_grid);
        ApplicationSettings.setBackgroundColor(application.getSettings(), pagedGridView);
        // The adapter gets the story's own images first and the images from the other story
        // second.
        pagedGridView.setAdapter(new RemoveOddOneOutAdapter(this, pagedGridView, originalStoryImages, otherStoryImages));

        TextView headerTitle = (TextView) findViewById(R.id.remove_odd_one_out_act_header_title);
        String storyName = getString(R.string.title_remove_odd_one_out) + ": " + selectedStory.getName();
        // Headers longer than 35 characters are cut. A 40-character title keeps its first 35
        // characters plus "...", which gives 38 characters.
        if (storyName.length() > 35) {
            storyName = storyName.substring(0, 35) + "...";
            headerTitle.setText(storyName);
        } else {
            headerTitle.setText(storyName);
        }
    }

    /**
     * Refreshes DAO model data and shuffles images so each time you visit this
     * activity, images will be scattered differently
     */
    private void refreshDAO() {
        try {
            // A failed refresh is only logged, and the story keeps the data it arrived with.
            application.getStoryRepository().getStoryDao().refresh(selectedStory);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(getLocalClassName(), e.getMessage());
        }
        originalStoryImages = selectedStory.getStoryImagesAsList();
        Collections.shuffle(originalStoryImages);
        // On each call, a new other story is drawn, and its images are chosen again by the image
        // repository.
        Story otherStory = application.getStoryRepository().getRandomStoryExcept(selectedStory);
        otherStoryImages = application.getStoryImageRepository().getRandomImagesForStory(otherStory);
    }

    /**
     * Shows the end-of-round dialog and sizes its window to fit the screen.
     */
    public void openCongratsDialog() {

        CongratsDialog congratsDialog = new CongratsDialog(this);
        // Not cancelable, so the dialog closes only through its actions, which arrive in onClose.
        congratsDialog.setCancelable(false);
        congratsDialog.setOnDialogActionListener(new CongratsDialog.OnDialogActionListener() {
            @Override
            public void onClose(CongratsDialog.OnAction onAction) {
                if (CongratsDialog.OnAction.REPLAY == onAction) {

                    // On replay, new images are drawn, including a new odd story, before the fade,
                    // so the rebuilt adapter uses the new lists.
                    refreshDAO();
                    // Image fade out before changing the grid
                    Animation animation = AnimationFactory.fadeOutAnimation(600, 0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            pagedGridView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Hidden while the old tiles are removed and the new adapter is set,
                            // then faded back in from alpha 0 to 1 over 600 ms.
                            pagedGridView.setVisibility(View.GONE);
                            pagedGridView.getGrid().removeAllViews();
                            pagedGridView.setAdapter(new RemoveOddOneOutAdapter(RemoveOddOneOutActivity.this, pagedGridView, originalStoryImages, otherStoryImages));
                            pagedGridView.setAlpha(0.0f);
                            pagedGridView.setVisibility(View.VISIBLE);
                            pagedGridView.animate().alpha(1.0f).setDuration(600);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    pagedGridView.startAnimation(animation);
                } else if (CongratsDialog.OnAction.BACK == onAction) {
                    finish();
                }
            }
        });
        congratsDialog.show();

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(congratsDialog.getWindow().getAttributes());
        // Each side is capped by the screen; with a scaled width of 900 on an 800 px wide screen,
        // the width would be 740.
        wlp.width = Math.min(ScreenUtils.scale(783), Application.SCREEN_WIDTH - 60);
        wlp.height = Math.min(ScreenUtils.scale(655), Application.SCREEN_HEIGHT);
        congratsDialog.getWindow().setAttributes(wlp);

    }

    private void openTutorial() {
        // The dismiss listener below stores false for the tutorial setting.
        TutorialDialog tutorialDialog = new TutorialDialog(this, getResources().getString(R.string.tutorial_remove), tutorialDialogOnDismissListener);
        tutorialDialog.show();
    }

    private DialogInterface.OnDismissListener tutorialDialogOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Stores false under the remove-odd-one-out tutorial key; commit writes synchronously.
            SharedPreferences.Editor editor = application.getSharedPreferences().edit();
            editor.putBoolean(Constants.SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL, false);
            editor.commit();
        }
    };

}
