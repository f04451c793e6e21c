package hr.fer.ztel.ictaac.egalerija_senior.components;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;

/**
 * Listener triggered when story image creation is finished.
 */
public interface OnFinishedCreatingStoryImageListener {
    /**
     * Receives the StoryImage once its creation has finished.
     */
    void finish(StoryImage storyImage);
}
