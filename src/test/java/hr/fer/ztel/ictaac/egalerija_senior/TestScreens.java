package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.service.AssetImportService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the first-run import as Android runs it, and the views on a screen. */
public final class TestScreens {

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
}
