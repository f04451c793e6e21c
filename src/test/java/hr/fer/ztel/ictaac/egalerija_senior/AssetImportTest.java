/*
 * Checks what the application sets up when its process starts on a 1024x768 landscape mdpi screen,
 * and what the asset import then writes into the database. Each import test first calls
 * TestScreens.runImport. It then reads the result back only through the application's
 * repositories, so the assertions fix the stored names, order, paths and counts, not how the
 * import produces them. The single helper looks a symbol up by name and requires exactly one
 * match.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J1: the app process starts, and AssetImportService fills the empty database from the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class AssetImportTest {

	/**
	 * The application Robolectric created for this test; every repository read goes through it.
	 */
	private final Application app = (Application) RuntimeEnvironment.getApplication();

	@Test
	public void applicationStartsWithDisplaySizeFontsDatabaseSettingsAndImageLoader() {
		// The width and height come from the Config qualifiers, 1024 by 768 in landscape.
		assertEquals(1024, Application.SCREEN_WIDTH);
		assertEquals(768, Application.SCREEN_HEIGHT);
		// The factor is a float quotient, so it is compared with a 1e-6 tolerance.
		assertEquals(768 / 786f, Application.SCREEN_SCALE_FACTOR, 1e-6);
		assertNotNull(Application.FONT_REGULAR);
		assertNotNull(Application.FONT_LIGHT);
		// Before any import the database is empty, but the settings already report 6 images and
		// the image loader is already initialised.
		assertTrue(app.isDbEmpty());
		assertEquals(6, app.getSettings().getNumOfImages());
		assertTrue(app.getImageLoader().isInited());
	}

	@Test
	public void importStoresTheThreeBuiltInStoriesInOrderWithTextsAndBothNarrations() {
		TestScreens.runImport();
		List<Story> stories = app.getStoryRepository().getAllOrderedStories();
		assertEquals(3, stories.size());
		assertEquals("Radna subota", stories.get(0).getName());
		assertEquals("Sadnja cvije\u0107a", stories.get(1).getName());
		assertEquals("Ka\u0161njenje na vlak", stories.get(2).getName());
		// Expected image counts and key prefixes, indexed like the ordered stories: story s has
		// counts[s] images keyed keys[s] plus 1 to counts[s].
		int[] counts = {7, 3, 4};
		String[] keys = {"radna_subota_", "sadnja_", "vlak_"};
		for (int s = 0; s < 3; s++) {
			List<StoryImage> images = app.getStoryImageRepository().getAllOrderedStoryImagesForStory(stories.get(s));
			assertEquals(counts[s], images.size());
			for (int i = 0; i < images.size(); i++) {
				// Keys are 1-based and currentIndex is 0-based, so the third image of story 0 has
				// index 2 and key radna_subota_3.
				String key = keys[s] + (i + 1);
				assertEquals(i, images.get(i).getCurrentIndex());
				assertEquals("asset:///defaults/" + key + ".jpg", images.get(i).getImagePath());
				// getSoundPath points into defaults/zenski and getMaleSoundPath into
				// defaults/muski, each with the image's key and .mp3.
				assertEquals("asset:///defaults/zenski/" + key + ".mp3", images.get(i).getSoundPath());
				assertEquals("asset:///defaults/muski/" + key + ".mp3", images.get(i).getMaleSoundPath());
			}
		}
		// Spot-checks one stored text: the fifth image, index 4, of the first story.
		assertEquals("Sjela je i odlu\u010dila pri\u010dekati da svi do\u0111u.",
				app.getStoryImageRepository().getAllOrderedStoryImagesForStory(stories.get(0)).get(4).getName());
	}

	@Test
	public void importRenamesSymbolsAndCategoriesThroughTheRenameMap() {
		TestScreens.runImport();
		// The symbol is stored under its mapped name, and its category name is mapped too, while
		// its image path keeps the asset file's own name.
		Symbol cat = single("Ma\u010dka");
		assertEquals("\u017divotinje", cat.getCategory().getName());
		assertEquals("asset:///symbols/arasaac/zivotinje/macka.png", cat.getImagePath());
		// not in the map: the file's base name stays
		assertEquals("asset:///symbols/sclera/kuca/krevet.png", single("krevet").getImagePath());
	}

	@Test
	public void importGivesASoundOnlyWhereASoundFileExists() {
		TestScreens.runImport();
		assertEquals("asset:///sounds/pas.mp3", single("Pas").getSoundPath());
		assertNull(single("Kruh").getSoundPath());
	}

	@Test
	public void importStoresACategorySharedByTwoGalleriesOnce() {
		TestScreens.runImport();
		List<String> names = new ArrayList<>();
		// Three category names in all, so the one shared by two galleries was stored once yet
		// holds three symbols.
		for (Category category : app.getCategoryRepository().findAll()) {
			names.add(category.getName());
		}
		assertEquals(3, names.size());
		assertTrue(names.contains("Hrana"));
		Category food = app.getCategoryRepository().findByName("Hrana");
		assertEquals(3, app.getSymbolRepository().findSymbolsByCategoryOrderByName(food).size());
	}

	@Test
	public void importSkipsAFileWithoutAnExtension() {
		TestScreens.runImport();
		// Seven symbols in total, and a search for "opis" finds none: the extension-less file
		// produced no symbol.
		assertEquals(7, app.getSymbolRepository().count());
		assertTrue(app.getSymbolRepository().searchForSymbols("opis").isEmpty());
		assertFalse(app.isDbEmpty());
	}

	/**
	 * Fails the test unless the name search finds exactly one symbol, so a duplicate import also
	 * shows up here.
	 */
	private Symbol single(String name) {
		List<Symbol> found = app.getSymbolRepository().searchForSymbols(name);
		assertEquals(1, found.size());
		return found.get(0);
	}

}
