/*
 * Tests the story-telling screen on a landscape tablet configuration, each time started with the
 * Intent a story gallery would send. Before each test the assets are imported, every MediaPlayer
 * shadow is given a fixed NARRATION_MS duration, and each new player's shadow is collected.
 * assertPlaying reads the newest of those players. Settings written to the shared preferences
 * before tellAStory shape the screen that gets built; the voice setting is changed mid-test and
 * takes effect on the next tap. The helpers locate tiles, dots and views by layout position. They
 * drive swipes through real touch events sent to the window, idling the main looper so posted work
 * and snap animations finish.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.CustomHorizontalScrollView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J6: telling a story, started with the Intent the story gallery sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class TellAStoryTest {

	/** Each narration plays this long under the tests (the host's part). */
	private static final int NARRATION_MS = 500;

	private final Application app = (Application) RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener in the order the players are made. JUnit makes a new test
	 * instance per test, so each test starts with an empty list.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		TestScreens.runImport();
		// Every data source reports NARRATION_MS of playback, so a narration completes after that
		// much idle looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(NARRATION_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void builtInStoryShowsItsImagesInOrderWithTextsAndATapPlaysTheVoiceTheSettingNames() {
		TellAStoryActivity tas = tellAStory("Radna subota");
		List<StoryImage> images = app.getStoryImageRepository().getAllOrderedStoryImagesForStory(
				app.getStoryRepository().findByTitle("Radna subota"));
		// the screen's own texts take the app's font; the back label keeps its semi-bold one
		assertEquals(Application.FONT_REGULAR, ((TextView) tas.findViewById(R.id.tell_a_story_act_header_title)).getTypeface());
		assertEquals(Application.FONT_SEMI_BOLD, ((TextView) tas.findViewById(R.id.tell_a_story_act_btn_back_text)).getTypeface());
		PagedDragDropGrid grid = find(tas, PagedDragDropGrid.class);
		// All seven images are children of the one grid, across both pages.
		assertEquals(7, grid.getGrid().getChildCount());
		for (int i = 0; i < 7; i++) {
			View tile = tile(grid, i);
			// Tile i holds image i of the stored order, its label upper-cased.
			assertEquals(images.get(i).getName().toUpperCase(), ((TextView) tile.findViewById(R.id.label)).getText().toString());
			assertTrue(((ImageView) tile.findViewById(R.id.image)).getDrawable() != null);
		}

		// the stored voice is male at first
		tap(tile(grid, 1).findViewById(R.id.image));
		assertPlaying("defaults/muski/radna_subota_2.mp3");
		// The voice is changed after the screen was built, and the next tap already uses it.
		app.getSharedPreferences().edit().putString("SETTINGS_VOICE_TYPE", "F").commit();
		tap(tile(grid, 2).findViewById(R.id.image));
		assertPlaying("defaults/zenski/radna_subota_3.mp3");
	}

	@Test
	public void sevenImagesSixPerScreenGiveTwoPagesAndTwoDotsAndASwipeSelectsTheNextDot() {
		TellAStoryActivity tas = tellAStory("Radna subota");
		List<ImageView> dots = dots(tas);
		// Seven images at six per screen need two pages: six on page 0 and one on page 1.
		assertEquals(2, dots.size());
		assertSelectedDot(dots, 0);

		swipeLeft(tas);
		assertSelectedDot(dots, 1);
		// After the snap the scroll position is exactly one page, here the grid's full width.
		assertEquals(find(tas, PagedDragDropGrid.class).getWidth(), find(tas, PagedDragDropGrid.class).getScrollX());
	}

	@Test
	public void oneImagePerScreenWithStoryListingMovesOnWhenTheNarrationEnds() {
		// This must be written before the screen is built, since it decides the layout.
		app.getSharedPreferences().edit().putInt("SETTINGS_NUM_OF_IMAGES", 1).commit();
		TellAStoryActivity tas = tellAStory("Ka\u0161njenje na vlak");
		CustomHorizontalScrollView scroll = find(tas, CustomHorizontalScrollView.class);
		ViewGroup row = (ViewGroup) scroll.getChildAt(0);
		// With one image per screen the images sit as a row inside the scroll view, four for this
		// story, with one dot each.
		assertEquals(4, row.getChildCount());
		List<ImageView> dots = dots(tas);
		assertEquals(4, dots.size());

		tap(row.getChildAt(0).findViewById(R.id.image));
		assertPlaying("defaults/muski/vlak_1.mp3");
		assertEquals(0, scroll.getScrollX());

		// The extra second lets the narration finish and the follow-up scroll run. The expected
		// offset is one step, the distance between the first two images.
		ShadowLooper.idleMainLooper(NARRATION_MS + 1000, TimeUnit.MILLISECONDS);
		assertEquals(row.getChildAt(1).getLeft() - row.getChildAt(0).getLeft(), scroll.getScrollX());
		assertSelectedDot(dots, 1);
	}

	// --- rules the jobs rest on

	@Test
	public void oneImagePerScreenADragTurnsOnePageAndATapBesideTheImagesTurnsNone() {
		app.getSharedPreferences().edit().putInt("SETTINGS_NUM_OF_IMAGES", 1).commit();
		TellAStoryActivity tas = tellAStory("Ka\u0161njenje na vlak");
		List<ImageView> dots = dots(tas);
		View window = tas.getWindow().getDecorView();
		// below the texts, where no image takes the touch
		Rect scroll = new Rect();
		Rect label = new Rect();
		find(tas, CustomHorizontalScrollView.class).getGlobalVisibleRect(scroll);
		tas.findViewById(R.id.label).getGlobalVisibleRect(label);
		// This y lies halfway between the bottom of the label and the bottom of the scroll view,
		// so the touch lands on the scroll view itself.
		int y = (label.bottom + scroll.bottom) / 2;

		// slowly, so it is no fling
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, 800, y);
		// Thirty 10 px moves with 50 ms waits cover 300 px over 1.5 s, too slow to count as a
		// fling.
		for (int x = 790; x >= 500; x -= 10) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			TestScreens.touch(window, MotionEvent.ACTION_MOVE, x, y);
		}
		TestScreens.touch(window, MotionEvent.ACTION_UP, 500, y);
		assertSelectedDot(dots, 1);

		TestScreens.touch(window, MotionEvent.ACTION_DOWN, 200, y);
		// Down and up at the same spot make a tap with no travel, so the page stays on dot 1.
		TestScreens.touch(window, MotionEvent.ACTION_UP, 200, y);
		assertSelectedDot(dots, 1);
	}

	@Test
	public void editIsOffForBuiltInStoriesOnly() {
		TellAStoryActivity builtIn = tellAStory("Sadnja cvije\u0107a");
		assertFalse(builtIn.findViewById(R.id.tell_a_story_act_button_edit).isEnabled());
		tap(builtIn.findViewById(R.id.tell_a_story_act_button_edit));
		// No dialog has been shown earlier in this test, so null means the tap on the disabled
		// button opened none.
		assertNull(ShadowDialog.getLatestDialog());
		TestScreens.ownStory();
		assertTrue(tellAStory("Izlet").findViewById(R.id.tell_a_story_act_button_edit).isEnabled());
	}

	@Test
	public void anOwnStoryPlaysItsOwnSoundAlsoWithTheMaleVoice() {
		TestScreens.ownStory();
		TellAStoryActivity tas = tellAStory("Izlet");
		tap(tile(find(tas, PagedDragDropGrid.class), 0).findViewById(R.id.image));
		// The own story's sound path is played as stored, not from the voice folders.
		assertPlaying("sounds/pas.mp3");
	}

	@Test
	public void oneScreenfulHasNoDots() {
		// This story fits one screen, so the dot holder has no children.
		assertTrue(dots(tellAStory("Sadnja cvije\u0107a")).isEmpty());
	}

	@Test
	public void lockStopsSwipingButNotNarrationAndUnlockAllowsSwipingAgain() {
		TellAStoryActivity tas = tellAStory("Radna subota");
		List<ImageView> dots = dots(tas);
		View lock = tas.findViewById(R.id.tell_a_story_act_button_lock);
		TextView lockText = tas.findViewById(R.id.tell_a_story_act_button_lock_text);

		tap(lock);
		assertEquals(tas.getString(R.string.action_unlock), lockText.getText().toString());
		swipeLeft(tas);
		assertSelectedDot(dots, 0);
		tap(tile(find(tas, PagedDragDropGrid.class), 0).findViewById(R.id.image));
		assertPlaying("defaults/muski/radna_subota_1.mp3");

		// the screen built again for a changed setting stays locked
		tap(tas.findViewById(R.id.tell_a_story_act_button_settings));
		Dialog settings = ShadowDialog.getLatestDialog();
		tap(settings.findViewById(R.id.settings_btn_toggle_text_type_lower));
		tap(settings.findViewById(R.id.settings_button_save));
		// Saving the setting rebuilds the screen, so the dots are read again from the new views.
		dots = dots(tas);
		swipeLeft(tas);
		assertSelectedDot(dots, 0);

		tap(lock);
		assertEquals(tas.getString(R.string.action_lock), lockText.getText().toString());
		swipeLeft(tas);
		assertSelectedDot(dots, 1);
	}

	private static TellAStoryActivity tellAStory(String storyName) {
		TellAStoryActivity tas = Robolectric.buildActivity(TellAStoryActivity.class,
				TestScreens.galleryIntent(TellAStoryActivity.class, storyName)).setup().get();
		// Runs the work posted during start-up, so the tiles and dots exist before the test looks
		// at them.
		ShadowLooper.idleMainLooper();
		return tas;
	}

	private static View tile(PagedDragDropGrid grid, int i) {
		// Maps a flat index to page i / 6, slot i % 6: tile 6 is slot 0 of page 1.
		return grid.getGrid().getView(i / 6, i % 6);
	}

	private void assertPlaying(String asset) {
		// The newest shadow is the player for the latest tap. With no player made yet, this get
		// throws.
		ShadowMediaPlayer newest = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(asset), newest.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, newest.getState());
	}

	/** The pagination dots over the bottom of the screen. */
	private static List<ImageView> dots(TellAStoryActivity tas) {
		ViewGroup content = tas.findViewById(android.R.id.content);
		// The dot holder is the second child of the content view, and each of its children is cast
		// to ImageView.
		ViewGroup holder = (ViewGroup) content.getChildAt(1);
		List<ImageView> dots = new ArrayList<>();
		for (int i = 0; i < holder.getChildCount(); i++) {
			dots.add((ImageView) holder.getChildAt(i));
		}
		return dots;
	}

	private static void assertSelectedDot(List<ImageView> dots, int selected) {
		for (int i = 0; i < dots.size(); i++) {
			assertEquals("dot " + i, i == selected ? R.drawable.pagination_dot_selected : R.drawable.pagination_dot_unselected,
					shadowOf(dots.get(i).getDrawable()).getCreatedFromResId());
		}
	}

	/** A finger moves from right to left across the middle of the screen. */
	private static void swipeLeft(TellAStoryActivity tas) {
		View window = tas.getWindow().getDecorView();
		int y = window.getHeight() / 2;
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, 800, y);
		// Fourteen quick 40 px moves cover 600 px with no waits, then a second of idling lets the
		// snap finish.
		for (int x = 760; x >= 200; x -= 40) {
			TestScreens.touch(window, MotionEvent.ACTION_MOVE, x, y);
		}
		TestScreens.touch(window, MotionEvent.ACTION_UP, 200, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static <T extends View> T find(TellAStoryActivity tas, Class<T> type) {
		for (View view : TestScreens.views(tas.getWindow().getDecorView())) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		// Raised when no view of the type is anywhere under the window, depth first.
		throw new AssertionError("no " + type.getSimpleName());
	}
}
