/*
 * Contract with one callback, onStorySelect, which receives the Story that was picked.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;

public interface IStoryGalleryActivity {

    void onStorySelect(Story story);
}
