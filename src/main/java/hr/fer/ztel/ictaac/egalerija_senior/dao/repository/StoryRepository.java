package hr.fer.ztel.ictaac.egalerija_senior.dao.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/** Story specific database CRUD operations. */
public class StoryRepository {

    /**
     * Every method below catches SQLException, prints it and returns 0, null or an empty list.
     */
    private Dao<Story, Long> storyDao;

    /** Creates new repository instance. */
    public StoryRepository(Dao<Story, Long> storyDao) {
        this.storyDao = storyDao;
    }

    public Dao<Story, Long> getStoryDao() {
        return storyDao;
    }

    /**
     * Inserts story in the database.
     *
     * @param story story that will be saved to database
     * @return int integer representing number of created entries in the database
     */
    public int create(Story story) {
        try {
            return storyDao.create(story);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Updates story in the database.
     *
     * @param story story that will be updated in database
     * @return int integer representing number of updated entries in the database
     */
    public int update(Story story) {
        try {
            return storyDao.update(story);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes story from the database.
     *
     * @param story story that will be deleted from database
     * @return int integer representing number of deleted entries in the database
     */
    public int delete(Story story) {
        try {
            return storyDao.delete(story);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Return all stories ordered by currentIndex, Ascending.
     *
     * @return List list of all stories in the databases
     */
    public List<Story> getAllOrderedStories() {
        try {
            final QueryBuilder<Story, Long> qb = storyDao.queryBuilder();
            // Ascending currentIndex sets the order in which stories are listed.
            qb.orderBy("currentIndex", true);

            return qb.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Finds the first occurrence in database that has given title.
     *
     * @param title title by which story is being searched
     * @return Story with given title from 'name' column
     */
    public Story findByTitle(String title) {
        Story story;
        try {
            // The title is matched exactly against the "name" column. The bound argument keeps the
            // title out of the SQL text.
            story = storyDao.queryBuilder().where().eq("name", new SelectArg(title)).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }

        return story;
    }

    /**
     * Finds story with maximal index value.
     * @return Integer representing currentIndex field of a story, or -1 while there are no stories
     */
    public Integer findMaxIndex() {
        Story story;
        try {
            // Descending order makes the first row the story with the largest currentIndex.
            story = storyDao.queryBuilder().orderBy("currentIndex", false).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Null signals that the query failed.
            return null;
        }

        return story == null ? -1 : story.getCurrentIndex();
    }

    /** Returns a random story other than the given one that has at least one image. */
    public Story getRandomStoryExcept(Story selectedStory) {
        List<Story> stories;
        try {
            // Loads every story except the given one. selectedStory must be non-null.
            stories = storyDao.queryBuilder().where().not().eq("id", selectedStory.getId()).query();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }

        // Shuffling first means each story that has images has an equal chance of being picked.
        Collections.shuffle(stories);
        for (Story story : stories)
            if (story.getStoryImages().size() != 0)
                return story;

        // Null when no other story has an image, or when the query failed.
        return null;
    }
}
