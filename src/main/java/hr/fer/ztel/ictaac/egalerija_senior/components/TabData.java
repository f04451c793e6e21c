/*
 * Holds the editable state of one tab: a story, a position index, a label, image and sound paths,
 * a decoded bitmap and the StoryImage it came from. An instance is either built empty and filled
 * in through setters, or built from a StoryImage, which copies that image's fields, decodes its
 * picture and marks the tab as editing.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;

import java.io.IOException;
import java.io.InputStream;

public class TabData {

    private Story story;
    private Integer index;
    private Bitmap bitmap;
    private String label;
    private String imagePath;
    private String soundPath;
    private boolean editing;

    public TabData() {
    }

    /**
     * Copies the StoryImage fields first, then decodes the file at imagePath through the
     * Application's resource loader. The context's application context must be the Application
     * class or the cast throws. If an IOException is thrown, it is printed and bitmap stays null
     * while the copied fields remain set.
     */
    public TabData(Context applicationContext, StoryImage storyImage) {
        story = storyImage.getStory();
        index = storyImage.getCurrentIndex();
        label = storyImage.getName();
        imagePath = storyImage.getImagePath();
        soundPath = storyImage.getSoundPath();

        try (InputStream inputStream = ((Application) applicationContext.getApplicationContext())
                .getResourceLoader().getImageAsInputStream(imagePath)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only this constructor sets editing; the no-arg constructor leaves it false and no setter
        // changes it.
        editing = true;
        existingStoryImage = storyImage;
    }

    public boolean isEditing() {
        return editing;
    }

    public Story getStory() {
        return story;
    }

    public Integer getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLabel() {
        return label;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public StoryImage getExistingStoryImage() {
        return existingStoryImage;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    /**
     * Replaces the label and both paths with the symbol's values but leaves bitmap, story and
     * index as they were; the bitmap is not reloaded from the new imagePath.
     */
    public void setDataFromSymbol(Symbol symbol) {
        label = symbol.getName();
        imagePath = symbol.getImagePath();
        soundPath = symbol.getSoundPath();
    }

    public void setExistingStoryImage(StoryImage existingStoryImage) {
        this.existingStoryImage = existingStoryImage;
    }

    /**
     * Set by the StoryImage constructor or by its setter; null for an instance built empty whose
     * setter was never called.
     */
    private StoryImage existingStoryImage;
}
