/*
 * Symbol category stored in its own table; a Symbol points to one through its categoryId column.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Kategorija simbola; ista kategorija moze biti u vise galerija. */
@DatabaseTable
public class Category implements Serializable {

	/**
	 * Stays null until ORMLite inserts the row and writes the generated key back.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private Long id;

	@DatabaseField(columnName = "name")
	private String name;

	public Category() {
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
