/*
 * Exposes the app's stored preferences as typed values with fixed defaults. Each field caches one
 * preference. Every getter rereads its preference before returning, so a getter always reflects
 * the current stored value, and the read methods only refresh a field. The copy constructor takes
 * a snapshot without a SharedPreferences reference, so its fields keep the values from when it was
 * built. equals and hashCode compare only the cached fields, which lets a snapshot be compared
 * with a live instance whose getters have refreshed it.
 */
package hr.fer.ztel.ictaac.egalerija_senior.helper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;

/**
 * Wrapper around application preferences.
 */
public class ApplicationSettings {

    private boolean textTypeUpper;
    private boolean textBelowImage;
    private boolean storyListingEnabled;
    private boolean arrangeStoryTutorialEnabled;
    private boolean removeOddOneOutTutorialEnabled;

    private int numOfImages;
    private int backgroundColor;
    private int borderColor;
    private int textColor;

    private String voiceType;

    /**
     * Null in instances made by the copy constructor; only the SharedPreferences constructor sets
     * it.
     */
    private SharedPreferences sharedPreferences;

    public ApplicationSettings(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        refresh();
    }

    /**
     * Each value is taken through the source's getters, so the copy holds the source's current
     * stored preferences rather than its possibly stale fields.
     */
    public ApplicationSettings(ApplicationSettings applicationSettings) {
        this.textTypeUpper = applicationSettings.isTextTypeUpper();
        this.textBelowImage = applicationSettings.isTextBelowImage();
        this.storyListingEnabled = applicationSettings.isStoryListingEnabled();
        this.arrangeStoryTutorialEnabled = applicationSettings.isArrangeStoryTutorialEnabled();
        this.removeOddOneOutTutorialEnabled = applicationSettings.isRemoveOddOneOutTutorialEnabled();
        this.numOfImages = applicationSettings.getNumOfImages();
        this.backgroundColor = applicationSettings.getBackgroundColor();
        this.borderColor = applicationSettings.getBorderColor();
        this.textColor = applicationSettings.getTextColor();
        this.voiceType = applicationSettings.getVoiceType();
    }

    /**
     * Example: a stored Color.WHITE (0xFFFFFFFF) paints the view with #F5F4F2, and any other
     * stored color is applied unchanged.
     */
    public static void setBackgroundColor(ApplicationSettings applicationSettings, View view) {
        if (applicationSettings.getBackgroundColor() == Color.WHITE) {
            view.setBackgroundColor(Color.parseColor("#F5F4F2")); // ivory background color
        } else {
            view.setBackgroundColor(applicationSettings.getBackgroundColor());
        }
    }

    /**
     * Rereads every preference into its field; the constructor calls this, so a new live instance
     * starts fully loaded.
     */
    public void refresh() {
        readTextTypeUpper();
        readTextBelowImage();
        readStoryListingEnabled();
        readArrangeStoryTutorialEnabled();
        readRemoveOddOneOutTutorialEnabled();
        readNumOfImages();
        readBackgroundColor();
        readBorderColor();
        readTextColor();
        readVoiceType();
    }

    public void readTextTypeUpper() {
        // Missing keys fall back to defaults: true for every boolean setting, 6 images,
        // transparent border, black text and voice type "M".
        textTypeUpper = sharedPreferences.getBoolean(Constants.SETTINGS_TEXT_TYPE_UPPER, true);
    }

    public boolean isTextTypeUpper() {
        readTextTypeUpper();
        return textTypeUpper;
    }

    public void readTextBelowImage() {
        textBelowImage = sharedPreferences.getBoolean(Constants.SETTINGS_TEXT_BELOW_IMAGE, true);
    }

    public boolean isTextBelowImage() {
        readTextBelowImage();
        return textBelowImage;
    }

