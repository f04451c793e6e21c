/*
 * Exercises the settings dialog opened from MainActivity's settings button, and the colour picker
 * dialogs it opens. Each check of saved values builds a new ApplicationSettings over the app's
 * shared preferences, so it sees only what reached storage, while dialog state is read from the
 * views. The tests show that changes in toggles, on the info page and in picked colours are stored
 * only when the settings dialog's Save is tapped. Cancel leaves storage unchanged. Switch buttons
 * read inverted: shownOn is true when the CompoundButton is not checked.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static hr.fer.ztel.ictaac.egalerija_senior.TestScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import hr.fer.ztel.ictaac.egalerija_senior.components.ColorPicker;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.ColorPickerDialog;
import hr.fer.ztel.ictaac.egalerija_senior.activity.MainActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** J4 the settings dialog and J5 its colour picker, tapped as a person does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SettingsDialogTest {

	/**
	 * A fresh MainActivity per test, whose settings button each test taps.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// setup drives the activity to resumed, so its buttons can be tapped at once.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The home screen's settings button opens a new dialog (MainActivity.openSettings). */
	private SettingsDialog openSettings() {
		// Each tap opens a new dialog, so a second call gets one that reflects what is stored now.
		TestScreens.tap(activity.findViewById(R.id.btn_settings));
		return (SettingsDialog) ShadowDialog.getLatestDialog();
	}

	private ApplicationSettings stored() {
		// Builds a new ApplicationSettings on every call, so each read reflects the preferences as
		// they stand.
		return new ApplicationSettings(activity.getSharedPreferences(
				"hr.fer.ztel.ictaac.egalerija_senior.APP_SETTINGS", Context.MODE_PRIVATE));
	}

	private static boolean checked(Dialog dialog, int id) {
		// The id must name a CompoundButton, or the cast fails the test.
		return ((CompoundButton) dialog.findViewById(id)).isChecked();
	}

	/** A SwitchButton shows "on" while it is not checked, as SettingsDialog maps it. */
	private static boolean shownOn(Dialog dialog, int id) {
		return !checked(dialog, id);
	}

	/** The colour picker the tapped colour button opened. */
	private ColorPickerDialog pickColour(Dialog settings, int colourButton) {
		// Taps a colour button on the settings dialog and requires the newest dialog to be a
		// showing ColorPickerDialog.
		tap(settings.findViewById(colourButton));
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		assertTrue(picker.isShowing());
		return (ColorPickerDialog) picker;
	}

	@Test
	public void settingsChangedAndSavedAreReadBackAndUnsavedChangesAreNot() {
		SettingsDialog dialog = openSettings();
		// The rows scroll between the header and the button row, under neither.
		Rect rows = new Rect();
		Rect buttons = new Rect();
		// Global visible rectangles compare on screen: the scroll area's bottom must not pass the
		// button row's top.
		dialog.findViewById(R.id.settings_scroll_view).getGlobalVisibleRect(rows);
		dialog.findViewById(R.id.settings_buttons_row).getGlobalVisibleRect(buttons);
		assertTrue(rows.bottom <= buttons.top);
		// Shown as stored: the defaults.
		assertTrue(checked(dialog, R.id.settings_btn_toggle_text_type_upper));
		assertFalse(checked(dialog, R.id.settings_btn_toggle_text_type_lower));
		assertTrue(shownOn(dialog, R.id.settings_btn_toggle_text_below_image));
		assertTrue(shownOn(dialog, R.id.settings_btn_toggle_story_listing));
		assertTrue(checked(dialog, R.id.settings_voice_type_male));
		assertFalse(checked(dialog, R.id.settings_voice_type_female));

		tap(dialog.findViewById(R.id.settings_btn_toggle_text_type_lower));
		tap(dialog.findViewById(R.id.settings_btn_toggle_text_below_image));
		tap(dialog.findViewById(R.id.settings_btn_toggle_story_listing));
		tap(dialog.findViewById(R.id.settings_voice_type_female));
		// Upper and lower, and male and female, act as exclusive pairs: tapping one unchecks the
		// other.
		assertFalse(checked(dialog, R.id.settings_btn_toggle_text_type_upper));
		assertFalse(checked(dialog, R.id.settings_voice_type_male));
		// The tutorial switches live on the info page; Back returns to the settings page.
		tap(dialog.findViewById(R.id.settings_button_info));
		assertTrue(shownOn(dialog, R.id.info_dialog_btn_toggle_arrange_story_tutorial));
		tap(dialog.findViewById(R.id.info_dialog_btn_toggle_arrange_story_tutorial));
		tap(dialog.findViewById(R.id.info_dialog_btn_toggle_remove_odd_one_out_tutorial));
		tap(dialog.findViewById(R.id.info_dialog_button_back));
		// Before Save, storage still holds upper case.
		assertTrue(stored().isTextTypeUpper());
		tap(dialog.findViewById(R.id.settings_button_save));

		assertFalse(dialog.isShowing());
		ApplicationSettings settings = stored();
		assertFalse(settings.isTextTypeUpper());
		assertFalse(settings.isTextBelowImage());
		assertFalse(settings.isStoryListingEnabled());
		// The female voice is stored as "F".
		assertEquals("F", settings.getVoiceType());
		assertFalse(settings.isArrangeStoryTutorialEnabled());
		assertFalse(settings.isRemoveOddOneOutTutorialEnabled());

		// A new dialog shows what was saved; changes closed without Save are not stored.
		dialog = openSettings();
		assertTrue(checked(dialog, R.id.settings_btn_toggle_text_type_lower));
		assertFalse(shownOn(dialog, R.id.settings_btn_toggle_text_below_image));
		assertTrue(checked(dialog, R.id.settings_voice_type_female));
		tap(dialog.findViewById(R.id.settings_btn_toggle_text_type_upper));
		tap(dialog.findViewById(R.id.settings_btn_toggle_story_listing));
		tap(dialog.findViewById(R.id.settings_voice_type_male));
		// Cancel closes without storing the three taps just made.
		dialog.cancel();
		settings = stored();
		assertFalse(settings.isTextTypeUpper());
		assertFalse(settings.isStoryListingEnabled());
		assertEquals("F", settings.getVoiceType());
	}

	@Test
	public void eachNumberOfImagesIsMarkedWhenTappedAndSaved() {
		// The text colour the dialog gives the marked option's label.
		int marked = ContextCompat.getColor(activity, R.color.text_btn_border_select);
		// Each row holds the number of images, its button id and its label id.
		int[][] options = {
				{1, R.id.settings_btn_stories_num_1, R.id.settings_text_stories_num_1},
				{2, R.id.settings_btn_stories_num_2, R.id.settings_text_stories_num_2},
				{6, R.id.settings_btn_stories_num_6, R.id.settings_text_stories_num_6}};
		for (int[] option : options) {
			SettingsDialog dialog = openSettings();
			tap(dialog.findViewById(option[1]));
			for (int[] other : options) {
				int colour = ((TextView) dialog.findViewById(other[2])).getCurrentTextColor();
				// other == option compares array references, so it is true only for the tapped
				// row. Tapping 2 must mark label 2 and neither 1 nor 6.
				assertEquals("label " + other[0] + " after tapping " + option[0], other == option, colour == marked);
			}
			tap(dialog.findViewById(R.id.settings_button_save));
			// Each option is saved from its own new dialog and read back.
			assertEquals(option[0], stored().getNumOfImages());
		}
	}

	@Test
	public void infoButtonFlipsToTheInfoPageAndBackReturns() throws Exception {
		SettingsDialog dialog = openSettings();
		ViewFlipper flipper = dialog.findViewById(R.id.settings_dialog_flipper);
		// Child 0 is the settings page and child 1 the info page.
		assertEquals(0, flipper.getDisplayedChild());

		tap(dialog.findViewById(R.id.settings_button_info));
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(dialog.findViewById(R.id.info_dialog_webview).isShown());
		WebView webView = dialog.findViewById(R.id.info_dialog_webview);
		// The WebView loads the bundled info.html; the asset itself is also read to check it holds
		// the expected text.
		assertEquals("file:///android_asset/info.html", shadowOf(webView).getLastLoadedUrl());
		try (InputStream page = activity.getAssets().open("info.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Složi priču"));
		}

		tap(dialog.findViewById(R.id.info_dialog_button_back));
		assertEquals(0, flipper.getDisplayedChild());
		// Back to page 0, where the Save button shows again.
		assertTrue(dialog.findViewById(R.id.settings_button_save).isShown());
	}

	@Test
	public void colourDraggedInThePickerReachesTheSettingsAndIsSaved() {
		SettingsDialog dialog = openSettings();
		ColorPickerDialog picker = pickColour(dialog, R.id.settings_btn_background_color);
		ColorPicker wheel = picker.findViewById(R.id.color_picker_dialog_color_picker);

		// Drag the pointer from the right of the wheel (white starts there) down to its bottom.
		float radius = wheel.getWidth() / 2f
				- activity.getResources().getDimensionPixelSize(com.larswerkman.holocolorpicker.R.dimen.color_wheel_thickness)
				- activity.getResources().getDimensionPixelSize(com.larswerkman.holocolorpicker.R.dimen.color_pointer_halo_radius);
		// The radius above is the wheel's half-width minus the ring thickness and the pointer halo
		// radius. The width 400, thickness 8 and halo 18 give 200 - 8 - 18 = 174 px.
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float cx = at[0] + wheel.getWidth() / 2f;
		float cy = at[1] + wheel.getHeight() / 2f;
		View window = wheel.getRootView();
		// Down at the ring's right point, a move through (0.7r, 0.7r), about 0.99r from the
		// centre, then to the bottom point, where the finger lifts.
		TestScreens.touch(window, MotionEvent.ACTION_DOWN, cx + radius, cy);
		TestScreens.touch(window, MotionEvent.ACTION_MOVE, cx + radius * 0.7f, cy + radius * 0.7f);
		TestScreens.touch(window, MotionEvent.ACTION_MOVE, cx, cy + radius);
		TestScreens.touch(window, MotionEvent.ACTION_UP, cx, cy + radius);
		// The colour the wheel reports after the drag, which must differ from the white it started
		// on.
		int dragged = wheel.getColor();
		assertNotEquals(Color.WHITE, dragged);

		// The picker's Save closes it but stores nothing yet; the dragged colour reaches storage
		// only with the settings dialog's Save.
		tap(picker.findViewById(R.id.color_picker_dialog_button_save));
		assertFalse(picker.isShowing());
		assertEquals(Color.WHITE, stored().getBackgroundColor());
		tap(dialog.findViewById(R.id.settings_button_save));
		assertEquals(dragged, stored().getBackgroundColor());
	}

	@Test
	public void pickerButtonsGiveBlackWhiteDefaultAndNoBorder() {
		SettingsDialog dialog = openSettings();

		ColorPickerDialog picker = pickColour(dialog, R.id.settings_btn_text_color);
		// The text colour picker hides the default-background button.
		assertEquals(View.GONE, picker.findViewById(R.id.color_picker_dialog_button_default_bg).getVisibility());
		tap(picker.findViewById(R.id.color_picker_dialog_button_white));
		tap(picker.findViewById(R.id.color_picker_dialog_button_save));

		picker = pickColour(dialog, R.id.settings_btn_background_color);
		tap(picker.findViewById(R.id.color_picker_dialog_button_black));
		tap(picker.findViewById(R.id.color_picker_dialog_button_save));

		picker = pickColour(dialog, R.id.settings_btn_border_color);
		tap(picker.findViewById(R.id.color_picker_dialog_button_black));
		// Close drops the black just tapped, so the border is stored as transparent after Save.
		tap(picker.findViewById(R.id.color_picker_dialog_button_close));
		assertFalse(picker.isShowing());
		tap(dialog.findViewById(R.id.settings_button_save));
		ApplicationSettings settings = stored();
		assertEquals(Color.WHITE, settings.getTextColor());
		assertEquals(Color.BLACK, settings.getBackgroundColor());
		assertEquals(Color.TRANSPARENT, settings.getBorderColor());

		// Default background gives white; the border's button removes the border.
		dialog = openSettings();
		picker = pickColour(dialog, R.id.settings_btn_background_color);
		// Default background closes the picker by itself and gives white.
		tap(picker.findViewById(R.id.color_picker_dialog_button_default_bg));
		assertFalse(picker.isShowing());
		picker = pickColour(dialog, R.id.settings_btn_border_color);
		// A white border is set first, so that removing it has an effect to undo.
		tap(picker.findViewById(R.id.color_picker_dialog_button_white));
		tap(picker.findViewById(R.id.color_picker_dialog_button_save));
		picker = pickColour(dialog, R.id.settings_btn_border_color);
		TextView noBorder = picker.findViewById(R.id.color_picker_dialog_button_default_bg);
		// For the border, the default-background button carries the remove-border text.
		assertEquals(activity.getString(R.string.settings_btn_remove_border), noBorder.getText().toString());
		// Remove border closes the picker without its Save, and after the settings Save the border
		// is transparent again.
		tap(noBorder);
		tap(dialog.findViewById(R.id.settings_button_save));
		settings = stored();
		assertEquals(Color.WHITE, settings.getBackgroundColor());
		assertEquals(Color.TRANSPARENT, settings.getBorderColor());
	}
}
