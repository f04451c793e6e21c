/*
 * Hosts a three-tab dialog (image, label, sound) for creating or editing one story image and
 * passes a shared TabData model between the tab fragments. onCreate builds the header and tabs and
 * reads a Story or StoryImage from the intent. It enables only the image tab, or all three when
 * editing, then shows the image tab. Fragments call back through the listener interfaces to enable
 * tabs, move on to the next tab, replace the shared TabData and finish with the built StoryImage.
 * Photos from the camera or gallery go through ContentManager and are published as sticky
 * PhotoEvents, with the source flag kept across recreation.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.stfalcon.contentmanager.ContentManager;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.egalerija_senior.components.OnFinishedCreatingStoryImageListener;
import hr.fer.ztel.ictaac.egalerija_senior.components.OnTabDataChangeListener;
import hr.fer.ztel.ictaac.egalerija_senior.components.OnTabStatusChangeListener;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabData;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabDefinition;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabFragment;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabFragmentImage;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabFragmentLabel;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabFragmentSound;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.events.PhotoEvent;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class StoryImageDialogActivity extends Activity implements TabHost.OnTabChangeListener, OnTabStatusChangeListener, OnTabDataChangeListener, OnFinishedCreatingStoryImageListener, ContentManager.PickContentListener {

    private Application application;

    // Text color of the selected tab.
    private int colorSelected;
    // Text color of the tab while not selected.
    private int colorNormal;

    // Drawable for the tab icon while enabled.
    private Drawable tabIconGreenCircle;
    // Drawable for the tab icon while disabled.
    private Drawable tabIconHollowCircle;
    // Drawable for the tab icon on select.
    private Drawable tabIconOrangeCircle;

    // Button for closing the activity.
    private RelativeLayout closeButton;

    // Global model object.
    private TabData globalTabData;

    private TabHost tabHost;
    private TabWidget tabWidget;

    /**
     * A TreeMap iterates in ascending key order, so tabs are added in index order. Code elsewhere
     * calls tabWidget.getChildAt with these index constants, so each constant must equal its tab's
     * position. The fragment instances are made once, when the class loads, and every instance of
     * this activity reuses them.
     */
    private static final Map<Integer, TabDefinition> TABS;
    static {
        TABS = new TreeMap<Integer, TabDefinition>();
        TABS.put(Constants.IMAGE_TAB_INDEX, new TabDefinition(R.id.tab1, R.layout.tab_image_content, R.string.tab_image, Constants.IMAGE_TAB_TAG, "1", new TabFragmentImage()));
        TABS.put(Constants.LABEL_TAB_INDEX, new TabDefinition(R.id.tab2, R.layout.tab_label_content, R.string.tab_label, Constants.LABEL_TAB_TAG, "2", new TabFragmentLabel()));
        TABS.put(Constants.SOUND_TAB_INDEX, new TabDefinition(R.id.tab3, R.layout.tab_sound_content, R.string.tab_sound, Constants.SOUND_TAB_TAG, "3", new TabFragmentSound()));
    }

    private ContentManager contentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity is both the host and the listener, so picked or captured content arrives
        // in onContentLoaded.
        contentManager = new ContentManager(this, this);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_story_image);

        // request permissions for recording audio and writing external storage
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The results arrive in onRequestPermissionsResult, which matches them to the
            // permissions array by position.
            requestPermissions(permissions, REQUEST_CODE);
        }


        // Runs after setContentView because it walks the inflated content view.
        ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));

        application = (Application) getApplication();

        styleHeader();

        tabHost = findViewById(android.R.id.tabhost);
        // A TabHost looked up with findViewById must have setup() called before addTab.
        tabHost.setup();

        RelativeLayout.LayoutParams tabHostLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pushes the tabs down by the header's height, which styleHeader also sets to scale(50),
        // so the tabs start just below the header.
        tabHostLP.topMargin = ScreenUtils.scale(50);
        tabHost.setLayoutParams(tabHostLP);

        tabWidget = tabHost.getTabWidget();

        for (Map.Entry<Integer, TabDefinition> tabEntry : TABS.entrySet()) {
            tabHost.addTab(createTab(getLayoutInflater(), tabEntry.getValue()));
        }

        Bundle extras = getIntent().getExtras();

        // The intent must carry a Story or a StoryImage, because globalTabData is read below
        // without a null check. If both are present, the StoryImage wins, since it is assigned
        // second.
        if (extras != null) {
            if (extras.get(Constants.STORY_OBJECT_INTENT_PARAM) != null) {
                Story story = (Story) extras.get(Constants.STORY_OBJECT_INTENT_PARAM);

                globalTabData = new TabData();
                globalTabData.setStory(story);

                // The images count passed by the caller becomes the TabData index.
                int count = extras.getInt(Constants.STORY_IMAGES_COUNT_INTENT_PARAM);
                globalTabData.setIndex(count);
            }
            if (extras.get(Constants.STORY_IMAGE_OBJECT_INTENT_PARAM) != null) {
                StoryImage storyImage = (StoryImage) extras.get(Constants.STORY_IMAGE_OBJECT_INTENT_PARAM);

                globalTabData = new TabData(this, storyImage);
            }
        }

        showTabDividersStyled();

        tabIconGreenCircle = GraphicsUtils.createTabCircle(getResources().getColor(R.color.tab_icon_green), getResources().getColor(R.color.tab_icon_green));
        tabIconOrangeCircle = GraphicsUtils.createTabCircle(getResources().getColor(R.color.tab_icon_orange), getResources().getColor(R.color.tab_icon_orange));
        tabIconHollowCircle = GraphicsUtils.createTabCircle(Color.TRANSPARENT, getResources().getColor(R.color.tab_icon_hollow));

        colorSelected = getResources().getColor(R.color.tab_text_selected);
        colorNormal = getResources().getColor(R.color.tab_text_normal);

        // Every indicator starts disabled in createTab. Only the image tab is opened here, unless
        // TabData reports editing, in which case the label and sound tabs open too.
        toggleTabState(true, Constants.IMAGE_TAB_INDEX);

        if (globalTabData.isEditing()) {
            toggleTabState(true, Constants.LABEL_TAB_INDEX);
            toggleTabState(true, Constants.SOUND_TAB_INDEX);

            TextView title = findViewById(R.id.header_title);
            title.setText(getResources().getString(R.string.edit_story_image));
        }

        // Paints the image tab as selected after toggleTabState has given it the plain enabled
        // styling.
        changeTabStylingOnSelect(Constants.IMAGE_TAB_INDEX);

        tabHost.setOnTabChangedListener(this);

        if (TABS.size() > 0) {
            // The listener is registered after the tabs are added, so it never fired for the
            // initial tab. Calling it by hand loads that tab's fragment and data.
            onTabChanged(TABS.get(Constants.IMAGE_TAB_INDEX).getTag());
        }

        closeButton = findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCloseConfirmDialog();
            }
        });
    }

    /**
     * Yes closes with no result set, so the caller receives RESULT_CANCELED. No only dismisses the
     * dialog.
     */
    private void showCloseConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_warning);

        if (globalTabData.isEditing()) {
            builder.setMessage(R.string.dialog_cancel_editing_story_image);
        } else {
            builder.setMessage(R.string.dialog_cancel_creating_story_image);
        }

        builder.setPositiveButton(R.string.dialog_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.setNegativeButton(R.string.dialog_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Builds one indicator showing the tab's number in a circle and its label. It starts disabled
     * and hollow until toggleTabState enables it.
     */
    private TabHost.TabSpec createTab(LayoutInflater inflater, TabDefinition tabDefinition) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabDefinition.getTag());

        View tabIndicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

        int height = ScreenUtils.scale(50);

        LinearLayout tabContainer = tabIndicator.findViewById(R.id.tab_container);
        // Width 0 with weight 1 makes the three indicators share the widget's width equally.
        LinearLayout.LayoutParams tabContainerLp = new LinearLayout.LayoutParams(0,  height);
        tabContainerLp.weight = 1;
        tabContainer.setLayoutParams(tabContainerLp);
        tabContainer.setPadding(ScreenUtils.scale(5), ScreenUtils.scale(5), ScreenUtils.scale(5), ScreenUtils.scale(5));

        RelativeLayout iconWrapper = tabIndicator.findViewById(R.id.icon_wrapper);
        iconWrapper.setPadding(0, 0, ScreenUtils.scale(20), 0);

        TextView icon = tabIndicator.findViewById(R.id.icon);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(30), ScreenUtils.scale(30));
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(iconLp);
        icon.setText(tabDefinition.getNumber());
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15));
        icon.setBackgroundDrawable(GraphicsUtils.createTabCircle(Color.TRANSPARENT, getResources().getColor(R.color.tab_icon_hollow)));

        TextView label = tabIndicator.findViewById(R.id.label);
        label.setText(tabDefinition.getLabel());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));

        tabIndicator.setEnabled(false);
        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(tabDefinition.getTabContentViewId());
        return tabSpec;
    }

    /**
     * Each tag's fragment is added only once. Later switches find it by tag and leave it in place
     * in its own content container.
     */
    private void switchTab(String tag, Fragment fragment, int tabContentViewId) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment current = fragmentManager.findFragmentByTag(tag);
        if (current == null) {
            fragmentManager.beginTransaction().replace(tabContentViewId, fragment, tag).commit();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // An unknown tag maps to -1. changeTab then matches no case and changes nothing, and the
        // check below throws.
        int tabIndex = getIndexFromTag(tabId);

        changeTab(tabIndex);

        if (!TABS.containsKey(tabIndex)) {
            throw new IllegalArgumentException("The specified tab id '" + tabId + "' does not exist.");
        }

        TabDefinition tab = TABS.get(tabIndex);

        // After the activity is recreated, the fragment manager holds restored instances under
        // the tags, and those are the ones shown.
        Fragment shown = getFragmentManager().findFragmentByTag(tabId);
        ((TabFragment) (shown != null ? shown : tab.getFragment())).changeTabData(globalTabData);

        switchTab(tabId, tab.getFragment(), tab.getTabContentViewId());

    }

    private int getIndexFromTag(String tabId) {
        if (Constants.IMAGE_TAB_TAG.equals(tabId)) {
            return Constants.IMAGE_TAB_INDEX;
        } else if (Constants.LABEL_TAB_TAG.equals(tabId)) {
            return Constants.LABEL_TAB_INDEX;
        } else if (Constants.SOUND_TAB_TAG.equals(tabId)) {
            return Constants.SOUND_TAB_INDEX;
        }

        return -1;
    }

    /**
     * Exactly one tab gets the selected orange styling. The other two get green or hollow styling,
     * depending on whether they are enabled.
     */
    private void changeTab(int tabIndex) {
        switch (tabIndex) {
            case Constants.IMAGE_TAB_INDEX:
                changeTabStylingOnSelect(Constants.IMAGE_TAB_INDEX);
                changeTabStyling(Constants.LABEL_TAB_INDEX);
                changeTabStyling(Constants.SOUND_TAB_INDEX);
                break;
            case Constants.LABEL_TAB_INDEX:
                changeTabStyling(Constants.IMAGE_TAB_INDEX);
                changeTabStylingOnSelect(Constants.LABEL_TAB_INDEX);
                changeTabStyling(Constants.SOUND_TAB_INDEX);
                break;
            case Constants.SOUND_TAB_INDEX:
                changeTabStyling(Constants.IMAGE_TAB_INDEX);
                changeTabStyling(Constants.LABEL_TAB_INDEX);
                changeTabStylingOnSelect(Constants.SOUND_TAB_INDEX);
                break;
        }
    }

    /**
     * Repaints with the unselected styling even for the current tab, so enabling the current tab
     * replaces its orange selected look until the next tab change.
     */
    public void toggleTabState(boolean enabled, int tabIndex) {
        tabWidget.getChildAt(tabIndex).setEnabled(enabled);
        changeTabStyling(tabIndex);
    }

    /**
     * Called by fragments. The tag must be one of the three tab tags, because any other tag gives
     * index -1, and getChildAt(-1) finds no view.
     */
    @Override
    public void enableTab(String tabTag) {
        toggleTabState(true, getIndexFromTag(tabTag));
    }

    @Override
    public void disableTab(String tabTag) {
        toggleTabState(false, getIndexFromTag(tabTag));
    }

    /**
     * TabHost.setCurrentTab fires onTabChanged only when the index differs from the current tab.
     */
    private void selectTab(int tabIndex) {
        tabHost.setCurrentTab(tabIndex);
    }

    private void changeTabStylingOnSelect(int tabIndex) {
        View tabIndicator = tabWidget.getChildAt(tabIndex);

        // Only the selected style sets the label to colorSelected. changeTabStyling resets it to
        // colorNormal.
        TextView title = tabIndicator.findViewById(R.id.label);
        title.setTextColor(colorSelected);

        TextView icon = tabIndicator.findViewById(R.id.icon);
        icon.setBackgroundDrawable(tabIconOrangeCircle);
        icon.setTextColor(Color.WHITE);
    }

    private void changeTabStyling(int tabIndex) {
        View tabIndicator = tabWidget.getChildAt(tabIndex);

        TextView icon = tabIndicator.findViewById(R.id.icon);
        TextView label = tabIndicator.findViewById(R.id.label);

        if (tabIndicator.isEnabled()) {
            icon.setBackgroundDrawable(tabIconGreenCircle);
            icon.setTextColor(Color.WHITE);
            label.setTextColor(colorNormal);
        } else {
            icon.setBackgroundDrawable(tabIconHollowCircle);
            icon.setTextColor(colorNormal);
            label.setTextColor(colorNormal);
        }
    }

    private void showTabDividersStyled() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Draws a divider before the first tab on platform versions that support TabWidget
            // dividers.
            tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_BEGINNING);
        }
    }

    @Override
    public void selectNextTab(String tabTag) {
        int tabIndex = getIndexFromTag(tabTag);

        toggleTabState(true, tabIndex);

        selectTab(tabIndex);
    }

    @Override
    public void onTabDataChange(TabData tabData) {
        // Later tab switches pass this object to the fragments, so changes made in one tab are
        // seen in the others.
        globalTabData = tabData;
    }

    @Override
    public void finish(StoryImage storyImage) {

        Intent resultIntent = new Intent();
        resultIntent.putExtra(StoryGallery1Activity.STORY_IMAGE_INTENT_PARAM, storyImage);
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    private void styleHeader() {
        RelativeLayout header = findViewById(R.id.header);
        // Header height scale(50) matches the tabHost top margin set in onCreate.
        header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(50)));
        header.setBackgroundDrawable(GraphicsUtils.createRedHeaderForDialog(this));

        TextView headerTitle = findViewById(R.id.header_title);
        headerTitle.setTypeface(Application.FONT_SEMI_BOLD);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE));

        RelativeLayout closeButtonWrapper = findViewById(R.id.button_close);
        RelativeLayout.LayoutParams closeButtonLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(120), ScreenUtils.scale(50));
        closeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonWrapper.setLayoutParams(closeButtonLp);
        GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(this, closeButtonWrapper, false);

        ImageView closeButtonIcon = findViewById(R.id.button_close_icon);
        RelativeLayout.LayoutParams closeIconLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(28), ScreenUtils.scale(28));
        closeIconLp.leftMargin = ScreenUtils.scale(6);
        closeIconLp.topMargin = ScreenUtils.scale(10);
        closeButtonIcon.setLayoutParams(closeIconLp);
        closeButtonIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_close));

        TextView closeButtonText = findViewById(R.id.button_close_text);
        RelativeLayout.LayoutParams closeTextLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        closeTextLp.leftMargin = ScreenUtils.scale(40);
        closeButtonText.setLayoutParams(closeTextLp);
        closeButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        closeButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE));

        // The divider is created in code, 3 by 47 scaled pixels, and placed left of the close
        // button, which sits at the header's right edge.
        ImageView closeButtonDivider = new ImageView(this);

        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(ScreenUtils.scale(3), ScreenUtils.scale(47));
        dividerLp.addRule(RelativeLayout.LEFT_OF, R.id.button_close);
        closeButtonDivider.setLayoutParams(dividerLp);
        closeButtonDivider.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_header_divider));

        header.addView(closeButtonDivider);
    }

    /**
     * Gives other code the current shared TabData, which may differ from the one read from the
     * intent once fragments have replaced it.
     */
    public TabData getGlobalTabData() {
        return globalTabData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ContentManager handles the camera or gallery result and, on success, calls back
        // onContentLoaded.
        contentManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records whether the pending content comes from the camera (true) or the gallery (false), so
     * onContentLoaded can tell subscribers the source.
     */
    private boolean isImageFromCamera = true;
    public void takePhoto() {
        isImageFromCamera = true;
        contentManager.takePhoto();
    }

    public void selectFromGallery() {
        isImageFromCamera = false;
        contentManager.pickContent(ContentManager.Content.IMAGE);
    }

    @Override
    public void onContentLoaded(Uri uri, String contentType) {
        // A sticky post is kept by EventBus, so a subscriber that registers after this call still
        // receives the latest PhotoEvent.
        EventBus.getDefault().postSticky(new PhotoEvent(isImageFromCamera, uri));
    }

    @Override
    public void onLoadContentProgress(int loadPercent) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 2) {
                    permissionToRecordAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    permissionToWriteAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!permissionToRecordAccepted) super.finish();
                    if (!permissionToWriteAccepted) super.finish();
                }
                break;
        }
    }
    // audio&write permissions flags
    private boolean permissionToRecordAccepted = false;
    private boolean permissionToWriteAccepted = false;

    private String [] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // request code
    private static final int REQUEST_CODE = 200;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key must match the one written in onSaveInstanceState. Restoring the flag and
        // ContentManager's state lets a photo arriving after recreation still be handled and
        // labelled correctly.
        isImageFromCamera = savedInstanceState.getBoolean("isFromCamera");
        contentManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        contentManager.onSaveInstanceState(outState);
        outState.putBoolean("isFromCamera", isImageFromCamera);
    }
}
