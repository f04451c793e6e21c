/*
 * Models one cell of the story gallery: a story, its cover drawable and flags that the adapter
 * reads to style the cell. One constructor builds the cell from a saved Story, taking the cover
 * from its first image in sorted order. The other builds a placeholder cell, such as the
 * create-new-story cell, from a drawable resource name.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.graphics.drawable.Drawable;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class StoryView {

    /**
     * Id of the create-new-story cell; the adapter compares ids against it to choose between
     * opening the new-story dialog and selecting a story.
     */
    public static String NEW_STORY = "NEW_STORY";

    private Drawable imageDrawable;
    private String id;
    private Story story;
    private boolean isImageFromSymbol;
    private boolean isDefaultStory;
    private boolean isMakeNewStory;

    /**
     * The id is the story's name. If the story has no images, the drawable stays null and the
     * adapter shows no picture.
     */
    public StoryView(Context context, Story story, ResourceLoader resourceLoader) {
        this.id = story.getName();
        this.story = story;

        if (story.getStoryImages() != null) {
            List<StoryImage> storyImageList = story.getStoryImagesAsList();
            // Sorts the list in place using StoryImage's natural order, so the first element
            // becomes the cover.
            Collections.sort(storyImageList);

            if (storyImageList.size() > 0) {
                StoryImage firstImage = storyImageList.get(0);
                String imagePath = firstImage.getImagePath();
                // Flags come from the cover path's prefix: symbol assets, or the defaults asset
                // folder, whose stories get no delete button.
                if (imagePath.startsWith("asset:///symbols")) {
                    this.isImageFromSymbol = true;
                }
                if (imagePath.startsWith("asset:///defaults" + File.separator)) {
                    this.isDefaultStory = true;
                }
                // The stream is closed after decoding; on an IOException the trace is printed and
                // the drawable stays null.
                try (InputStream imageStream = resourceLoader.getImageAsInputStream(imagePath)) {
                    this.imageDrawable = Drawable.createFromStream(imageStream, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The placeholder gets a new Story with a fixed title and 0. Its drawable is looked up by
     * resource name, and an unknown name gives id 0, for which getDrawable throws
     * Resources.NotFoundException.
     */
    public StoryView(Context context, String id, String imageName) {
        this.id = id;
        this.story = new Story("Napravi novu priču", 0);
        int resID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        this.imageDrawable = context.getResources().getDrawable(resID);
        this.isMakeNewStory = id.equals(NEW_STORY);
    }

    public String getTitle() {
        return story != null ? story.getName() : null;
    }

    public String getId() {
        return id;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public Story getStory() {
        return story;
    }

    public boolean isImageFromSymbol() {
        return isImageFromSymbol;
    }

    public boolean isDefaultStory() {
        return isDefaultStory;
    }

    public boolean isMakeNewStory() {
        return isMakeNewStory;
    }

    /**
     * Equality uses the story and the drawable, not the id. Drawable keeps Object's identity
     * equality, so two views built separately for the same story are unequal unless both drawables
     * are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StoryView)) return false;

        StoryView that = (StoryView) o;

        if (imageDrawable != null ? !imageDrawable.equals(that.imageDrawable) : that.imageDrawable != null)
            return false;
        if (story != null ? !story.equals(that.story) : that.story != null) return false;

        return true;
    }

    /**
     * Combines the same two fields as equals, with 31 as the multiplier, so equal views hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = story != null ? story.hashCode() : 0;
        result = 31 * result + (imageDrawable != null ? imageDrawable.hashCode() : 0);
        return result;
    }
}
