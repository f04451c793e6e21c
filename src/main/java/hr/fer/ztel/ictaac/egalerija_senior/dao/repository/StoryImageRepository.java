package hr.fer.ztel.ictaac.egalerija_senior.dao.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/** StoryImage specific database CRUD operations. */
public class StoryImageRepository {

    /**
     * Every method below catches SQLException, prints it and returns 0, null or an empty list.
     */
    private Dao<StoryImage, Long> storyImageDao;

    /** Creates new repository instance. */
    public StoryImageRepository(Dao<StoryImage, Long> storyImageDao) {
        this.storyImageDao = storyImageDao;
    }

    public Dao<StoryImage, Long> getStoryImageDao() {
        return storyImageDao;
    }

    /**
     * Inserts story image in the database.
     *
     * @param storyImage story image that will be saved to database
     * @return int integer representing number of created entries in the database
     */
    public int create(StoryImage storyImage) {
        try {
            return storyImageDao.create(storyImage);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Updates story image in the database.
     *
     * @param storyImage story image that will be updated in database
     * @return int integer representing number of updated entries in the database
     */
    public int update(StoryImage storyImage) {
        try {
            return storyImageDao.update(storyImage);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes story image from the database.
     *
     * @param storyImage story image that will be deleted from database
     * @return int integer representing number of deleted entries in the database
     */
    public int delete(StoryImage storyImage) {
        try {
            return storyImageDao.delete(storyImage);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts number of images for a given story.
     *
     * @param story Story that holds images
     * @return int representing number of images for given story
     */
    public int countImagesInStory(Story story) {
        // Stays 0 if the query fails, so a story with no images and a failed count look the same.
        int numOfImages = 0;
        try {
            QueryBuilder<StoryImage, Long> qb = storyImageDao.queryBuilder();
            // Asks for only the row count instead of loading the image rows.
            qb.selectRaw("COUNT(*)");
            qb.where().eq("storyId", story.getId());
            // queryRawFirst gives the first result row as strings, and column 0 holds the COUNT(*)
            // value.
            numOfImages = Integer.valueOf(qb.queryRawFirst()[0]);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return numOfImages;
    }

    /**
     * Return all story images ordered by currentIndex, Ascending.
     *
     * @return List list of all story images in the database, where
     *         each image is child of same story instance.
     */
    public List<StoryImage> getAllOrderedStoryImagesForStory(Story story) {
        try {
            final QueryBuilder<StoryImage, Long> qb = storyImageDao.queryBuilder();
            qb.where().eq("storyId", story.getId());
            // Ascending currentIndex puts the images in story order.
            qb.orderBy("currentIndex", true);
            return qb.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Return all story images for specified story in random order.
     *
     * @return List list of all story images in the database, where
     *         each image is child of same story instance.
     */
    public List<StoryImage> getRandomImagesForStory(Story story) {
        List<StoryImage> storyImages;
        try {
            // RANDOM() goes to the database unchanged, so the order is a new shuffle on each call
            // and relies on the database providing that function.
            storyImages = storyImageDao.queryBuilder().orderByRaw("RANDOM()").where().eq("storyId", story.getId()).query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }

        return storyImages;
    }

    /**
     * Finds the first occurrence in database whose name starts with given name.
     *
     * @param name name by which story image is being searched
     * @return StoryImage with given name from 'name' column
     */
    public StoryImage getStoryImageByNameLike(String name) {
        StoryImage storyImage;
        try {
            // The bound argument gets a trailing "%" to make a prefix match, so "cat" finds "cat"
            // or "cats". A "%" or "_" in the name still acts as a wildcard.
            storyImage = storyImageDao.queryBuilder().where().like("name", new SelectArg(name + "%")).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }

        // Null when nothing matches or the query fails. With several matches, which row comes
        // first is not fixed because there is no ordering.
        return storyImage;
    }
}
