/*
 * Gallery row holding only a generated id and a name; Symbols point to it through galleryId.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Galerija simbola (mapa u assets/symbols). */
@DatabaseTable
public class Gallery implements Serializable {

	@DatabaseField(generatedId = true, columnName = "id")
	private Long id;

	@DatabaseField(columnName = "name")
	private String name;

	public Gallery() {
	}

	/**
	 * The id stays null until the row is created.
	 */
	public Gallery(String name) {
		this.name = name;
	}
}
