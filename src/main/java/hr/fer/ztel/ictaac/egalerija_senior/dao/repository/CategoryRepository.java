package hr.fer.ztel.ictaac.egalerija_senior.dao.repository;

import com.j256.ormlite.dao.Dao;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/** Category specific database CRUD operations. */
public class CategoryRepository {
    /**
     * Every method below catches SQLException, prints it and returns a fallback value, so callers
     * never see the exception.
     */
    private Dao<Category, Long> categoryDao;

    /** Creates new repository instance. */
    public CategoryRepository(Dao<Category, Long> categoryDao) {
        this.categoryDao = categoryDao;
    }

    public Dao<Category, Long> getCategoryDao() {
        return categoryDao;
    }

    /**
     * Inserts category in the database.
     *
     * @param category category that will be saved to database
     * @return int integer representing number of created entries in the database
     */
    public int create(Category category) {
        try {
            return categoryDao.create(category);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Retrieves all categories.
     *
     * @return List list of all categories in the databases
     */
    public List<Category> findAll() {
        try {
            // Returns an empty list on failure, so an empty result may also mean the query failed.
            return categoryDao.queryForAll();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Finds category in the database by the name.
     *
     * @param name name by which category is being searched
     * @return Category instance with given name
     */
    public Category findByName(String name) {
        try {
            final List<Category> categories = categoryDao.queryForEq("name", name);

            // Returns null when the name matches no row, when it matches two or more rows, or when
            // the query fails.
            if (categories.size() == 1)
                return categories.get(0);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
