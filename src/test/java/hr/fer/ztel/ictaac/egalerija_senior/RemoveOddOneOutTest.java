/*
 * Plays the odd-one-out game for "Radna subota" through taps on its grid. The board is one page of
 * six tiles: four images of that story and two odd images that come from one other story. A tap on
 * a story image plays the wrong sound and marks the tile. A tap on an odd image plays the correct
 * sound. After the last odd one, every tile is disabled and a congrats dialog opens once the sound
 * has ended. Helpers address each slot as page 0, slot k, reading the adapter's StoryImageView for
 * the model and the grid's tile for the view.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.egalerija_senior.activity.RemoveOddOneOutActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.CongratsDialog;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J13: gallery 3 starts the odd-one-out game for a story with at least four images; its tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class RemoveOddOneOutTest {

	/**
	 * The story every test starts the game for.
	 */
	private static final String STORY = "Radna subota";

	private final Application app = (Application) RuntimeEnvironment.getApplication();
	/**
	 * The players TestScreens.gameSounds hands out, used to check which sound is playing.
	 */
	private List<ShadowMediaPlayer> players;
	private RemoveOddOneOutActivity game;
	private PagedDragDropGrid grid;

	@Before
	public void importAndGiveTheSounds() {
		TestScreens.runImport();
		players = TestScreens.gameSounds();
	}

	@Test
	public void fourStoryImagesAndTwoOddOnesWhoseRemovalOpensCongratsThenPlayAgainAndBack() {
		start();
		TestScreens.dismissTutorial();
		// One page of six tiles.
		assertEquals(1, grid.getAdapter().pageCount());
		assertEquals(6, grid.getGrid().getChildCount());
		Long storyId = app.getStoryRepository().findByTitle(STORY).getId();
		List<Integer> own = slots(false);
		List<Integer> odd = slots(true);
		assertEquals(4, own.size());
		for (int k : own) {
			// All four own tiles belong to the game's story.
			assertEquals(storyId, item(k).getStoryImage().getStory().getId());
		}
		// Both odd tiles share one story, different from the game's.
		Long otherId = item(odd.get(0)).getStoryImage().getStory().getId();
		assertNotEquals(storyId, otherId);
		assertEquals(otherId, item(odd.get(1)).getStoryImage().getStory().getId());

		// A wrong tap plays sound_wrong.wav and puts ic_wrong over that tile.
		tap(own.get(0));
		assertEquals("sound_wrong.wav", TestScreens.soundPlaying(players));
		assertEquals(R.drawable.ic_wrong, TestScreens.overlayIcon(tile(own.get(0))));

		tap(odd.get(0));
		assertEquals("sound_correct.wav", TestScreens.soundPlaying(players));
		assertEquals(R.drawable.ic_correct, TestScreens.overlayIcon(tile(odd.get(0))));
		// The next correct tap clears the earlier tile's wrong mark; 0 means no overlay.
		assertEquals(0, TestScreens.overlayIcon(tile(own.get(0))));
		idle(TestScreens.SOUND_MS);
		// With one odd image still left, the end of the sound opens no congrats.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CongratsDialog);

		CongratsDialog congrats = takeTheLastOddOne();
		congrats.findViewById(R.id.congrats_dialog_play_again).performClick();
		// Play again closes the dialog within 600 ms and deals six unmarked, enabled tiles.
		idle(600);
		assertFalse(congrats.isShowing());
		assertEquals(6, grid.getGrid().getChildCount());
		for (int k = 0; k < 6; k++) {
			assertEquals(0, TestScreens.overlayIcon(tile(k)));
			assertTrue(tile(k).findViewById(R.id.image).isEnabled());
		}

		tap(slots(true).get(0));
		idle(TestScreens.SOUND_MS);
		CongratsDialog again = takeTheLastOddOne();
		// Each round opens a new congrats dialog rather than reusing the first.
		assertNotSame(congrats, again);
		again.findViewById(R.id.congrats_dialog_back_to_stories).performClick();
		// Back to stories finishes the game activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void theOddOnesComeFromAStoryWithImagesAndALoneImageIsShownTwice() {
		// Leaves only the game's story, then adds an empty story and a one-image story. The odd
		// images can therefore come only from the lone image, which fills both odd slots.
		for (Story story : app.getStoryRepository().getAllOrderedStories()) {
			if (!story.getName().equals(STORY)) {
				app.getStoryRepository().delete(story);
			}
		}
		app.getStoryRepository().create(new Story("Prazna", 3));
		Story lone = new Story("Jedna slika", 4);
		app.getStoryRepository().create(lone);
		// The lone image has no sound paths.
		app.getStoryImageRepository().create(new StoryImage("Jedina", 0, "asset:///defaults/vlak_1.jpg", null, null, lone));

		start();
		List<Integer> odd = slots(true);
		assertEquals(2, odd.size());
		assertEquals("Jedina", item(odd.get(0)).getLabel());
		assertEquals("Jedina", item(odd.get(1)).getLabel());
		// Taping one copy leaves the other as the last odd one, which takeTheLastOddOne requires
		// to be the only unselected odd slot.
		tap(odd.get(0));
		idle(TestScreens.SOUND_MS);
		takeTheLastOddOne();
	}

	@Test
	public void theTutorialShowsOnFirstUseAndNotAfterItWasDismissed() {
		// Passes a starter that builds the game and returns it, together with the tutorial text to
		// look for.
		TestScreens.assertTutorialOnFirstUseOnly(() -> {
			start();
			return game;
		}, R.string.tutorial_remove);
	}

	private void start() {
		// The gallery Intent names the story the game is built from.
		game = Robolectric.buildActivity(RemoveOddOneOutActivity.class,
				TestScreens.galleryIntent(RemoveOddOneOutActivity.class, STORY)).setup().get();
		grid = game.findViewById(R.id.remove_odd_one_out_act_grid);
	}

	/**
	 * Taps the one odd image left: every image is disabled, and the congrats dialog opens when
	 * the correct sound ends.
	 */
	private CongratsDialog takeTheLastOddOne() {
		// Collects odd slots not yet correctly selected; exactly one must remain.
		List<Integer> left = new ArrayList<>();
		for (int k : slots(true)) {
			if (!item(k).isCorrectlySelected()) {
				left.add(k);
			}
		}
		assertEquals(1, left.size());
		tap(left.get(0));
		assertEquals("sound_correct.wav", TestScreens.soundPlaying(players));
		for (int k = 0; k < 6; k++) {
			assertFalse(tile(k).findViewById(R.id.image).isEnabled());
		}
		// While the correct sound plays, no congrats dialog is showing yet.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CongratsDialog && ShadowDialog.getLatestDialog().isShowing());
		// Advancing by the sound's length lets it end, which opens the dialog.
		idle(TestScreens.SOUND_MS);
		Dialog congrats = ShadowDialog.getLatestDialog();
		assertTrue(congrats instanceof CongratsDialog);
		assertTrue(congrats.isShowing());
		return (CongratsDialog) congrats;
	}

	/** The slots of the odd images, or of the story's own. */
	private List<Integer> slots(boolean oddOnes) {
		// Splits slots by isOddOne: true gives the odd ones, false the story's own.
		List<Integer> slots = new ArrayList<>();
		for (int k = 0; k < grid.getGrid().getChildCount(); k++) {
			if (item(k).isOddOne() == oddOnes) {
				slots.add(k);
			}
		}
		return slots;
	}

	private StoryImageView item(int k) {
		// Model side of slot k, read from the adapter at page 0.
		return (StoryImageView) grid.getAdapter().getItemAt(0, k);
	}

	private View tile(int k) {
		// View side of slot k, the tile the grid shows at page 0.
		return grid.getGrid().getView(0, k);
	}

	private void tap(int k) {
		// Clicks the image inside the tile, the same view whose enabled state the game switches.
		tile(k).findViewById(R.id.image).performClick();
	}

	private static void idle(int ms) {
		// Advances the main looper clock by ms and runs the delayed work that falls due, such as a
		// sound ending.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
