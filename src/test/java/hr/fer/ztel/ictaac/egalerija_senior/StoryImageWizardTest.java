/*
 * Tests the story image wizard, StoryImageDialogActivity, started directly with the extras its
 * callers send, each time for the same own story that holds one image. A test picks an image from
 * symbols, the gallery app or the camera, fills the label and sound tabs with next, and ends with
 * confirm, or closes without saving. Outside apps are played by the test: their requests are taken
 * with getNextStartedActivityForResult and answered with receiveResult, and then the main looper
 * is idled. Every wizard is built through controller, which records it in running so that tearDown
 * destroys any left open.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.confirm;
import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.next;
import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.pickSymbol;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SymbolPickerDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * J8: the story image wizard, started with the extras its callers send (gallery 1 and tell-a-story
 * for a new image, tell-a-story's edit for an existing one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class StoryImageWizardTest {

	/**
	 * An image asset that stands for the photo from the gallery app or the camera.
	 */
	private static final String PHOTO = "defaults/sadnja_1.jpg";
	/**
	 * The toast the wizard shows when a picked gallery file cannot be read as an image.
	 */
	private static final String GALLERY_ERROR = "Do\u0161lo je do neo\u010dekivane gre\u0161ke kod \u010ditanja slike iz galerije. Molimo poku\u0161ajte ponovno.";

	private final Application app = (Application) RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> running = new ArrayList<>();
	private Story story;

	@Before
	public void setUp() throws Exception {
		// Imports the built-in data directly, without any splash screen.
		app.importAssetsToDb();
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Every data source the wizard's MediaPlayer opens gets a 500 ms duration with no
		// preparation delay, so any sound it prepares, whether an asset or a recording, has media
		// info.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// a story of the user's with one image
		story = new Story("Izlet", 3);
		app.getStoryRepository().create(story);
		// The existing image sits at index 0, so a new image is expected at index 1, and the count
		// extra is 1.
		app.getStoryImageRepository().create(new StoryImage("Pas", 0, "asset:///symbols/arasaac/zivotinje/pas.png", "asset:///sounds/pas.mp3", null, story));
	}

	@After
	public void tearDown() {
		// Iterates over a copy because close removes each controller from running.
		for (ActivityController<?> controller : new ArrayList<>(running)) {
			close(controller);
		}
	}

	@Test
	public void newImageFromAPickedSymbolTakesItsLabelAndSoundAndGoesLastInTheStory() {
		Activity wizard = start(newImageIntent());
		pickSymbol(wizard, "\u017divotinje", "Ma\u010dka");

		// A picked symbol fills the label and the sound: the label field shows its name, and the
		// stored paths are its asset image and asset sound.
		next(wizard, R.id.btn_next_label);
		assertEquals("Ma\u010dka", labelField(wizard).getText().toString());
		next(wizard, R.id.btn_next_sound);
		StoryImage returned = confirm(wizard, "Ma\u010dka");

		// Confirming adds one image after the existing one, at index 1, and the returned image
		// matches the stored one and belongs to the wizard's story.
		List<StoryImage> images = images();
		assertEquals(2, images.size());
		StoryImage stored = images.get(1);
		assertEquals(returned.getImagePath(), stored.getImagePath());
		assertEquals("Ma\u010dka", stored.getName());
		assertEquals(1, stored.getCurrentIndex());
		assertEquals("asset:///symbols/arasaac/zivotinje/macka.png", stored.getImagePath());
		assertEquals("asset:///sounds/macka.mp3", stored.getSoundPath());
		assertEquals(story.getId(), returned.getStory().getId());
	}

	@Test
	public void newImageFromTheGalleryGetsTheTypedLabelAndTheRecordedSound() throws Exception {
		Activity wizard = start(newImageIntent());
		pickFromGallery(wizard, PHOTO);

		next(wizard, R.id.btn_next_label);
		// A gallery photo has no name to offer, so the label starts empty and is typed in.
		assertEquals("", labelField(wizard).getText().toString());
		labelField(wizard).setText("Sadimo cvije\u0107e");
		next(wizard, R.id.btn_next_sound);
		// no sound yet: nothing to play or confirm
		assertFalse(wizard.findViewById(R.id.btn_play).isEnabled());
		assertFalse(wizard.findViewById(R.id.btn_confirm).isEnabled());

		// held for a second through the window, as a finger does; the release ends the recording
		TestScreens.hold(wizard.findViewById(R.id.btn_record), 1000);
		assertTrue(wizard.findViewById(R.id.btn_play).isEnabled());
		assertTrue(wizard.findViewById(R.id.btn_confirm).isEnabled());
		wizard.findViewById(R.id.btn_play).performClick();
		confirm(wizard, "Sadimo cvije\u0107e");

		List<StoryImage> images = images();
		assertEquals(2, images.size());
		StoryImage stored = images.get(1);
		assertEquals("Sadimo cvije\u0107e", stored.getName());
		assertEquals(1, stored.getCurrentIndex());
		// The photo is copied to a file named egalerija_image_, then digits, then .jpg; the path
		// is relative to the app's files directory, and the file is not empty there.
		assertTrue(stored.getImagePath(), stored.getImagePath().matches("egalerija_image_\\d+\\.jpg"));
		assertTrue(new File(app.getFilesDir(), stored.getImagePath()).length() > 0);
		File sound = new File(stored.getSoundPath());
		// The recording lands in the internal sound storage and is not empty, and a recorded image
		// has no male sound.
		assertEquals(app.getResourceLoader().getInternalSoundStorage(), sound.getParentFile());
		assertTrue(sound.length() > 0);
		assertNull(stored.getMaleSoundPath());
	}

	@Test
	public void editingAnImageChangesItAndAddsNone() {
		StoryImage existing = images().get(0);
		Intent intent = new Intent(app, StoryImageDialogActivity.class);
		// Editing sends the image itself instead of the story, and the wizard then shows the edit
		// title.
		intent.putExtra("STORY_IMAGE_OBJECT_INTENT_PARAM", existing);
		intent.putExtra("STORY_IMAGES_COUNT_INTENT_PARAM", app.getStoryImageRepository().countImagesInStory(story));
		Activity wizard = start(intent);
		assertTrue(TestScreens.texts(wizard).contains(wizard.getString(R.string.edit_story_image)));

		next(wizard, R.id.btn_next_label);
		assertEquals("Pas", labelField(wizard).getText().toString());
		labelField(wizard).setText("Na\u0161 pas");
		next(wizard, R.id.btn_next_sound);
		confirm(wizard, "Na\u0161 pas");

		List<StoryImage> images = images();
		// Still one image: only the label changed, while its index, image and sound stay as they
		// were.
		assertEquals(1, images.size());
		assertEquals("Na\u0161 pas", images.get(0).getName());
		assertEquals(0, images.get(0).getCurrentIndex());
		assertEquals("asset:///symbols/arasaac/zivotinje/pas.png", images.get(0).getImagePath());
		assertEquals("asset:///sounds/pas.mp3", images.get(0).getSoundPath());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does
	public void nextStaysOffUntilAnImageIsChosenAlsoInTheWizardAfterOne() {
		ActivityController<StoryImageDialogActivity> first = controller(newImageIntent());
		Activity wizard = first.get();
		// Before an image is chosen, Next is disabled, and so are the label and sound tabs (tab
		// widget children 1 and 2).
		assertFalse(wizard.findViewById(R.id.btn_next_label).isEnabled());
		TabHost tabs = wizard.findViewById(android.R.id.tabhost);
		assertFalse(tabs.getTabWidget().getChildAt(1).isEnabled());
		assertFalse(tabs.getTabWidget().getChildAt(2).isEnabled());

		// the gallery app and the symbol picker are left without a choice
		pickFromGallery(wizard, null);
		// a file that is no image is refused with a message
		pickFromGallery(wizard, "sounds/pas.mp3");
		// An mp3 is no picture, so decoding it fails and the wizard shows GALLERY_ERROR.
		assertEquals(GALLERY_ERROR, ShadowToast.getTextOfLatestToast());
		wizard.findViewById(R.id.btn_from_symbols).performClick();
		// The picker is built from the wizard's own request and closed with its back button, and
		// its result code and Intent are handed back to the wizard unchanged.
		IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(SymbolPickerDialogActivity.class, request.intent).setup().get();
		picker.findViewById(R.id.symbol_picker_dialog_activity_btn_back).performClick();
		shadowOf(wizard).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertFalse(wizard.findViewById(R.id.btn_next_label).isEnabled());

		pickFromGallery(wizard, PHOTO);
		assertTrue(wizard.findViewById(R.id.btn_next_label).isEnabled());
		assertTrue(tabs.getTabWidget().getChildAt(1).isEnabled());
		// a failed pick after another source's image leaves none chosen: that image was let go
		pickSymbol(wizard, "\u017divotinje", "Ma\u010dka");
		pickFromGallery(wizard, "sounds/pas.mp3");
		assertFalse(wizard.findViewById(R.id.btn_next_label).isEnabled());
		assertFalse(tabs.getTabWidget().getChildAt(1).isEnabled());
		// closed without saving
		wizard.findViewById(R.id.button_close).performClick();
		// Closing asks for a confirmation, and its positive button finishes the wizard with
		// RESULT_CANCELED.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(wizard.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
		// The first wizard is destroyed before the second starts, so the check below shows that no
		// chosen image carries over, and the repository still holds only the setUp image.
		close(first);

		// the next wizard starts with no image
		Activity second = start(newImageIntent());
		assertFalse(second.findViewById(R.id.btn_next_label).isEnabled());
		assertEquals(1, images().size());
	}

	@Test
	public void aWizardMadeAgainByTheSystemShowsTheLabelOfTheSymbolPickedAfterwards() {
		ActivityController<StoryImageDialogActivity> controller = controller(newImageIntent());
		pickSymbol(controller.get(), "\u017divotinje", "Ma\u010dka");
		next(controller.get(), R.id.btn_next_label);
		// a change of the device's settings makes the open screen again, its tabs from saved state
		controller.recreate();
		// Idling lets the recreated activity finish restoring itself; controller.get() then
		// returns the new instance, not the old one.
		ShadowLooper.idleMainLooper();
		Activity wizard = controller.get();
		TabHost tabs = wizard.findViewById(android.R.id.tabhost);
		// The label tab was open before the restart, so the image tab is tapped to pick again, and
		// the label must then follow the new symbol, not the one picked first.
		TestScreens.tap(tabs.getTabWidget().getChildAt(0));
		pickSymbol(wizard, "\u017divotinje", "Pas");
		next(wizard, R.id.btn_next_label);
		assertEquals("Pas", labelField(wizard).getText().toString());
	}

	@Test
	public void aPhotoFromTheCameraIsChosenAndItsCopyIsOfferedToTheDevicesGallery() throws Exception {
		Activity wizard = start(newImageIntent());
		wizard.findViewById(R.id.btn_capture_photo).performClick();
		IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
		// The camera is asked with ACTION_IMAGE_CAPTURE and an EXTRA_OUTPUT Uri, and the test
		// writes the photo asset to that Uri through the content resolver.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// the camera (the host's part) writes its photo where it is asked to
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (InputStream in = app.getAssets().open(PHOTO); OutputStream out = app.getContentResolver().openOutputStream(output)) {
			in.transferTo(out);
		}
		// The result carries no Intent, since the photo is already at the output Uri.
		shadowOf(wizard).receiveResult(request.intent, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertTrue(wizard.findViewById(R.id.btn_next_label).isEnabled());

		Intent scan = null;
		// The last media scan broadcast names the copy offered to the gallery; if none was sent,
		// scan stays null and the test fails at getData.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
				scan = sent;
			}
		}
		File copy = new File(scan.getData().getPath());
		assertEquals(app.getResourceLoader().getExternalImageDirectory(), copy.getParentFile());
		assertTrue(copy.length() > 0);
	}

	/** The Intent gallery 1 and tell-a-story start the wizard with for a new image. */
	private Intent newImageIntent() {
		Intent intent = new Intent(app, StoryImageDialogActivity.class);
		intent.putExtra("STORY_OBJECT_INTENT_PARAM", story);
		// The count is read from the repository when the Intent is made, so it matches the images
		// stored at that moment.
		intent.putExtra("STORY_IMAGES_COUNT_INTENT_PARAM", app.getStoryImageRepository().countImagesInStory(story));
		return intent;
	}

	private ActivityController<StoryImageDialogActivity> controller(Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the idle then runs
		// the work it posted, and the controller is kept for tearDown.
		ActivityController<StoryImageDialogActivity> controller = Robolectric.buildActivity(StoryImageDialogActivity.class, intent).setup();
		running.add(controller);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private Activity start(Intent intent) {
		return controller(intent).get();
	}

	private void close(ActivityController<?> controller) {
		// Pauses, stops and destroys the activity in lifecycle order, then stops tracking the
		// controller.
		controller.pause().stop().destroy();
		running.remove(controller);
	}

	/**
	 * The gallery app (the host's part) returns a file of the device's with the given asset's
	 * content, or nothing for null.
	 */
	private void pickFromGallery(Activity wizard, String asset) {
		wizard.findViewById(R.id.btn_from_gallery).performClick();
		IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		Intent result = null;
		// With an asset, its bytes are copied to vrt.jpg in the public Pictures directory,
		// replacing an earlier pick's copy, and returned as a file Uri with RESULT_OK; with null,
		// the answer is RESULT_CANCELED with no Intent.
		if (asset != null) {
			File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vrt.jpg");
			try (InputStream in = app.getAssets().open(asset)) {
				photo.getParentFile().mkdirs();
				Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			result = new Intent().setData(Uri.fromFile(photo));
		}
		shadowOf(wizard).receiveResult(request.intent, asset != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
		ShadowLooper.idleMainLooper();
	}

	private static EditText labelField(Activity wizard) {
		return wizard.findViewById(R.id.tab_label_text);
	}

	private List<StoryImage> images() {
		// The story's images in their stored order, so index 1 is the image added after the setUp
		// image.
		return app.getStoryImageRepository().getAllOrderedStoryImagesForStory(story);
	}
}
