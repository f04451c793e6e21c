/*
 * Story row with a name and a stored integer currentIndex. ORMLite fills storyImages with the
 * StoryImage rows whose storyId points at this story. The collection is transient, so a Story that
 * arrives through serialization has no images until it is loaded again.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Prica: naslov, redni broj u galeriji i njezine slike. */
@DatabaseTable
public class Story implements Serializable {

	@DatabaseField(generatedId = true, columnName = "id")
	private Long id;

	@DatabaseField(columnName = "name")
	private String name;

	/**
	 * Plain stored value that callers can change through setCurrentIndex.
	 */
	@DatabaseField(columnName = "currentIndex")
	private int currentIndex;

	/** Not serialized: a receiver of the Intent refreshes the story, which loads it again. */
	@ForeignCollectionField
	private transient ForeignCollection<StoryImage> storyImages;

	public Story() {
	}

	public Story(String name, int currentIndex) {
		this.name = name;
		this.currentIndex = currentIndex;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public ForeignCollection<StoryImage> getStoryImages() {
		return storyImages;
	}

	public List<StoryImage> getStoryImagesAsList() {
		// Returns a new list each time, so callers may sort or edit it without touching the
		// ORMLite collection. The list is empty when storyImages is null, as it is after
		// deserialization or on an object built with a constructor. Entries come in the
		// collection's iteration order; callers can sort them with StoryImage's compareTo.
		return storyImages == null ? new ArrayList<StoryImage>() : new ArrayList<StoryImage>(storyImages);
	}
}
