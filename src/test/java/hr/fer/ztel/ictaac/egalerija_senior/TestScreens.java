package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SymbolPickerDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.TutorialDialog;
import hr.fer.ztel.ictaac.egalerija_senior.service.AssetImportService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** What the tests share: the first-run import as Android runs it, and the views on a screen. */
public final class TestScreens {

	/** How long each game sound plays under the tests. */
	public static final int SOUND_MS = 300;

	private static final String[] GAME_SOUNDS = {"sound_correct.wav", "sound_wrong.wav"};

	private TestScreens() {
	}

	/** Starts AssetImportService as Android does and waits for its broadcast. */
	public static void runImport() {
		final boolean[] finished = {false};
		Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finished[0] = true;
			}
		}, new IntentFilter(Application.ACTION_IMPORT_FINISHED));
		Robolectric.buildService(AssetImportService.class).create();
		long end = System.currentTimeMillis() + 20000;
		while (!finished[0] && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.yield();
		}
		assertTrue("import finished", finished[0]);
	}

	/**
	 * The Intent a story gallery sends for the imported story of that name (the gallery's extra),
	 * passed through a Parcel as Android passes it between activities.
	 */
	public static Intent galleryIntent(Class<? extends Activity> game, String storyName) {
		Application app = (Application) RuntimeEnvironment.getApplication();
		Story story = null;
		for (Story s : app.getStoryRepository().getAllOrderedStories()) {
			if (s.getName().equals(storyName)) {
				story = s;
			}
		}
		return throughParcel(new Intent(app, game).putExtra("STORY_OBJECT_INTENT_PARAM", story));
	}

	/** The Intent as the started activity gets it: through a Parcel, its extras copies. */
	public static Intent throughParcel(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return intent;
	}

	/** A story of the user's (made in the wizard): three symbol images, the last without a sound. */
	public static Story ownStory() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		Story story = new Story("Izlet", 3);
		app.getStoryRepository().create(story);
		app.getStoryImageRepository().create(new StoryImage("Pas", 0, "asset:///symbols/arasaac/zivotinje/pas.png", "asset:///sounds/pas.mp3", null, story));
		app.getStoryImageRepository().create(new StoryImage("Jabuka", 1, "asset:///symbols/arasaac/hrana/jabuka.png", "asset:///sounds/jabuka.mp3", null, story));
		app.getStoryImageRepository().create(new StoryImage("Mlijeko", 2, "asset:///symbols/sclera/hrana/mlijeko.png", null, null, story));
		return story;
	}

	/** Runs the symbol picker the wizard starts, taps the symbol, and hands its result back. */
	public static void pickSymbol(Activity wizard, String category, String symbol) {
		wizard.findViewById(R.id.btn_from_symbols).performClick();
		IntentForResult request = Shadows.shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals(SymbolPickerDialogActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<SymbolPickerDialogActivity> picker = Robolectric.buildActivity(SymbolPickerDialogActivity.class, request.intent).setup();
		ExpandableListView list = picker.get().findViewById(R.id.symbol_picker_dialog_activity_categories_and_symbols_list);
		TestScreens.clickListRow(list, category);
		TestScreens.clickListRow(list, symbol);
		assertTrue(picker.get().isFinishing());
		Shadows.shadowOf(wizard).receiveResult(request.intent, Shadows.shadowOf(picker.get()).getResultCode(), Shadows.shadowOf(picker.get()).getResultIntent());
		picker.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the wizard's Next (it must be on) and lets it run. */
	public static void next(Activity wizard, int buttonId) {
		View next = wizard.findViewById(buttonId);
		assertTrue(next.isEnabled());
		next.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The sound tab's Next opens the confirm dialog; it shows the label and plays the sound, and
	 * its save ends the wizard with the stored image.
	 */
	public static StoryImage confirm(Activity wizard, String label) {
		next(wizard, R.id.btn_confirm);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(label, ((TextView) dialog.findViewById(R.id.confirm_story_image_dialog_label)).getText().toString());
		dialog.findViewById(R.id.confirm_story_image_dialog_icon).performClick();
		dialog.findViewById(R.id.confirm_story_image_dialog_btn_create).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(wizard.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wizard).getResultCode());
		return (StoryImage) Shadows.shadowOf(wizard).getResultIntent().getSerializableExtra("STORY_IMAGE_INTENT_PARAM");
	}

	/**
	 * Gives the games' feedback sounds their media info (the host's part; each plays for
	 * SOUND_MS) and returns the shadows of the players made from now on, in order.
	 */
	public static List<ShadowMediaPlayer> gameSounds() {
		for (String sound : GAME_SOUNDS) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		}
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	/** The game sound the newest player plays, or null. */
	public static String soundPlaying(List<ShadowMediaPlayer> players) {
		ShadowMediaPlayer newest = players.get(players.size() - 1);
		for (String sound : GAME_SOUNDS) {
			if (newest.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(sound).equals(newest.getDataSource())) {
				return sound;
			}
		}
		return null;
	}

	/** The drawable resource a game tile's overlay icon shows (ic_correct, ic_wrong), or 0. */
	public static int overlayIcon(View tile) {
		Drawable icon = ((ImageView) tile.findViewById(R.id.image_overlay_icon)).getDrawable();
		return icon == null ? 0 : Shadows.shadowOf(icon).getCreatedFromResId();
	}

	/** Taps OK on the tutorial the game shows. */
	public static void dismissTutorial() {
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);
		tutorial.findViewById(R.id.tutorial_dialog_btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(tutorial.isShowing());
	}

	/**
	 * A game shows its tutorial with the given text on first use; once it was dismissed, a new
	 * start of the game shows none.
	 */
	public static void assertTutorialOnFirstUseOnly(Supplier<Activity> startGame, int text) {
		Activity game = startGame.get();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);
		assertTrue(tutorial.isShowing());
		assertEquals(game.getString(text), ((TextView) tutorial.findViewById(R.id.tutorial_dialog_text)).getText().toString());
		dismissTutorial();
		game.finish();

		startGame.get();
		assertSame(tutorial, ShadowDialog.getLatestDialog());
	}

	/** The texts of the shown TextViews (buttons included) under the activity's window. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		for (View view : views(activity.getWindow().getDecorView())) {
			if (view instanceof TextView && view.isShown()) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	public static List<ImageView> imageViews(Activity activity) {
		List<ImageView> images = new ArrayList<>();
		for (View view : views(activity.getWindow().getDecorView())) {
			if (view instanceof ImageView && view.isShown()) {
				images.add((ImageView) view);
			}
		}
		return images;
	}

	/** Taps the shown row of the list that holds the given text, as a finger on the list does. */
	public static void clickListRow(AbsListView list, String text) {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (View view : views(row)) {
				if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
					ShadowLooper.idleMainLooper();
					return;
				}
			}
		}
		throw new AssertionError("no row " + text + " in " + rowTexts(list));
	}

	/** The texts of the list's shown rows, top to bottom. */
	public static List<String> rowTexts(AbsListView list) {
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			for (View view : views(list.getChildAt(i))) {
				if (view instanceof TextView) {
					texts.add(((TextView) view).getText().toString());
				}
			}
		}
		return texts;
	}

	/** The view and all views below it, depth first. */
	public static List<View> views(View root) {
		List<View> all = new ArrayList<>();
		all.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return all;
	}

	/** A finger's tap on the middle of the view, sent to its window: a view lying on top gets it. */
	public static void tap(View view) {
		hold(view, 0);
	}

	/** The same press, let go after the given time on the clock. */
	public static void hold(View view, long ms) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		float x = shown.exactCenterX();
		float y = shown.exactCenterY();
		touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event at window position (x, y); then the main looper runs what it posted. */
	public static void touch(View window, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		window.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}
}
