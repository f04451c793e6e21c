/*
 * Robolectric tests of ArrangeStoryActivity on the imported story: the player taps images in story
 * order, and each correct tap slides the image into the next slot. Helpers map a slot number k to
 * a grid page and position, and read the story order from the board's StoryImageViews. Time is
 * moved forward by hand on the main looper so that slides and dialog closes finish. Sounds are
 * checked through the shadow media players that TestScreens records.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.egalerija_senior.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.CongratsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J12: gallery 2 starts the arrange game for a story; its tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ArrangeStoryTest {

	/** Seven images: six on the first page, one on the second. */
	private static final String STORY = "Radna subota";

	/** A correct tap slides the image into place for this long. */
	private static final int SLIDE_MS = 1000;

	/**
	 * Grows as the game creates players, so comparing its size before and after a tap tells
	 * whether that tap made a sound.
	 */
	private List<ShadowMediaPlayer> players;
	private ArrangeStoryActivity game;
	private PagedDragDropGrid grid;

	@Before
	public void importAndGiveTheSounds() {
		// Each test needs the imported story data before the activity starts.
		TestScreens.runImport();
		players = TestScreens.gameSounds();
	}

	@Test
	public void theStoryIsTakenInOrderThenPlayAgainReshufflesAndBackClosesTheGame() {
		start();
		TestScreens.dismissTutorial();
		// Seven images at six to a page give two pages.
		assertEquals(2, grid.getAdapter().pageCount());
		assertEquals(7, grid.getGrid().getChildCount());

		// Image 1 cannot be first in order, so tapping it before image 0 is always a wrong tap,
		// wherever the shuffle put it.
		int outOfOrder = slotOf(1);
		tap(outOfOrder);
		assertEquals("sound_wrong.wav", TestScreens.soundPlaying(players));
		assertEquals(R.drawable.ic_wrong, TestScreens.overlayIcon(tile(outOfOrder)));
		idle(SLIDE_MS);
		// A wrong tap leaves the image in its slot and unsolved.
		assertEquals(outOfOrder, slotOf(1));
		assertFalse(item(outOfOrder).isCorrectlySelected());

		CongratsDialog congrats = arrange();
		List<Integer> solved = storyOrder();
		congrats.findViewById(R.id.congrats_dialog_play_again).performClick();
		// Gives the dialog time to close and the board time to be refilled before the checks.
		idle(600);
		assertFalse(congrats.isShowing());
		assertEquals(7, grid.getGrid().getChildCount());
		for (int k = 0; k < 7; k++) {
			assertFalse(item(k).isCorrectlySelected());
			assertEquals(0, TestScreens.overlayIcon(tile(k)));
		}
		List<Integer> reshuffled = storyOrder();
		// One shuffle in 5040 keeps the story order: then the game is played once more.
		for (int tries = 0; reshuffled.equals(solved) && tries < 3; tries++) {
			arrange().findViewById(R.id.congrats_dialog_play_again).performClick();
			idle(600);
			reshuffled = storyOrder();
		}
		assertNotEquals("reshuffled", solved, reshuffled);

		CongratsDialog again = arrange();
		// Each finished round opens a new CongratsDialog instead of reusing the old one.
		assertNotSame(congrats, again);
		again.findViewById(R.id.congrats_dialog_back_to_stories).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aWrongMarkIsClearedByTheNextTapAndASolvedImageIgnoresTaps() {
		start();
		TestScreens.dismissTutorial();
		int second = slotOf(2);
		int third = slotOf(3);
		tap(second);
		tap(third);
		// The tap on the third image clears the wrong mark left by the tap on the second and sets
		// its own.
		assertEquals(0, TestScreens.overlayIcon(tile(second)));
		assertEquals(R.drawable.ic_wrong, TestScreens.overlayIcon(tile(third)));

		tap(slotOf(0));
		idle(SLIDE_MS);
		int sounds = players.size();
		// Slot 0 now holds the solved image 0. Tapping it creates no player and keeps the green
		// mark.
		tap(0);
		assertEquals(sounds, players.size());
		assertEquals(R.drawable.ic_correct, TestScreens.overlayIcon(tile(0)));
		tap(slotOf(1));
		assertEquals("sound_correct.wav", TestScreens.soundPlaying(players));
	}

	@Test
	public void theTutorialShowsOnFirstUseAndNotAfterItWasDismissed() {
		// The lambda starts a fresh game each time the helper needs one, which lets it check the
		// tutorial over more than one start.
		TestScreens.assertTutorialOnFirstUseOnly(() -> {
			start();
			return game;
		}, R.string.tutorial_arrange);
	}

	private void start() {
		// setup() runs the activity through create, start and resume, so the grid exists before
		// the tests read it.
		game = Robolectric.buildActivity(ArrangeStoryActivity.class,
				TestScreens.galleryIntent(ArrangeStoryActivity.class, STORY)).setup().get();
		grid = game.findViewById(R.id.arrange_story_grid);
	}

	/**
	 * Taps the images in the story's order: each plays the correct sound, turns green and slides
	 * into the next slot (the tapped tile moves, also from the second page). Returns the congrats
	 * dialog, which opens with the last image.
	 */
	private CongratsDialog arrange() {
		for (int i = 0; i < 7; i++) {
			// The congrats dialog must not be showing before the last image is placed.
			assertFalse(ShadowDialog.getLatestDialog() instanceof CongratsDialog && ShadowDialog.getLatestDialog().isShowing());
			int k = slotOf(i);
			tap(k);
			assertEquals("sound_correct.wav", TestScreens.soundPlaying(players));
			assertEquals(R.drawable.ic_correct, TestScreens.overlayIcon(tile(k)));
			// Both the tapped tile and the tile in target slot i animate, because the two swap
			// places.
			assertNotNull("tapped tile " + k + " slides", tile(k).getAnimation());
			assertNotNull(tile(i).getAnimation());
			idle(SLIDE_MS);
			// After the slide, image i sits in slot i; for example, after the first round image 0
			// is in slot 0.
			assertEquals(i, slotOf(i));
			assertEquals(R.drawable.ic_correct, TestScreens.overlayIcon(tile(i)));
		}
		Dialog congrats = ShadowDialog.getLatestDialog();
		assertTrue(congrats instanceof CongratsDialog);
		assertTrue(congrats.isShowing());
		return (CongratsDialog) congrats;
	}

	/** The story index of each image on the board, slot by slot. */
	private List<Integer> storyOrder() {
		List<Integer> order = new ArrayList<>();
		for (int k = 0; k < grid.getGrid().getChildCount(); k++) {
			order.add(item(k).getStoryImage().getCurrentIndex());
		}
		return order;
	}

	private int slotOf(int storyIndex) {
		return storyOrder().indexOf(storyIndex);
	}

	/** Slot k counts page by page, six to a page. */
	private StoryImageView item(int k) {
		// Turns a flat slot into a page and a position; for example, k = 6 gives page 1, position
		// 0.
		return (StoryImageView) grid.getAdapter().getItemAt(k / 6, k % 6);
	}

	private View tile(int k) {
		return grid.getGrid().getView(k / 6, k % 6);
	}

	private void tap(int k) {
		tile(k).findViewById(R.id.image).performClick();
	}

	private static void idle(int ms) {
		// Moves the main looper's clock forward by ms and runs every task that comes due in that
		// time, including animation steps.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
