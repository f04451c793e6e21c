/*
 * Tests the three story galleries opened from the home screen, the new-story dialog and gallery
 * 1's edit mode, through taps and drags on the grid's cells. Each test starts from the imported
 * data plus one own story without images. It reaches a gallery through openGallery, which finishes
 * screens until MainActivity is in front and then taps a home button. Cells are found by their
 * title: titles and cell read the children of whichever gallery grid the activity has, after grid
 * forces a layout. Results are checked both on screen and in the story repository, whose order
 * stored() reads.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.MainActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.RemoveOddOneOutActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.NewStoryDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J3 (the three story galleries), J7 (a new story) and J10 (gallery 1's edit mode). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class StoryGalleryTest {

	/**
	 * Titles of the three built-in stories and of gallery 1's new-story tile, as they appear in
	 * the cells' header_title.
	 */
	private static final String WORK = "Radna subota";
	private static final String PLANTING = "Sadnja cvije\u0107a";
	private static final String TRAIN = "Ka\u0161njenje na vlak";
	private static final String NEW = "Napravi novu pri\u010du";

	private final Application app = (Application) RuntimeEnvironment.getApplication();
	private LauncherHost host;

	@Before
	public void setUp() {
		// The import comes first so the built-in stories exist; the own story's index 3 places it
		// after them, as the expected lists show (WORK, PLANTING, TRAIN, then Izlet).
		TestScreens.runImport();
		// an own story without images yet
		app.getStoryRepository().create(new Story("Izlet", 3));
		host = LauncherHost.launch();
	}

	@Test
	public void eachGalleryListsItsStoriesAndOpensItsGameWithTheTappedStory() {
		// Gallery 1 shows the new-story tile first, then every story in stored order, including
		// Izlet, which has no images.
		assertEquals(Arrays.asList(NEW, WORK, PLANTING, TRAIN, "Izlet"), titles(openGallery(R.id.btn_tell_a_story)));
		assertOpens(WORK, TellAStoryActivity.class);

		// only stories with images
		assertEquals(Arrays.asList(WORK, PLANTING, TRAIN), titles(openGallery(R.id.btn_arrange_story)));
		// Galleries 2 and 3 leave Izlet out, and the opened game gets the tapped Story in the
		// STORY_OBJECT_INTENT_PARAM extra, checked by its name.
		assertOpens(TRAIN, ArrangeStoryActivity.class);

		assertEquals(Arrays.asList(WORK, PLANTING, TRAIN), titles(openGallery(R.id.btn_remove_odd_one_out)));
		assertOpens(TRAIN, RemoveOddOneOutActivity.class);
	}

	@Test
	public void removingTheOddOneOutOfAStoryWithFewerThanFourImagesOnlyWarns() {
		openGallery(R.id.btn_remove_odd_one_out);
		Activity gallery = host.front();
		// PLANTING has fewer than four images, so the tap must not start the game: after settle()
		// the gallery is still in front and only a warning is shown.
		TestScreens.tap(cell(gallery, PLANTING));
		host.settle();
		assertEquals(gallery, host.front());
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals(gallery.getString(R.string.warning_remove_odd_text), shadowOf(warning).getMessage().toString());
		// The negative button dismisses the warning; idling the main looper lets the dismissal
		// take effect before isShowing is checked.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(warning.isShowing());
	}

	@Test
	public void theNewStoryTileMakesAStoryWithATitleAndOpensTheWizardForIt() {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity gallery = openGallery(R.id.btn_tell_a_story);
		TestScreens.tap(cell(gallery, NEW));
		NewStoryDialog dialog = (NewStoryDialog) ShadowDialog.getLatestDialog();
		View create = dialog.findViewById(R.id.new_story_dialog_button_create);
		EditText title = dialog.findViewById(R.id.new_story_dialog_story_edit_text_title);
		// Create is enabled only while the title field holds text: off when empty, on after
		// typing, off again once cleared.
		assertFalse(create.isEnabled());
		title.setText("Ru\u010dak");
		assertTrue(create.isEnabled());
		title.setText("");
		assertFalse(create.isEnabled());
		title.setText("Ru\u010dak");
		TestScreens.tap(create);

		assertFalse(dialog.isShowing());
		Story story = app.getStoryRepository().findByTitle("Ru\u010dak");
		// With four stories stored, the new one gets index 4; with none stored, it gets 0, as
		// aNewStoryMadeWhileNoStoryIsStoredGetsTheFirstIndex checks.
		assertEquals(4, story.getCurrentIndex());
		assertTrue(titles(gallery).contains("Ru\u010dak"));
		host.settle();
		assertEquals(StoryImageDialogActivity.class, host.front().getClass());
		Intent wizard = host.front().getIntent();
		assertEquals("Ru\u010dak", ((Story) wizard.getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());
		// A new story has no images, so the wizard is given a count of 0; the default -1 would
		// show that the extra was missing.
		assertEquals(0, wizard.getIntExtra("STORY_IMAGES_COUNT_INTENT_PARAM", -1));
	}

	@Test
	public void editModeReordersTheStoriesAndSavesTheOrder() {
		StoryGallery1Activity gallery = (StoryGallery1Activity) openGallery(R.id.btn_tell_a_story);
		TestScreens.tap(gallery.findViewById(R.id.story_gallery1_button_edit));
		// In edit mode the new-story tile is gone and only the stories remain.
		assertEquals(Arrays.asList(WORK, PLANTING, TRAIN, "Izlet"), titles(gallery));

		drag(cell(gallery, WORK), cell(gallery, TRAIN));
		assertEquals(Arrays.asList(PLANTING, TRAIN, WORK, "Izlet"), titles(gallery));
		// Back leaves edit mode without saving
		gallery.onBackPressed();
		// The grid keeps the moved order with the tile back, but the repository still starts with
		// WORK, so the order was not saved.
		assertEquals(Arrays.asList(NEW, PLANTING, TRAIN, WORK, "Izlet"), titles(gallery));
		assertEquals(WORK, app.getStoryRepository().getAllOrderedStories().get(0).getName());

		TestScreens.tap(gallery.findViewById(R.id.story_gallery1_button_edit));
		drag(cell(gallery, "Izlet"), cell(gallery, PLANTING));
		TestScreens.tap(gallery.findViewById(R.id.story_gallery1_button_edit));
		assertEquals(Arrays.asList(NEW, "Izlet", PLANTING, TRAIN, WORK), titles(gallery));
		assertEquals(Arrays.asList("Izlet", PLANTING, TRAIN, WORK), stored());
	}

	@Test
	public void editModeDeletesAnOwnStoryAfterTheConfirmAndOffersNoDeleteForBuiltInOnes() {
		Activity gallery = openGallery(R.id.btn_tell_a_story);
		TestScreens.tap(gallery.findViewById(R.id.story_gallery1_button_edit));
		for (String builtIn : Arrays.asList(WORK, PLANTING, TRAIN)) {
			// The cells of built-in stories hold a delete button that is not shown; isShown is
			// also false when a parent of the button is hidden.
			assertFalse(cell(gallery, builtIn).findViewById(R.id.edit_delete_button).isShown());
		}
		View delete = cell(gallery, "Izlet").findViewById(R.id.edit_delete_button);
		assertTrue(delete.isShown());

		TestScreens.tap(delete);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(4, stored().size());
		TestScreens.tap(delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button, idling the main looper lets the deletion and the grid's
		// update finish before both are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(WORK, PLANTING, TRAIN), stored());
		assertEquals(Arrays.asList(WORK, PLANTING, TRAIN), titles(gallery));
	}

	@Test
	public void aNewStoryMadeWhileNoStoryIsStoredGetsTheFirstIndex() {
		// Every story is removed, the built-in ones too, so the new story is made while none is
		// stored.
		for (Story story : app.getStoryRepository().getAllOrderedStories()) {
			app.getStoryRepository().delete(story);
		}
		Activity gallery = openGallery(R.id.btn_tell_a_story);
		TestScreens.tap(cell(gallery, NEW));
		NewStoryDialog dialog = (NewStoryDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_story_dialog_story_edit_text_title)).setText("Ru\u010dak");
		TestScreens.tap(dialog.findViewById(R.id.new_story_dialog_button_create));
		assertEquals(0, app.getStoryRepository().findByTitle("Ru\u010dak").getCurrentIndex());
	}

	@Test
	public void cellsScrolledIntoViewShowTheirOwnStoriesOnly() {
		// Seven more stories, Izlet 4 to Izlet 10 with indices 4 to 10, make 12 cells in all with
		// the tile, so the grid must scroll to show the last ones.
		for (int i = 4; i <= 10; i++) {
			app.getStoryRepository().create(new Story("Izlet " + i, i));
		}
		Activity gallery = openGallery(R.id.btn_tell_a_story);
		ViewGroup grid = gallery.findViewById(R.id.story_gallery1_books_grid);
		Rect shown = new Rect();
		grid.getGlobalVisibleRect(shown);
		// a finger slowly pushes the grid up, so the last row takes the cells of the first
		View window = grid.getRootView();
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, shown.centerX(), shown.bottom - 20);
		// The moves go up in steps of 20 px with 30 ms between them. For a grid shown from y 100
		// to 700, they run from 660 down to 140, which is 27 moves, and the release comes only
		// after a 300 ms pause.
		for (int y = shown.bottom - 40; y > shown.top + 20; y -= 20) {
			ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
			TestScreens.touch(window, MotionEvent.ACTION_MOVE, shown.centerX(), y);
		}
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		TestScreens.touch(window, MotionEvent.ACTION_UP, shown.centerX(), shown.top + 20);

		// The last laid-out cell holding the last story shows that the grid was pushed to its end.
		assertEquals("Izlet 10", ((TextView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.header_title)).getText().toString());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView title = cell.findViewById(R.id.header_title);
			// Every own story's cell, whichever cell it reuses, must show the own-story look: a
			// white title, the book band, the gradient, no story image and no shown plus icon.
			if (title.getText().toString().startsWith("Izlet")) {
				assertEquals(Color.WHITE, title.getCurrentTextColor());
				assertEquals(R.drawable.book_band, shadowOf(((ImageView) cell.findViewById(R.id.book_band)).getDrawable()).getCreatedFromResId());
				assertEquals(View.VISIBLE, cell.findViewById(R.id.gradient_overlay).getVisibility());
				// these stories have no images yet
				assertNull(((ImageView) cell.findViewById(R.id.story_image)).getDrawable());
				for (View view : TestScreens.views(cell)) {
					if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
							&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.plus) {
						assertFalse(view.isShown());
					}
				}
			}
		}
	}

	/** Taps the home button and returns the gallery it opened (back on home first). */
	private Activity openGallery(int homeButton) {
		// Finishes screens from the top until home is in front, settling after each finish so that
		// the screen below becomes the front.
		while (!(host.front() instanceof MainActivity)) {
			host.front().finish();
			host.settle();
		}
		TestScreens.tap(host.front().findViewById(homeButton));
		host.settle();
		return host.front();
	}

	private void assertOpens(String title, Class<? extends Activity> game) {
		TestScreens.tap(cell(host.front(), title));
		host.settle();
		assertEquals(game, host.front().getClass());
		assertEquals(title, ((Story) host.front().getIntent().getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());
	}

	private static ViewGroup grid(Activity gallery) {
		for (int id : new int[]{R.id.story_gallery1_books_grid, R.id.story_gallery2_books_grid, R.id.story_gallery3_books_grid}) {
			if (gallery.findViewById(id) != null) {
				ViewGroup grid = gallery.findViewById(id);
				// Measures and lays the grid out again at its current bounds, so that its children
				// follow its current data without waiting for a frame.
				grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
				grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
				return grid;
			}
		}
		throw new AssertionError("no story grid");
	}

	/** The titles of the shown cells, in grid order. */
	private static List<String> titles(Activity gallery) {
		ViewGroup grid = grid(gallery);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.header_title)).getText().toString());
		}
		return titles;
	}

	private static View cell(Activity gallery, String title) {
		ViewGroup grid = grid(gallery);
		// Returns the first cell with the title; for an unknown title, indexOf gives -1 and
		// getChildAt returns null.
		return grid.getChildAt(titles(gallery).indexOf(title));
	}

	/** A finger that takes a cell and lets it go over another. */
	private static void drag(View from, View to) {
		int[] a = new int[2];
		int[] b = new int[2];
		from.getLocationInWindow(a);
		to.getLocationInWindow(b);
		// Each touch goes to a cell's center in window coordinates, and the halfway move lies
		// between the down and the final move over the target.
		float x = a[0] + from.getWidth() / 2f;
		float y = a[1] + from.getHeight() / 2f;
		float toX = b[0] + to.getWidth() / 2f;
		float toY = b[1] + to.getHeight() / 2f;
		View window = from.getRootView();
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, x, y);
		TestScreens.touch(window, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
		TestScreens.touch(window, MotionEvent.ACTION_MOVE, toX, toY);
		TestScreens.touch(window, MotionEvent.ACTION_UP, toX, toY);
	}

	private List<String> stored() {
		List<String> names = new ArrayList<>();
		for (Story story : app.getStoryRepository().getAllOrderedStories()) {
			names.add(story.getName());
		}
		return names;
	}
}
