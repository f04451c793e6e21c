/*
 * Builds each splash activity on a landscape 1024x768 mdpi screen and checks what it shows and
 * that it stays open until its own trigger. The loading splash closes once TestScreens.runImport
 * has run, and the intro splash once the main looper has idled through
 * IntroSplashActivity.SPLASH_DURATION_MS.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import hr.fer.ztel.ictaac.egalerija_senior.activity.IntroSplashActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.LoadingSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1's loading splash and J2's intro splash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SplashTest {

	@Test
	public void loadingSplashShowsLogoSpinnerAndTextUntilTheImportFinishes() {
		Activity splash = Robolectric.buildActivity(LoadingSplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_splash_act_logo).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_splash_act_progress_bar).getVisibility());
		assertTrue(TestScreens.texts(splash).contains(splash.getString(R.string.splash_loading_text)));
		// Checked before the import so that a splash which closed by itself, without the import,
		// would fail here.
		assertFalse(splash.isFinishing());

		TestScreens.runImport();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void introSplashShowsTheLogoAndFinishesByItself() {
		Activity splash = Robolectric.buildActivity(IntroSplashActivity.class).setup().get();
		assertTrue(splash.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		assertEquals(1, TestScreens.imageViews(splash).size());
		assertFalse(splash.isFinishing());

		// Idling the paused main looper by the splash duration runs work posted with that delay,
		// so no real time passes in the test.
		ShadowLooper.idleMainLooper(IntroSplashActivity.SPLASH_DURATION_MS, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
	}
}
