/*
 * Opens the app's SQLite database through ORMLite, creates one table for each of the five entity
 * classes, and hands out a typed DAO for each of them. onCreate and onUpgrade both walk the same
 * TABLES array. An upgrade drops every table and then recreates it, so all stored rows are lost.
 * Each checked SQLException, from table work or from DAO lookup, is rethrown unchecked as a
 * RuntimeException.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Gallery;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;

import java.sql.SQLException;

/**
 * Otvara bazu podataka aplikacije, stvara njezinih pet tablica i daje njihove DAO objekte.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "egalerija_senior.db";
	/**
	 * Raising this number makes the platform call onUpgrade on existing installs, which wipes
	 * every table rather than migrating the data.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Shared by onCreate and onUpgrade, so an entity gets a table only if it is listed here.
	 * Gallery and Category come before Symbol, which refers to them, and Story comes before
	 * StoryImage.
	 */
	private static final Class<?>[] TABLES = {Gallery.class, Category.class, Symbol.class, Story.class, StoryImage.class};

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true flag tells ORMLite to ignore errors, so a table that does not exist yet
				// does not abort the loop.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreates the now empty schema; the upgrade leaves no data behind.
		onCreate(database, connectionSource);
	}

	public Dao<Category, Long> getCategoryDao() {
		return dao(Category.class);
	}

	public Dao<Gallery, Long> getGalleryDao() {
		return dao(Gallery.class);
	}

	public Dao<Symbol, Long> getSymbolDao() {
		return dao(Symbol.class);
	}

	public Dao<Story, Long> getStoryDao() {
		return dao(Story.class);
	}

	public Dao<StoryImage, Long> getStoryImageDao() {
		return dao(StoryImage.class);
	}

	/**
	 * Shared by the five getters so that each one returns a DAO keyed by Long without handling the
	 * checked exception itself.
	 */
	private <T> Dao<T, Long> dao(Class<T> type) {
		try {
			return getDao(type);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