    public void readStoryListingEnabled() {
        storyListingEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_STORY_LISTING, true);
    }

    public boolean isStoryListingEnabled() {
        readStoryListingEnabled();
        return storyListingEnabled;
    }

    public void readArrangeStoryTutorialEnabled() {
        arrangeStoryTutorialEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, true);
    }

    public boolean isArrangeStoryTutorialEnabled() {
        readArrangeStoryTutorialEnabled();
        return arrangeStoryTutorialEnabled;
    }

    public void readRemoveOddOneOutTutorialEnabled() {
        removeOddOneOutTutorialEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL, true);
    }

    public boolean isRemoveOddOneOutTutorialEnabled() {
        readRemoveOddOneOutTutorialEnabled();
        return removeOddOneOutTutorialEnabled;
    }

    public void readNumOfImages() {
        numOfImages = sharedPreferences.getInt(Constants.SETTINGS_NUM_OF_IMAGES, 6);
    }

    public int getNumOfImages() {
        readNumOfImages();
        return numOfImages;
    }

    public void readBackgroundColor() {
        backgroundColor = sharedPreferences.getInt(Constants.SETTINGS_BACKGROUND_COLOR, Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR);
    }

    public int getBackgroundColor() {
        readBackgroundColor();
        return backgroundColor;
    }

    public void readBorderColor() {
        borderColor = sharedPreferences.getInt(Constants.SETTINGS_BORDER_COLOR, Color.TRANSPARENT);
    }

    public int getBorderColor() {
        readBorderColor();
        return borderColor;
    }

    public void readTextColor() {
        textColor = sharedPreferences.getInt(Constants.SETTINGS_TEXT_COLOR, Color.BLACK);
    }

    public int getTextColor() {
        readTextColor();
        return textColor;
    }

    public void readVoiceType() {
        voiceType = sharedPreferences.getString(Constants.SETTINGS_VOICE_TYPE, "M");
    }

    public String getVoiceType() {
        readVoiceType();
        return voiceType;
    }

    @Override
    public String toString() {
        return "ApplicationSettings{" +
                "textTypeUpper=" + textTypeUpper +
                ", textBelowImage=" + textBelowImage +
                ", storyListingEnabled=" + storyListingEnabled +
                ", arrangeStoryTutorialEnabled=" + arrangeStoryTutorialEnabled +
                ", removeOddOneOutTutorialEnabled=" + removeOddOneOutTutorialEnabled +
                ", numOfImages=" + numOfImages +
                ", backgroundColor=" + backgroundColor +
                ", borderColor=" + borderColor +
                ", textColor=" + textColor +
                ", voiceType=" + voiceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so subclass instances never equal this class.
        if (o == null || getClass() != o.getClass()) return false;

        ApplicationSettings that = (ApplicationSettings) o;

        if (backgroundColor != that.backgroundColor) return false;
        if (borderColor != that.borderColor) return false;
        if (arrangeStoryTutorialEnabled != that.arrangeStoryTutorialEnabled) return false;
        if (numOfImages != that.numOfImages) return false;
        if (removeOddOneOutTutorialEnabled != that.removeOddOneOutTutorialEnabled) return false;
        if (storyListingEnabled != that.storyListingEnabled) return false;
        if (textBelowImage != that.textBelowImage) return false;
        if (textColor != that.textColor) return false;
        if (textTypeUpper != that.textTypeUpper) return false;
        // voiceType is the only field that can be null, so it is compared with a null-safe equals.
        if (voiceType != null ? !voiceType.equals(that.voiceType) : that.voiceType != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, in a fixed order, with the usual
        // multiplier of 31, so equal settings always give equal hash codes. Booleans count as 1 or
        // 0, and a null voiceType counts as 0.
        int result = (textTypeUpper ? 1 : 0);
        result = 31 * result + (textBelowImage ? 1 : 0);
        result = 31 * result + (storyListingEnabled ? 1 : 0);
        result = 31 * result + (arrangeStoryTutorialEnabled ? 1 : 0);
        result = 31 * result + (removeOddOneOutTutorialEnabled ? 1 : 0);
        result = 31 * result + numOfImages;
        result = 31 * result + backgroundColor;
        result = 31 * result + borderColor;
        result = 31 * result + textColor;
        result = 31 * result + (voiceType != null ? voiceType.hashCode() : 0);
        return result;
    }
}
