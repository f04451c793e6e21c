/*
 * Drives the edit-story dialog that the tell-a-story screen opens for the story
 * TestScreens.ownStory creates, stored as "Pas", "Jabuka", "Mlijeko". Tests act through taps and
 * synthetic touch sequences. They then compare three views of the same order: the dialog's list
 * rows, the repository's ordered images (stored) and the tile labels on the tell-a-story grid
 * (tiles). Adding or changing an image goes through the real StoryImageDialogActivity. The test
 * takes the Intent tell-a-story started for a result and builds the wizard from a parcelled copy
 * of it. It then hands the wizard's result code and Intent back to tell-a-story and destroys the
 * wizard.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.EditStoryDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J11: editing an own story from tell-a-story; new and changed images come from the real wizard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class EditStoryTest {

	/**
	 * Shared by setUp and the helpers; story and tas are rebuilt before each test.
	 */
	private final Application app = (Application) RuntimeEnvironment.getApplication();
	private Story story;
	private TellAStoryActivity tas;

	@Before
	public void setUp() {
		// The import runs first so the symbol categories the wizard offers exist before the own
		// story and the screen are built.
		TestScreens.runImport();
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Every media source reports a 500 ms duration with no preparation delay, so sounds the
		// screens play can prepare and end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		story = TestScreens.ownStory();
		// Opens tell-a-story through the gallery Intent for the story named "Izlet".
		tas = Robolectric.buildActivity(TellAStoryActivity.class,
				TestScreens.galleryIntent(TellAStoryActivity.class, "Izlet")).setup().get();
		// Runs the work the activity posted during setup so the screen is complete before the
		// first read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rowsDraggedToANewPlaceAreStoredInThatOrderBySave() {
		Dialog dialog = openEditDialog();
		ListView list = dialog.findViewById(R.id.edit_story_dialog_list);
		assertEquals(Arrays.asList("Pas", "Jabuka", "Mlijeko"), TestScreens.rowTexts(list));

		// Dragging row 0's grabber to the middle of row 2 moves "Pas" from first to last.
		drag(dialog, list.getChildAt(0).findViewById(R.id.drag_icon), list.getChildAt(2));
		assertEquals(Arrays.asList("Jabuka", "Mlijeko", "Pas"), TestScreens.rowTexts(list));
		// Save both closes the dialog and stores the new order, which the grid then shows in upper
		// case.
		tap(dialog.findViewById(R.id.edit_story_dialog_button_save));

		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("Jabuka", "Mlijeko", "Pas"), stored());
		assertEquals(Arrays.asList("JABUKA", "MLIJEKO", "PAS"), tiles());
	}

	@Test
	public void addOpensTheWizardForTheStoryAndTheNewImageShowsLast() {
		// Add does not edit in place; it starts the wizard for a result from tell-a-story.
		tap(openEditDialog().findViewById(R.id.edit_story_dialog_button_add));
		IntentForResult request = shadowOf(tas).getNextStartedActivityForResult();
		assertEquals(StoryImageDialogActivity.class.getName(), request.intent.getComponent().getClassName());

		ActivityController<StoryImageDialogActivity> wizard = wizard(request);
		// Picks a symbol, passes the label and sound steps unchanged and confirms, so the new
		// image takes the symbol's name.
		TestScreens.pickSymbol(wizard.get(), "\u017divotinje", "Ma\u010dka");
		TestScreens.next(wizard.get(), R.id.btn_next_label);
		TestScreens.next(wizard.get(), R.id.btn_next_sound);
		TestScreens.confirm(wizard.get(), "Ma\u010dka");
		returnResult(request, wizard);

		// The new image is appended after the three existing ones, both in storage and on the
		// grid.
		assertEquals(Arrays.asList("Pas", "Jabuka", "Mlijeko", "Ma\u010dka"), stored());
		assertEquals(Arrays.asList("PAS", "JABUKA", "MLIJEKO", "MA\u010cKA"), tiles());
	}

	@Test
	public void anImageEditedFromItsRowComesBackChangedInTheListAndOnTheScreen() {
		Dialog dialog = openEditDialog();
		ListView list = dialog.findViewById(R.id.edit_story_dialog_list);
		// The last child of a row is its edit control; row 1 edits "Jabuka".
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		tap(row.getChildAt(row.getChildCount() - 1));
		IntentForResult request = shadowOf(tas).getNextStartedActivityForResult();
		assertEquals(StoryImageDialogActivity.class.getName(), request.intent.getComponent().getClassName());

		ActivityController<StoryImageDialogActivity> wizard = wizard(request);
		TestScreens.next(wizard.get(), R.id.btn_next_label);
		EditText label = wizard.get().findViewById(R.id.tab_label_text);
		// The label step opens with the image's current name filled in.
		assertEquals("Jabuka", label.getText().toString());
		label.setText("Zelena jabuka");
		TestScreens.next(wizard.get(), R.id.btn_next_sound);
		TestScreens.confirm(wizard.get(), "Zelena jabuka");
		returnResult(request, wizard);

		// Returning from the wizard leaves the dialog open and refreshes its rows. The change is
		// already stored without Save.
		assertTrue(dialog.isShowing());
		assertEquals(Arrays.asList("Pas", "Zelena jabuka", "Mlijeko"), TestScreens.rowTexts(list));
		assertEquals(Arrays.asList("Pas", "Zelena jabuka", "Mlijeko"), stored());
		assertEquals(Arrays.asList("PAS", "ZELENA JABUKA", "MLIJEKO"), tiles());
	}

	// --- rules the job rests on

	@Test
	public void aDragOffTheGrabberMovesNothingAndCloseKeepsTheStoredOrder() {
		Dialog dialog = openEditDialog();
		ListView list = dialog.findViewById(R.id.edit_story_dialog_list);
		View firstRow = list.getChildAt(0);
		// Child 2 of the row is not the grabber, so a drag that starts there leaves the order
		// unchanged.
		drag(dialog, ((ViewGroup) firstRow).getChildAt(2), list.getChildAt(2));
		assertEquals(Arrays.asList("Pas", "Jabuka", "Mlijeko"), TestScreens.rowTexts(list));

		// A grabber drag does reorder the rows, but Close keeps the stored order and the grid as
		// they were.
		drag(dialog, firstRow.findViewById(R.id.drag_icon), list.getChildAt(2));
		tap(dialog.findViewById(R.id.edit_story_dialog_button_close));
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("Pas", "Jabuka", "Mlijeko"), stored());
		assertEquals(Arrays.asList("PAS", "JABUKA", "MLIJEKO"), tiles());
	}

	/**
	 * Taps Edit and returns the newest dialog, failing unless it is a showing EditStoryDialog.
	 */
	private Dialog openEditDialog() {
		tap(tas.findViewById(R.id.tell_a_story_act_button_edit));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EditStoryDialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** A finger holds the view and moves down to the middle of the target row, then lets go. */
	private static void drag(Dialog dialog, View from, View to) {
		// Touches go to the dialog's decor view, so they pass through the dialog's whole view tree
		// like a finger's.
		View window = dialog.getWindow().getDecorView();
		int[] at = new int[2];
		from.getLocationInWindow(at);
		// The finger starts at the centre of the source view, and x stays fixed for the whole
		// drag.
		float x = at[0] + from.getWidth() / 2f;
		float y = at[1] + from.getHeight() / 2f;
		to.getLocationInWindow(at);
		float endY = at[1] + to.getHeight() / 2f;
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, x, y);
		// Moves in 20 px steps strictly below endY; from y 100 to endY 165 it moves at 100, 120,
		// 140 and 160, then lifts at 165. When the target is not below the source, no move is
		// sent.
		for (float step = y; step < endY; step += 20) {
			TestScreens.touch(window, MotionEvent.ACTION_MOVE, x, step);
		}
		TestScreens.touch(window, MotionEvent.ACTION_UP, x, endY);
	}

	/** The wizard, started from the Intent tell-a-story fired. */
	private static ActivityController<StoryImageDialogActivity> wizard(IntentForResult request) {
		// The wizard is built from the Intent that TestScreens.throughParcel returns, not from the
		// object tell-a-story created.
		ActivityController<StoryImageDialogActivity> wizard =
				Robolectric.buildActivity(StoryImageDialogActivity.class, TestScreens.throughParcel(request.intent)).setup();
		ShadowLooper.idleMainLooper();
		return wizard;
	}

	/** The wizard's own result goes back to tell-a-story, and the wizard closes. */
	private void returnResult(IntentForResult request, ActivityController<StoryImageDialogActivity> wizard) {
		Activity finished = wizard.get();
		// Delivers the wizard's result code and data to tell-a-story as the answer to the original
		// request. It then takes the wizard through pause, stop and destroy, and idles so
		// tell-a-story finishes handling the result.
		shadowOf(tas).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		wizard.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	private List<String> stored() {
		List<String> names = new ArrayList<>();
		// Names in the order the repository returns them for the story, which is the stored order
		// the tests compare.
		for (StoryImage image : app.getStoryImageRepository().getAllOrderedStoryImagesForStory(story)) {
			names.add(image.getName());
		}
		return names;
	}

	/** The labels on the tell-a-story screen, in order. */
	private List<String> tiles() {
		// Reads the label view of each child of the grid's inner view, in child order.
		PagedDragDropGrid grid = TellAStoryTest.find(tas, PagedDragDropGrid.class);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < grid.getGrid().getChildCount(); i++) {
			labels.add(((TextView) grid.getGrid().getChildAt(i).findViewById(R.id.label)).getText().toString());
		}
		return labels;
	}
}
