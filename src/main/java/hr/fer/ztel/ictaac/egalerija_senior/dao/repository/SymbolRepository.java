package hr.fer.ztel.ictaac.egalerija_senior.dao.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;

import java.sql.SQLException;
import java.util.List;

/** Symbol specific database CRUD operations. */
public class SymbolRepository {
    /**
     * Every method below catches SQLException and prints it. The list queries return null on
     * failure, not an empty list, so callers must check for null.
     */
    private Dao<Symbol, Long> symbolDao;

    /** Creates new repository instance. */
    public SymbolRepository(Dao<Symbol, Long> symbolDao) {
        this.symbolDao = symbolDao;
    }

    public Dao<Symbol, Long> getSymbolDao() {
        return symbolDao;
    }

    /**
     * Inserts symbol in the database.
     *
     * @param symbol symbol that will be saved to database
     * @return int integer representing number of created entries in the database
     */
    public int create(Symbol symbol) {
        try {
            return symbolDao.create(symbol);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns number of symbols in the database
     * @return long representing number of symbols
     */
    public long count() {
        try {
            // Returns 0 on failure, the same value as an empty table.
            return symbolDao.countOf();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns all symbols that have same category as given category
     * ordered by name in ascending order.
     * @param category category by which symbols are being searched
     * @return List of symbols that have same category as given instance
     */
    public List<Symbol> findSymbolsByCategoryOrderByName(Category category) {
        try {
            final QueryBuilder<Symbol, Long> qb = symbolDao.queryBuilder();
            qb.orderBy("name", true);
            // Symbols are filtered by the category's id, so the category must be non-null.
            qb.where().eq("categoryId", category.getId());

            return qb.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Finds all symbols whose name includes the search term,
     * ordered by category in ascending order.
     * @param searchTerm string by which symbols are being searched
     * @return List of symbols that have given search term in name of symbol
     */
    public List<Symbol> searchForSymbols(String searchTerm) {
        try {
            final QueryBuilder<Symbol, Long> qb = symbolDao.queryBuilder();
            // "%" on both sides makes a substring match, so "ap" finds "apple" and "grape". The
            // order is by category id only, so symbols in the same category are not sorted.
            qb.orderBy("categoryId", true).where().like("name", new SelectArg("%" + searchTerm + "%"));

            return qb.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
