/*
 * Shows a two-page settings dialog. Its controls are filled from the application's settings
 * object, and they are written to private shared preferences only when the save button is pressed.
 * onCreate binds the layout, then initViews finds the widgets and attaches listeners, then
 * readSettings pushes the stored values into those widgets. Because the listeners are already
 * attached by then, the setChecked calls in readSettings also fire them. User choices live in the
 * widgets' checked states and in the selectedNumOfStories and colour fields until saveSettings
 * copies them into an editor. A view flipper moves between the settings page and an information
 * page that holds a web view and the app version.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.animation.AnimationFactory;
import hr.fer.ztel.ictaac.egalerija_senior.components.SwitchButton;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.SettingsDialogUI;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

/**
 * Dialog for setting up application settings
 */
public class SettingsDialog extends Dialog {

    /**
     * Upper- and lower-case toggles work as one exclusive pair, kept opposite by
     * textTypeOnCheckedChangeListener.
     */
    private ToggleButton toggleButtonUpper;
    private ToggleButton toggleButtonLower;
    /**
     * These four switches show the inverse of their stored flags: checked means the stored boolean
     * is false, both when read and when saved.
     */
    private SwitchButton switchButtonTextBelowImage;
    private SwitchButton switchButtonStoryListing;
    private SwitchButton switchButtonArrangeStory;
    private SwitchButton switchButtonRemoveOddOneOut;
    /**
     * Story count chosen in the dialog. It starts at 6, is overwritten by readSettings through
     * selectNumberOfStories, and is saved exactly as last set.
     */
    private Integer selectedNumOfStories = 6;
    private ImageButton imageButtonStoriesNum6;
    private ImageButton imageButtonStoriesNum2;
    private ImageButton imageButtonStoriesNum1;
    private TextView textStoriesNum6;
    private TextView textStoriesNum2;
    private TextView textStoriesNum1;
    /**
     * Colours picked in ColorPickerDialog are held only here, with no widget showing them, until
     * saveSettings stores them.
     */
    private int selectedBackgroundColor;
    private int selectedBorderColor;
    private int selectedTextColor;
    /**
     * Female and male toggles are another exclusive pair, kept opposite by
     * voiceTypeOnCheckedChangeListener.
     */
    private ToggleButton toggleButtonMale;
    private ToggleButton toggleButtonFemale;
    private ViewFlipper viewFlipper;

    /**
     * readSettings takes its values from this object, while saveSettings writes through
     * sharedPreferences; this class never writes to the settings object.
     */
    private ApplicationSettings settings;
    private SharedPreferences sharedPreferences;
    /**
     * Selected and default looks for the three story-count buttons, built once in initViews and
     * shared by all three.
     */
    private Drawable numOfStoriesBorderSelected;
    private Drawable numOfStoriesBorderDefault;
    private int numOfStoriesTextDefault;
    private int numOfStoriesTextSelected;
    /**
     * Builds the dialog's view tree in code; onCreate uses the view it returns as the content
     * view.
     */
    private SettingsDialogUI sdUI = new SettingsDialogUI();
    private Context context;

    /**
     * Only gathers the storage objects, since views exist only after onCreate. The application
     * context must be an Application, or the cast throws ClassCastException.
     */
    public SettingsDialog(Context context) {
        super(context, R.style.RoundedDialogStyle);
        this.context = context;

        // Initialize settings and shared preferences manager
        sharedPreferences = context.getSharedPreferences(Constants.APP_SETTINGS, Context.MODE_PRIVATE);
        settings = ((Application) context.getApplicationContext()).getSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is added. readSettings must follow initViews because it writes
        // into the widgets that initViews looks up.
        super.onCreate(savedInstanceState);

        // Remove dialog title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Change dialog background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set content view
        setContentView(sdUI.bind(this));

        // Initialize views
        initViews();

        // Read stored settings
        readSettings();
    }

