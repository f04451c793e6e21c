package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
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
