/*
 * Symbol row with a name, an image path, an optional sound path, and foreign links to a Category
 * and a Gallery. Only the category is loaded together with the symbol.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Simbol: slika iz assets/symbols s imenom i, ako postoji, zvukom. */
@DatabaseTable
public class Symbol implements Serializable {

	@DatabaseField(generatedId = true, columnName = "id")
	private Long id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "imagePath")
	private String imagePath;

	@DatabaseField(columnName = "soundPath")
	private String soundPath;

	/**
	 * With foreignAutoRefresh, each query that loads a Symbol also loads its Category, so
	 * getCategory().getName() is filled without a second lookup.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "categoryId")
	private Category category;

	/**
	 * Without auto-refresh, a loaded symbol's gallery holds only its id. The class offers a setter
	 * but no getter for it.
	 */
	@DatabaseField(foreign = true, columnName = "galleryId")
	private Gallery gallery;

	public Symbol() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
}
