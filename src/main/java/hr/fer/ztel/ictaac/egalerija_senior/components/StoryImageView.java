/*
 * Holds what the app needs to show one picture of a story: its name, its order index, its normal
 * and male sound paths and a loaded bitmap. It also carries two flags, correctly selected and odd
 * one, that callers set later. The bitmap is loaded once in the constructor, and the source
 * depends on the image path and on the isSymbol argument.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.util.BitmapUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;

import java.io.IOException;

public class StoryImageView {
    private Context context;
    private String id;
    private String imageName;
    private String soundPath, maleSoundPath;
    private Integer index;
    private StoryImage storyImage;
    private Bitmap bitmap;
    private boolean isCorrectlySelected;
    private boolean isImageFromSymbol;
    private boolean isOddOne;

    /**
     * Defaults isSymbol to true, so asset paths are read from assets and symbol images get the
     * symbol treatment.
     */
    public StoryImageView(Context context, StoryImage storyImage, ResourceLoader resourceLoader) {
        this(context, storyImage, resourceLoader, true);
    }

    public StoryImageView(Context context, StoryImage storyImage, ResourceLoader resourceLoader, boolean isSymbol) {
        this.context = context;
        this.id = storyImage.getName();
        this.index = storyImage.getCurrentIndex();
        this.storyImage = storyImage;
        this.soundPath = storyImage.getSoundPath();
        this.maleSoundPath = storyImage.getMaleSoundPath();
        this.imageName = storyImage.getImagePath();

        // The image path must be non-null; any path containing "symbols" marks the image as a
        // symbol.
        if(imageName.contains("symbols")) {
            this.isImageFromSymbol = true;
        }
        if(isSymbol) {
            try {
                // Paths with the asset prefix have it stripped and are read as thumbnails from the
                // app's assets; any other path is read from internal storage.
                if(imageName.startsWith(ResourceLoader.ASSET_PREFIX)) {
                    this.bitmap = BitmapUtils.getThumbnail(imageName.substring(ResourceLoader.ASSET_PREFIX.length()), context.getAssets());
                } else {
                    this.bitmap = BitmapUtils.getInternallyStoredBitmap(context, imageName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(isImageFromSymbol) {
                // Paths containing "sclera" get BLACK passed to getSymbolBitmap, and other symbols
                // get WHITE.
                if(imageName.contains("sclera")) {
                    this.bitmap = BitmapUtils.getSymbolBitmap(bitmap, 30, Color.BLACK);
                } else {
                    this.bitmap = BitmapUtils.getSymbolBitmap(bitmap, 30, Color.WHITE);
                }
            }
        } else {
            try {
                this.bitmap = BitmapUtils.getInternallyStoredBitmap(context, imageName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getLabel() {
        return storyImage != null ? storyImage.getName() : null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public StoryImage getStoryImage() {
        return storyImage;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public Integer getIndex() {
        return index;
    }

    public boolean isCorrectlySelected() {
        return isCorrectlySelected;
    }

    public void setCorrectlySelected(boolean isCorrectlySelected) {
        this.isCorrectlySelected = isCorrectlySelected;
    }

    public boolean isOddOne() {
        return isOddOne;
    }

    public void setOddOne(boolean oddOne) {
        isOddOne = oddOne;
    }

    public String getMaleSoundPath() {
        return maleSoundPath;
    }
}
