/*
 * Home screen with the exercise menu. onCreate sizes the title image, pencil image, settings
 * button and three navigation buttons from scaled pixel values and the screen height. It launches
 * the intro splash at most once per Application instance, tracked by the isSplashShown flag. On
 * every resume with an empty database, it opens the loading splash and starts AssetImportService.
 * The three open...Activity methods each start a different story gallery, and the settings button
 * opens a SettingsDialog sized to the screen.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.service.AssetImportService;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

public class MainActivity extends Activity {

    /**
     * Cast from getApplication() in onCreate; it supplies the database checks, the splash flag and
     * the screen size.
     */
    private Application application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the window layout
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        application = (Application) getApplication();

        // The intro splash is skipped while the database is empty, because onResume shows the
        // loading splash in that case; the flag is set so it is not shown again.
        if (!application.isDbEmpty() && !application.isSplashShown()) {
            Intent splashIntent = new Intent(getApplicationContext(), IntroSplashActivity.class);
            startActivity(splashIntent);
            application.setSplashShown(true);
        }

        // Home name image construction
        ImageView homeName = (ImageView) findViewById(R.id.home_name);
        RelativeLayout.LayoutParams homeNameLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(556), ScreenUtils.scale(155));
        homeNameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        homeNameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Puts the bottom of the 155-high image a scaled 55 above the vertical centre. If scale
        // returned its input on an 800 px high screen, the margin would be 400 - 155 - 55 = 190,
        // so the image would end at 345, just above the buttons that start at 400.
        homeNameLp.topMargin = (Application.SCREEN_HEIGHT / 2) - ScreenUtils.scale(155) - ScreenUtils.scale(55);
        homeName.setLayoutParams(homeNameLp);

        ImageView pencilImage = (ImageView) findViewById(R.id.pencil);
        RelativeLayout.LayoutParams pencilImageLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(306), ScreenUtils.scale(222));
        pencilImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pencilImageLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pencilImageLp.topMargin = ScreenUtils.scale(62);
        pencilImage.setLayoutParams(pencilImageLp);

        Button settingsButton = (Button) findViewById(R.id.btn_settings);
        // The settings button gets its click listener here in code, unlike the three
        // open...Activity methods that take a View.
        RelativeLayout.LayoutParams settingsButtonLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(216), ScreenUtils.scale(376));
        settingsButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingsButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsButton.setLayoutParams(settingsButtonLp);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openSettings();
            }
        });
        // Gives the button a normal drawable and a pressed drawable.
        GraphicsUtils.setDrawablesForButton(this, settingsButton, R.drawable.postavke_button, R.drawable.postavke_button_pressed);

        // Navigation buttons container
        LinearLayout homeButtonsWrapper = (LinearLayout) findViewById(R.id.home_buttons_wrapper);
        RelativeLayout.LayoutParams homeButtonsWrapperLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        homeButtonsWrapperLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        homeButtonsWrapperLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The navigation buttons start at the vertical centre of the screen, just below the title
        // image.
        homeButtonsWrapperLp.topMargin = Application.SCREEN_HEIGHT / 2;
        homeButtonsWrapper.setLayoutParams(homeButtonsWrapperLp);

        Button tellAStoryButton = (Button) findViewById(R.id.btn_tell_a_story);
        // The wide story-telling button sits above the two narrower buttons, with a scaled gap of
        // 20 above it and 40 below it.
        LinearLayout.LayoutParams tellAStoryButtonLp = new LinearLayout.LayoutParams(ScreenUtils.scale(748), ScreenUtils.scale(102));
        tellAStoryButtonLp.topMargin = ScreenUtils.scale(20);
        tellAStoryButtonLp.bottomMargin = ScreenUtils.scale(40);
        tellAStoryButton.setLayoutParams(tellAStoryButtonLp);
        GraphicsUtils.setDrawablesForButton(this, tellAStoryButton, R.drawable.pricam_pricu, R.drawable.pricam_pricu_pressed);

        Button arrangeStoryButton = (Button) findViewById(R.id.btn_arrange_story);
        LinearLayout.LayoutParams arrangeStoryButtonLp = new LinearLayout.LayoutParams(ScreenUtils.scale(361), ScreenUtils.scale(101));
        // A scaled gap of 26 separates the arrange button from the remove-odd-one-out button next
        // to it.
        arrangeStoryButtonLp.rightMargin = ScreenUtils.scale(26);
        arrangeStoryButton.setLayoutParams(arrangeStoryButtonLp);
        GraphicsUtils.setDrawablesForButton(this, arrangeStoryButton, R.drawable.slozi_pricu, R.drawable.slozi_pricu_pressed);

        Button removeOddOneOutButton = (Button) findViewById(R.id.btn_remove_odd_one_out);
        LinearLayout.LayoutParams removeOddOneOutButtonLp = new LinearLayout.LayoutParams(ScreenUtils.scale(361), ScreenUtils.scale(101));
        removeOddOneOutButton.setLayoutParams(removeOddOneOutButtonLp);
        GraphicsUtils.setDrawablesForButton(this, removeOddOneOutButton, R.drawable.izbaci_uljeza, R.drawable.izbaci_uljeza_pressed);
    }

    /**
     * Open the view for selecting which story we want to tell
     */
    public void openTellAStoryActivity(View view) {
        // The View parameter gives this method the signature of an android:onClick handler.
        Intent intent = new Intent(this, StoryGallery1Activity.class);
        startActivity(intent);
    }

    /**
     * Open the view for selecting which story we want to arrange
     */
    public void openArrangeStoryActivity(View view) {
        Intent intent = new Intent(this, StoryGallery2Activity.class);
        startActivity(intent);
    }

    /**
     * Open the view for selecting which story we want to remove odd one out
     */
    public void openRemoveOddOneOutActivity(View view) {
        Intent intent = new Intent(this, StoryGallery3Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If database is empty, start the splash screen
        // while starting importing assets from first level
        if (application.isDbEmpty()) {
            Intent loadingIntent = new Intent(getApplicationContext(), LoadingSplashActivity.class);
            startActivity(loadingIntent);
            // The import service runs in the background while the loading splash is in front.
            startService(new Intent(this, AssetImportService.class));
        }
    }

    public void openSettings() {
        SettingsDialog settingsDialog = new SettingsDialog(this);
        // Unlike the congrats dialogs, this one can be closed by touching outside it.
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.show();

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(settingsDialog.getWindow().getAttributes());
        // Each side is capped by the screen: the width by the screen width minus 60, and the
        // height by the screen height.
        wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
        wlp.height = Math.min(ScreenUtils.scale(690), Application.SCREEN_HEIGHT);
        settingsDialog.getWindow().setAttributes(wlp);
    }
}
