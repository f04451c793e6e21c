/*
 * One image of a Story, holding a text name, its position currentIndex, an image path and two
 * sound paths. It belongs to its Story through the storyId foreign column. Sorting a list of these
 * uses compareTo and puts the images in currentIndex order.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Slika price: tekst, mjesto u prici, slika te zenski (ili korisnikov) i muski zvuk. */
@DatabaseTable
public class StoryImage implements Serializable, Comparable<StoryImage> {

	@DatabaseField(generatedId = true, columnName = "id")
	private Long id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "currentIndex")
	private int currentIndex;

	@DatabaseField(columnName = "imagePath")
	private String imagePath;

	@DatabaseField(columnName = "soundPath")
	private String soundPath;

	/**
	 * The Java field name and the column name differ, so renaming the column would orphan the
	 * values already stored by earlier installs.
	 */
	@DatabaseField(columnName = "soundPath2")
	private String maleSoundPath;

	/**
	 * The column is foreign without auto-refresh, so a loaded StoryImage's story carries only its
	 * id until it is refreshed through a DAO.
	 */
	@DatabaseField(foreign = true, columnName = "storyId")
	private Story story;

	public StoryImage() {
	}

	public StoryImage(String name, int currentIndex, String imagePath, String soundPath, String maleSoundPath, Story story) {
		this.name = name;
		this.currentIndex = currentIndex;
		this.imagePath = imagePath;
		this.soundPath = soundPath;
		this.maleSoundPath = maleSoundPath;
		this.story = story;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public String getMaleSoundPath() {
		return maleSoundPath;
	}

	public Story getStory() {
		return story;
	}

	@Override
	public int compareTo(StoryImage other) {
		// Ascending by currentIndex, so an image at index 2 sorts before one at 5, and two images
		// with equal indexes compare as 0. Integer.compare avoids the overflow that subtracting
		// the two indexes could produce.
		return Integer.compare(currentIndex, other.currentIndex);
	}
}
