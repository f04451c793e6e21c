/*
 * Sets up process-wide state at startup: screen size and a scale factor in static fields, four
 * asset fonts, an ORMLite helper with repositories for categories, symbols, stories and story
 * images, the settings wrapper, and the shared image loader. Other code reaches these objects
 * through the getters on this Application instance. importAssetsToDb rebuilds all content: it
 * clears and refills the story tables from a built-in text map and fixed asset paths, then clears
 * and refills galleries, categories and symbols from the asset folders, applying a rename map read
 * from a serialized asset. onCreate must have run before any import or repository call.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hr.fer.ztel.ictaac.egalerija_senior.dao.DatabaseHelper;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Gallery;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.CategoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryImageRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.SymbolRepository;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.KeyUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.io.File;
import java.io.ObjectInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class Application extends android.app.Application {

  public static final String ACTION_IMPORT_FINISHED = KeyUtils.key("import_finished");

  public static final String RENAME_MAP_FILE = "rename_map.bin";
  /**
   * Reference height that the screen height is divided by to get SCREEN_SCALE_FACTOR.
   */
  public static final float IPAD_HEIGHT = 786f;
  /**
   * Static screen values are zero until onCreate runs calculateDisplaySize; afterwards any class
   * can read them without a Context.
   */
  public static int SCREEN_WIDTH;
  public static int SCREEN_HEIGHT;
  public static float SCREEN_SCALE_FACTOR;

  public static Typeface FONT_REGULAR;
  public static Typeface FONT_BOLD;
  public static Typeface FONT_SEMI_BOLD;
  public static Typeface FONT_LIGHT;

  /**
   * Null until initializeDatabase obtains it from OpenHelperManager; onTerminate releases it and
   * sets it back to null.
   */
  private DatabaseHelper databaseHelper = null;
  private ResourceLoader resourceLoader = null;
  private ConnectionSource connectionSource;
  private CategoryRepository categoryRepository = null;
  private SymbolRepository symbolRepository = null;
  private StoryRepository storyRepository;
  private StoryImageRepository storyImageRepository;
  private Dao<Gallery, Long> galleryDao = null;
  private SQLiteDatabase db;
  private ApplicationSettings applicationSettings;
  private SharedPreferences sharedPreferences;
  /**
   * Held only in memory, so it is false again in every new process.
   */
  private boolean isSplashShown;
  private ImageLoader imageLoader;

  @Override
  public void onCreate() {
    super.onCreate();
    Context context = getApplicationContext();

    // compute display width and height
    calculateDisplaySize(context);

    // initialize fonts
    initializeFonts(context);

    // initialize database
    initializeDatabase();

    // register import finished receiver
    registerReceiver(new BroadcastReceiver() {

      @Override
      public void onReceive(final Context context, final Intent intent) {
      }
    }, new IntentFilter(ACTION_IMPORT_FINISHED));

    sharedPreferences = getSharedPreferences(Constants.APP_SETTINGS, MODE_PRIVATE);
    applicationSettings = new ApplicationSettings(sharedPreferences);

    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
    imageLoader = ImageLoader.getInstance();
    imageLoader.init(configuration);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    if (databaseHelper != null) {
      OpenHelperManager.releaseHelper();
      databaseHelper = null;
    }
  }

  private void calculateDisplaySize(Context context) {
    Point dimensions = ScreenUtils.getDisplaySize(context);
    SCREEN_WIDTH = dimensions.x;
    SCREEN_HEIGHT = dimensions.y;
    // Float division because IPAD_HEIGHT is a float: a height of 1572 gives 2.0, a height of 393
    // gives 0.5.
    SCREEN_SCALE_FACTOR = SCREEN_HEIGHT / IPAD_HEIGHT;
    Log.d(Constants.TAG, "SCREEN_WIDTH = " + SCREEN_WIDTH);
    Log.d(Constants.TAG, "SCREEN_HEIGHT = " + SCREEN_HEIGHT);
    Log.d(Constants.TAG, "SCALE_FACTOR = " + SCREEN_SCALE_FACTOR);
  }

  private void initializeFonts(Context context) {
    FONT_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
    FONT_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
    FONT_SEMI_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
    FONT_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
  }

  private void initializeDatabase() {
    // The null check keeps the helper from being acquired twice; getWritableDatabase opens the
    // database now, so table creation or upgrade in the helper runs at startup rather than on the
    // first query.
    if (databaseHelper == null) {
      databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
      databaseHelper.getWritableDatabase();
    }

    // The repositories wrap DAOs taken from the helper, so these lines must come after the helper
    // is obtained.
    resourceLoader = new ResourceLoader(this, this.getAssets());
    connectionSource = databaseHelper.getConnectionSource();
    categoryRepository = new CategoryRepository(databaseHelper.getCategoryDao());
    galleryDao = databaseHelper.getGalleryDao();
    symbolRepository = new SymbolRepository(databaseHelper.getSymbolDao());
    storyRepository = new StoryRepository(databaseHelper.getStoryDao());
    storyImageRepository = new StoryImageRepository(databaseHelper.getStoryImageDao());
  }

  /**
   * Stories are rebuilt first; if that throws, the symbol tables are not cleared or refilled.
   */
  public void importAssetsToDb() throws SQLException {
    importDefaultStories();
    importSymbolsAndSounds();
  }

  /**
   * Builds every Gallery, Category and Symbol in memory from the asset folder tree, then writes
   * them in three batches. Clearing the tables first means a repeated import replaces the content
   * instead of duplicating it.
   */
  private void importSymbolsAndSounds() throws SQLException {
    // clear database
    TableUtils.clearTable(connectionSource, Gallery.class);
    TableUtils.clearTable(connectionSource, Category.class);
    TableUtils.clearTable(connectionSource, Symbol.class);

    // load rename map
    Map<String, String> renameMap = loadRenameMap();

    // galleries
    List<String> galleries = new ArrayList<String>(Arrays.asList(resourceLoader.getGalleries()));
    // This extra gallery is appended after the asset galleries and goes through the same category
    // and image lookup.
    galleries.add("Korisni\u010dki simboli");

    final List<Gallery> galleryList = new ArrayList<Gallery>();
    final List<Category> categoryList = new ArrayList<Category>();
    final List<Symbol> symbolList = new ArrayList<Symbol>();

    // Keyed by the folder name, not the renamed name. A category folder with the same name under
    // two galleries therefore yields one shared Category, and its symbols from both galleries
    // point to it.
    Map<String, Category> categories = new HashMap<String, Category>();

    for (String galleryName : galleries) {
      Log.d(Constants.TAG, "Importing gallery = " + galleryName);
      Gallery gallery = new Gallery(galleryName);

      for (String categoryName : resourceLoader.getCategories(galleryName)) {
        Log.d(Constants.TAG, "Importing category = " + categoryName);

        String trueCategoryName = categoryName;
        boolean isAdded = false;
        if (renameMap.containsKey(categoryName)) {
          trueCategoryName = renameMap.get(categoryName);
        }

        Category category;
        if (!categories.containsKey(categoryName)) {
          category = new Category();
          category.setName(trueCategoryName);
          categories.put(categoryName, category);
        } else {
          // The category was already queued by an earlier gallery, so isAdded keeps it from being
          // inserted a second time.
          category = categories.get(categoryName);
          isAdded = true;
        }

        for (String fileName : resourceLoader.getImages(galleryName, categoryName)) {
          Symbol symbol = new Symbol();
          symbol.setCategory(categories.get(categoryName));
          symbol.setGallery(gallery);

          // Entries without a dot, such as sub-folder names, are skipped; the Symbol built above
          // is discarded.
          if (!fileName.contains(".")) {
            continue;
          }

          String name = fileName.substring(0, fileName.lastIndexOf('.'));
          String trueName = name;

          // The sound is looked up by the file stem before renaming, so sound assets keep the
          // original names. A missing sound is only logged and the symbol is still stored without
          // a sound path.
          String soundPath = resourceLoader.getSoundAssetPath(trueName);

          if (soundPath != null) {
            symbol.setSoundPath(soundPath);
          } else {
            Log.e(Constants.TAG, "Sound not found for " + trueName);
          }

          // apply name change
          if (renameMap.containsKey(name)) {
            // Example: for file "a.png" with a map entry from "a" to "b", the symbol is named "b",
            // but its image path still uses "a.png".
            trueName = renameMap.get(name);
          }

          symbol.setName(trueName);
          symbol.setImagePath(resourceLoader.getImageAssetPath(galleryName, categoryName, fileName));
          symbolList.add(symbol);
        }

        if (!isAdded) {
          categoryList.add(category);
        }
      }

      galleryList.add(gallery);
    }

    // Galleries and categories are written before symbols, which refer to them. A failure in any
    // batch is thrown on to the caller of importAssetsToDb.
    try {

      // store galleries
      galleryDao.callBatchTasks(new Callable<Void>() {
        @Override
        public Void call() throws SQLException {
          for (Gallery gallery : galleryList) {
            galleryDao.create(gallery);
          }
          return null;
        }
      });

      categoryRepository.getCategoryDao().callBatchTasks(new Callable<Void>() {
        @Override
        public Void call() throws SQLException {
          for (Category category : categoryList) {
            categoryRepository.create(category);
          }
          return null;
        }
      });

      symbolRepository.getSymbolDao().callBatchTasks(new Callable<Void>() {
        @Override
        public Void call() throws SQLException {
          for (Symbol symbol : symbolList) {
            symbolRepository.create(symbol);
          }
          return null;
        }
      });
    } catch (Exception ex) {
      // Every failure, including an SQLException from a batch, is wrapped as the cause of a new
      // SQLException. Batches that finished before the failure are not undone here.
      throw new SQLException(ex);
    }
  }

  /**
   * Creates three stories with order numbers 0, 1 and 2. Each has a fixed number of images (7, 3
   * and 4), which must match the keys filled into defaultStories in the static block; a missing
   * key would give a null text.
   */
  private void importDefaultStories() throws SQLException {
    TableUtils.clearTable(connectionSource, Story.class);
    TableUtils.clearTable(connectionSource, StoryImage.class);

    String path = "asset:///defaults" + File.separator;
    String femalePath = path + "zenski" + File.separator;
    String malePath = path + "muski" + File.separator;

    Story story1 = new Story("Radna subota", 0);
    storyRepository.create(story1);

    final String story1Key = "radna_subota_";
    // text, orderNum, imageUrl, femaleSoundUrl, maleSoundUrl, story
    for (int i = 1; i <= 7; i++) {
      String key = story1Key + i;
      storyImageRepository.create(
          new StoryImage(defaultStories.get(key), i - 1, path + key + ".jpg", femalePath + key + ".mp3", malePath + key + ".mp3",
              story1));
    }

    Story story2 = new Story("Sadnja cvije\u0107a", 1);
    storyRepository.create(story2);

    final String story2Key = "sadnja_";
    for (int i = 1; i <= 3; i++) {
      String key = story2Key + i;
      storyImageRepository.create(
          new StoryImage(defaultStories.get(key), i - 1, path + key + ".jpg", femalePath + key + ".mp3", malePath + key + ".mp3",
              story2));
    }

    Story story3 = new Story("Ka\u0161njenje na vlak", 2);
    storyRepository.create(story3);

    final String story3Key = "vlak_";
    for (int i = 1; i <= 4; i++) {
      String key = story3Key + i;
      storyImageRepository.create(
          new StoryImage(defaultStories.get(key), i - 1, path + key + ".jpg", femalePath + key + ".mp3", malePath + key + ".mp3",
              story3));
    }
  }

  /**
   * Reads a Java-serialized Map of original names to display names from the assets. The cast is
   * unchecked, so entries of another type would only fail later, where they are used.
   */
  private Map<String, String> loadRenameMap() {
    try {
      ObjectInputStream stream = new ObjectInputStream(this.getAssets().open(RENAME_MAP_FILE));
      Map<String, String> renameMap = (Map<String, String>) stream.readObject();
      stream.close();
      return renameMap;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Reached only when opening, reading or casting fails. The unchecked exception leaves
    // importAssetsToDb without clearing anything beyond the Gallery, Category and Symbol tables
    // already emptied.
    throw new RuntimeException("Error while loading rename map");
  }

  public boolean isDbEmpty() {
    // Only symbols are counted, so a database holding stories but no symbols still counts as
    // empty.
    return symbolRepository.count() == 0;
  }

  public int getScreenWidth() {
    return SCREEN_WIDTH;
  }

  public int getScreenHeight() {
    return SCREEN_HEIGHT;
  }

  public SymbolRepository getSymbolRepository() {
    return symbolRepository;
  }

  public CategoryRepository getCategoryRepository() {
    return categoryRepository;
  }

  public StoryRepository getStoryRepository() {
    return storyRepository;
  }

  public StoryImageRepository getStoryImageRepository() {
    return storyImageRepository;
  }

  public ResourceLoader getResourceLoader() {
    return resourceLoader;
  }

  /**
   * Story texts keyed by asset base name; it is filled once in the static block below, before any
   * instance exists, and read only by importDefaultStories.
   */
  private static Map<String, String> defaultStories = new HashMap<String, String>();

  static {
    // The key prefixes here must equal the ones in importDefaultStories, because they also form
    // the image and sound file names.
    final String story1Key = "radna_subota_";
    defaultStories
        .put(story1Key + "1", "Ivana je nova u\u010diteljica koja radi u osnovnoj \u0161koli. Svakoga dana s veseljem dolazi na posao.");
    defaultStories.put(story1Key + "2", "Jedno jutro do\u0161la je u \u0161kolu i vidjela da u \u0161koli nikoga nema.");
    defaultStories.put(story1Key + "3", "Ni u u\u010dionici nije bilo u\u010denika.");
    defaultStories.put(story1Key + "4", "Po hodnicima ni u zbornici nije bilo u\u010denika ni u\u010ditelja.");
    defaultStories.put(story1Key + "5", "Sjela je i odlu\u010dila pri\u010dekati da svi do\u0111u.");
    defaultStories.put(story1Key + "6", "Zatim je na kalendaru ugledala da je subota. Zabunom je do\u0161la na posao.");
    defaultStories.put(story1Key + "7", "Ipak ima slobodan dan koji \u0107e dobro iskoristiti.");

    final String story2Key = "sadnja_";
    defaultStories.put(story2Key + "1", "Gordana je odlu\u010dila posaditi novo cvije\u0107e. Uzela je posudu, zemlju i cvijet koji \u0107e posaditi.");
    defaultStories.put(story2Key + "2", "Cvijet je zatim zalila, te s nestrpljenjem o\u010dekivala kada \u0107e cvijet narasti.");
    defaultStories.put(story2Key + "3", "Za nekoliko mjeseci imala je predivan cvijet.");

    final String story3Key = "vlak_";
    defaultStories.put(story3Key + "1",
        "Ivana je toga jutra trebala krenuti na put. No, kada se probudila vidjela je da joj vlak kre\u0107e za 30 minuta.");
    defaultStories.put(story3Key + "2", "Brzo se obukla i spremila torbu.");
    defaultStories.put(story3Key + "3", "Tata ju je ve\u0107 \u010dekao u autu i brzo su krenuli na kolodvor.");
    defaultStories.put(story3Key + "4", "Uz brzo spremanje i dobru vo\u017enju, Ivana je stigla na vlak u zadnji \u010das!");
  }

  public ApplicationSettings getSettings() {
    return applicationSettings;
  }

  public SharedPreferences getSharedPreferences() {
    return sharedPreferences;
  }

  public boolean isSplashShown() {
    return isSplashShown;
  }

  /**
   * Lets callers record that the splash has been shown during this process; nothing here persists
   * it.
   */
  public void setSplashShown(boolean isSplashShown) {
    this.isSplashShown = isSplashShown;
  }

  public ImageLoader getImageLoader() {
    return imageLoader;
  }
}