    /**
     * Initialize widget views and set click and check listeners
     */
    private void initViews() {

        // Initialize colors for number of stories selector
        numOfStoriesTextDefault = ContextCompat.getColor(context, R.color.default_text_color);
        // The selected text colour is also the border colour of the selected drawable below, so
        // the highlighted label and border match.
        numOfStoriesTextSelected = ContextCompat.getColor(context, R.color.text_btn_border_select);

        // Initialize border drawables for number of stories selector
        numOfStoriesBorderSelected = GraphicsUtils.getImageSelectionBorderDrawable(
                Color.WHITE,
                2,
                numOfStoriesTextSelected,
                ScreenUtils.scale(8));
        // Same call as the selected drawable apart from the border colour, so only the colour
        // tells the two states apart.
        numOfStoriesBorderDefault = GraphicsUtils.getImageSelectionBorderDrawable(
                Color.WHITE,
                2,
                ContextCompat.getColor(context, R.color.text_btn_border_default),
                ScreenUtils.scale(8));

        // Find layout elements and attach listeners
        toggleButtonUpper = (ToggleButton) findViewById(R.id.settings_btn_toggle_text_type_upper);
        toggleButtonLower = (ToggleButton) findViewById(R.id.settings_btn_toggle_text_type_lower);
        switchButtonTextBelowImage = (SwitchButton) findViewById(R.id.settings_btn_toggle_text_below_image);
        switchButtonStoryListing = (SwitchButton) findViewById(R.id.settings_btn_toggle_story_listing);

        imageButtonStoriesNum6 = (ImageButton) findViewById(R.id.settings_btn_stories_num_6);
        textStoriesNum6 = (TextView) findViewById(R.id.settings_text_stories_num_6);

        imageButtonStoriesNum2 = (ImageButton) findViewById(R.id.settings_btn_stories_num_2);
        textStoriesNum2 = (TextView) findViewById(R.id.settings_text_stories_num_2);

        imageButtonStoriesNum1 = (ImageButton) findViewById(R.id.settings_btn_stories_num_1);
        textStoriesNum1 = (TextView) findViewById(R.id.settings_text_stories_num_1);

        viewFlipper = (ViewFlipper) findViewById(R.id.settings_dialog_flipper);
        toggleButtonMale = (ToggleButton) findViewById(R.id.settings_voice_type_male);
        toggleButtonFemale = (ToggleButton) findViewById(R.id.settings_voice_type_female);

        switchButtonArrangeStory = (SwitchButton) findViewById(R.id.info_dialog_btn_toggle_arrange_story_tutorial);
        switchButtonRemoveOddOneOut = (SwitchButton) findViewById(R.id.info_dialog_btn_toggle_remove_odd_one_out_tutorial);

        // Attached before readSettings runs, so the setChecked calls made there trigger these
        // listeners too.
        toggleButtonUpper.setOnCheckedChangeListener(textTypeOnCheckedChangeListener);
        toggleButtonLower.setOnCheckedChangeListener(textTypeOnCheckedChangeListener);

        // All three story buttons share one listener, which tells them apart by view id and passes
        // the matching literal count.
        imageButtonStoriesNum6.setOnClickListener(numOfStoriesOnClickListener);
        imageButtonStoriesNum2.setOnClickListener(numOfStoriesOnClickListener);
        imageButtonStoriesNum1.setOnClickListener(numOfStoriesOnClickListener);

        toggleButtonFemale.setOnCheckedChangeListener(voiceTypeOnCheckedChangeListener);
        toggleButtonMale.setOnCheckedChangeListener(voiceTypeOnCheckedChangeListener);

        // The three colour buttons share one listener; it picks the title, starting colour and
        // extra picker buttons from the clicked id.
        Button buttonBackgroundColor = (Button) findViewById(R.id.settings_btn_background_color);
        buttonBackgroundColor.setOnClickListener(colorButtonsOnClickListener);

        Button buttonBorderColor = (Button) findViewById(R.id.settings_btn_border_color);
        buttonBorderColor.setOnClickListener(colorButtonsOnClickListener);

        Button buttonTextColor = (Button) findViewById(R.id.settings_btn_text_color);
        buttonTextColor.setOnClickListener(colorButtonsOnClickListener);

        // Info and save share dialogButtonsOnClickListener, which dispatches on the view id.
        RelativeLayout btnInfo = (RelativeLayout) findViewById(R.id.settings_button_info);
        btnInfo.setOnClickListener(dialogButtonsOnClickListener);

        RelativeLayout btnSave = (RelativeLayout) findViewById(R.id.settings_button_save);
        btnSave.setOnClickListener(dialogButtonsOnClickListener);

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.info_dialog_button_back);
        // Flips in the opposite direction to showInformation, returning from the information page
        // to the settings page.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
            }
        });

        // Load stylized information HTML document
        WebView infoWebView = (WebView) findViewById(R.id.info_dialog_webview);
        // Loads an HTML page bundled in the app's assets into the information page.
        infoWebView.loadUrl("file:///android_asset/info.html");

        WebSettings webSettings = infoWebView.getSettings();
        // Both a smaller text-size step and a default font size of 12 are set, shrinking the
        // information text.
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webSettings.setDefaultFontSize(12);

        // Display version of the application
        TextView appVersion = (TextView) findViewById(R.id.info_dialog_app_version);

        try {
            // Looks up this app's own package. If the lookup fails, the exception is swallowed and
            // the version view keeps whatever text the layout gave it.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }

    /**
     * Read application settings and show them in the dialog
     */
    public void readSettings() {

        // Read text type setting
        boolean isTextTypeUpper = settings.isTextTypeUpper();
        // Both toggles are set explicitly. With the listener attached, checking upper already
        // unchecks lower, so the second call then changes nothing and fires no callback.
        toggleButtonUpper.setChecked(isTextTypeUpper);
        toggleButtonLower.setChecked(!isTextTypeUpper);

        // Read text below image setting
        boolean isTextBelowImage = settings.isTextBelowImage();
        // Inverted on purpose: a stored true shows as an unchecked switch, matching the inversion
        // in saveSettings.
        switchButtonTextBelowImage.setChecked(!isTextBelowImage);

        // Read story listing setting
        boolean isStoryListingEnabled = settings.isStoryListingEnabled();
        switchButtonStoryListing.setChecked(!isStoryListingEnabled);

        // Read number of stories setting
        int numOfStories = settings.getNumOfImages();
        // Updates the button highlight and selectedNumOfStories together, so a save without any
        // tap writes the stored count back.
        selectNumberOfStories(numOfStories);

        // Read theme setting
        selectedBackgroundColor = settings.getBackgroundColor();
        // Colours only go into fields; nothing on the page displays them.
        selectedBorderColor = settings.getBorderColor();
        selectedTextColor = settings.getTextColor();

        // Read create story tutorial setting
        boolean isArrangeStoryTutorialEnabled = settings.isArrangeStoryTutorialEnabled();
        // Same inversion as the other switches: an enabled tutorial shows unchecked.
        switchButtonArrangeStory.setChecked(!isArrangeStoryTutorialEnabled);

        // Read remove odd one out tutorial setting
        boolean isRemoveOddOneOutTutorialEnabled = settings.isRemoveOddOneOutTutorialEnabled();
        switchButtonRemoveOddOneOut.setChecked(!isRemoveOddOneOutTutorialEnabled);

        // Read voice type setting
        String voiceType = settings.getVoiceType();
        // Only "F" and "M" check a toggle; any other value calls setChecked(false) on both. For
        // "F", checking female makes the listener uncheck male, and male's callback then sets
        // female to true, which it already is, so the chain stops.
        toggleButtonFemale.setChecked(voiceType.equals("F"));
        toggleButtonMale.setChecked(voiceType.equals("M"));
    }

    /**
     * Save application settings to shared preferences
     */
    private void saveSettings() {
        // Each widget state is turned back into stored form with the same inversions readSettings
        // applied, so opening and saving without changes writes back the same booleans, count and
        // colours.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.SETTINGS_TEXT_TYPE_UPPER, toggleButtonUpper.isChecked());
        editor.putBoolean(Constants.SETTINGS_TEXT_BELOW_IMAGE, !switchButtonTextBelowImage.isChecked());
        editor.putBoolean(Constants.SETTINGS_STORY_LISTING, !switchButtonStoryListing.isChecked());
        editor.putInt(Constants.SETTINGS_NUM_OF_IMAGES, selectedNumOfStories);
        editor.putInt(Constants.SETTINGS_BACKGROUND_COLOR, selectedBackgroundColor);
        editor.putInt(Constants.SETTINGS_BORDER_COLOR, selectedBorderColor);
        editor.putInt(Constants.SETTINGS_TEXT_COLOR, selectedTextColor);
        editor.putBoolean(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, !switchButtonArrangeStory.isChecked());
        editor.putBoolean(Constants.SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL, !switchButtonRemoveOddOneOut.isChecked());
        // Voice is "F" only when the female toggle is checked; every other state, including both
        // toggles unchecked, saves "M".
        editor.putString(Constants.SETTINGS_VOICE_TYPE, toggleButtonFemale.isChecked() ? "F" : "M");
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning without waiting for the write.
        editor.apply();
    }

    /**
     * Display application information and help
     */
    private void showInformation() {
        // Flips to the information page; the back button's listener flips RIGHT_LEFT to return.
        AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
    }

    /**
     * Display selected number of stories
     *
     * @param numOfStories number of stories [1/2/6]
     */
    private void selectNumberOfStories(int numOfStories) {
        // Exactly one button and its label get the selected look. Any value other than 1 or 2
        // highlights the 6 button, yet the given value is still stored: passing 4 shows 6 as
        // selected, and saveSettings writes 4.
        switch (numOfStories) {
            case 1: {
                imageButtonStoriesNum6.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderSelected);

                textStoriesNum6.setTextColor(numOfStoriesTextDefault);
                textStoriesNum2.setTextColor(numOfStoriesTextDefault);
                textStoriesNum1.setTextColor(numOfStoriesTextSelected);

                break;
            }
            case 2: {
                imageButtonStoriesNum6.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderSelected);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderDefault);

                textStoriesNum6.setTextColor(numOfStoriesTextDefault);
                textStoriesNum2.setTextColor(numOfStoriesTextSelected);
                textStoriesNum1.setTextColor(numOfStoriesTextDefault);

                break;
            }
            default: {
                imageButtonStoriesNum6.setBackgroundDrawable(numOfStoriesBorderSelected);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderDefault);

                textStoriesNum6.setTextColor(numOfStoriesTextSelected);
                textStoriesNum2.setTextColor(numOfStoriesTextDefault);
                textStoriesNum1.setTextColor(numOfStoriesTextDefault);

                break;
            }
        }

        // Records the value last passed in, which is what saveSettings writes.
        selectedNumOfStories = numOfStories;
    }

    /**
     * Listens for selection of buttons on the dialog
     */
    private View.OnClickListener dialogButtonsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only info and save are handled; any other id does nothing.
            switch (view.getId()) {

                case R.id.settings_button_info:
                    showInformation();
                    break;

                case R.id.settings_button_save:
                    // This is the only call to saveSettings, so closing the dialog any other way
                    // writes none of the dialog's changes.
                    saveSettings();
                    dismiss();
                    break;

            }
        }
    };

    /**
     * Listens for changes to text type
     */
    private CompoundButton.OnCheckedChangeListener textTypeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Keeps upper and lower opposite, so the pair is never both off. Tapping a checked
            // upper unchecks it, the listener checks lower, and lower's callback sets upper to
            // false, which it already is, so the chain stops with lower active.
            switch (compoundButton.getId()) {

                case R.id.settings_btn_toggle_text_type_upper:
                    if (isChecked)
                        toggleButtonLower.setChecked(false);
                    else
                        toggleButtonLower.setChecked(true);
                    break;

                case R.id.settings_btn_toggle_text_type_lower:
                    if (isChecked)
                        toggleButtonUpper.setChecked(false);
                    else
                        toggleButtonUpper.setChecked(true);
                    break;

            }
        }
    };

    /**
     * Listens for changes to number of stories
     */
    private View.OnClickListener numOfStoriesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.settings_btn_stories_num_6:
                    selectNumberOfStories(6);
                    break;

                case R.id.settings_btn_stories_num_2:
                    selectNumberOfStories(2);
                    break;

                case R.id.settings_btn_stories_num_1:
                    selectNumberOfStories(1);
                    break;

            }
        }
    };

    /**
     * Listens for changes to voice type
     */
    private CompoundButton.OnCheckedChangeListener voiceTypeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Same exclusive-pair logic as the text-type listener: tapping the active voice toggle
            // switches to the other one.
            switch (compoundButton.getId()) {
                case R.id.settings_voice_type_female:
                    if (isChecked)
                        toggleButtonMale.setChecked(false);
                    else
                        toggleButtonMale.setChecked(true);
                    break;

                case R.id.settings_voice_type_male:
                    if (isChecked)
                        toggleButtonFemale.setChecked(false);
                    else
                        toggleButtonFemale.setChecked(true);
                    break;
            }
        }
    };

    /**
     * Listens calls to show color picker for selected button
     */
    private View.OnClickListener colorButtonsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            // These defaults apply only if the id matches no case; each of the three buttons wired
            // in initViews matches one.
            String title = "";
            int selectedColor = Color.WHITE;
            boolean showDefaultButton = false;
            boolean showRemoveBorderButton = false;

            // Final so the picker callback, which runs after the user picks, knows which colour
            // field to update.
            final int id = view.getId();

            switch (id) {

                case R.id.settings_btn_background_color:
                    title = context.getString(R.string.settings_btn_background_color);
                    selectedColor = selectedBackgroundColor;
                    // Only the background picker offers a default button, and only the border
                    // picker offers a remove-border button.
                    showDefaultButton = true;
                    showRemoveBorderButton = false;
                    break;

                case R.id.settings_btn_border_color:
                    title = context.getString(R.string.settings_btn_border_color);
                    selectedColor = selectedBorderColor;
                    showDefaultButton = false;
                    showRemoveBorderButton = true;
                    break;

                case R.id.settings_btn_text_color:
                    title = context.getString(R.string.settings_btn_text_color);
                    selectedColor = selectedTextColor;
                    showDefaultButton = false;
                    showRemoveBorderButton = false;
                    break;

            }

            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context,
                    title,
                    selectedColor,
                    showDefaultButton,
                    showRemoveBorderButton,
                    new ColorPickerDialog.OnColorSelectedListener() {

                        @Override
                        public void onColorSelected(int color) {
                            // Updates only the matching field; the new colour is persisted only if
                            // the settings dialog is later saved.
                            switch (id) {

                                case R.id.settings_btn_background_color:
                                    selectedBackgroundColor = color;
                                    break;

                                case R.id.settings_btn_border_color:
                                    selectedBorderColor = color;
                                    break;

                                case R.id.settings_btn_text_color:
                                    selectedTextColor = color;
                                    break;
                            }

                        }
                    });

            // Lets a touch outside the picker close it.
            colorPickerDialog.setCanceledOnTouchOutside(true);
            colorPickerDialog.show();

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // The shown window's current attributes are copied, so only the width and height below
            // change when they are set back.
            wlp.copyFrom(colorPickerDialog.getWindow().getAttributes());

            // Width is the smaller of a scaled 600 and the screen width minus 60. For example,
            // with a scaled result of 900 and a screen 800 wide, the picker is 740 wide. Height is
            // capped by the full screen height, with no margin.
            wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
            wlp.height = Math.min(ScreenUtils.scale(600), Application.SCREEN_HEIGHT);

            colorPickerDialog.getWindow().setAttributes(wlp);
        }
    };
}
