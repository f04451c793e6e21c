/*
 * Starts the app through LauncherHost as the launcher would, and checks which activities come to
 * the front. With an empty database the loading splash runs the import before home shows. With
 * data, the intro splash appears only on the first launch in the process. Each home button opens
 * its own gallery, and finishing that gallery returns to the same home instance.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hr.fer.ztel.ictaac.egalerija_senior.activity.IntroSplashActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.LoadingSplashActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.MainActivity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery2Activity;
import hr.fer.ztel.ictaac.egalerija_senior.activity.StoryGallery3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The app started from its launcher: J1's first start, J2's intro splash, J3's home buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class HomeTest {

	private final Application app = (Application) RuntimeEnvironment.getApplication();

	@Test
	public void firstStartImportsBehindTheLoadingSplashThenShowsHome() {
		// The test needs the empty database the process starts with, so the first launch must
		// import.
		assertTrue(app.isDbEmpty());
		LauncherHost host = LauncherHost.launch();

		// shown lists every activity brought to the front, in turn: MainActivity, then the splash
		// it started.
		assertEquals(Arrays.asList(MainActivity.class, LoadingSplashActivity.class), host.shown);
		assertTrue(host.front() instanceof MainActivity);
		// settle keeps waiting while the loading splash is in front, so by now the import has
		// stored its stories.
		assertFalse(app.isDbEmpty());
		assertEquals(3, app.getStoryRepository().getAllOrderedStories().size());
	}

	@Test
	public void laterStartsShowTheIntroSplashOncePerProcess() {
		// Importing before launch makes this a later start, which takes the intro splash path.
		TestScreens.runImport();
		LauncherHost host = LauncherHost.launch();
		assertEquals(Arrays.asList(MainActivity.class, IntroSplashActivity.class), host.shown);
		assertTrue(host.front() instanceof MainActivity);

		// the launcher again, in the same process: home only
		assertEquals(Arrays.<Class<?>>asList(MainActivity.class), LauncherHost.launch().shown);
	}

	@Test
	public void eachHomeButtonOpensItsGallery() {
		TestScreens.runImport();
		LauncherHost host = LauncherHost.launch();
		Activity home = host.front();
		// Buttons and galleries are paired by index.
		int[] buttons = {R.id.btn_tell_a_story, R.id.btn_arrange_story, R.id.btn_remove_odd_one_out};
		Class<?>[] galleries = {StoryGallery1Activity.class, StoryGallery2Activity.class, StoryGallery3Activity.class};
		for (int i = 0; i < buttons.length; i++) {
			TestScreens.tap(home.findViewById(buttons[i]));
			// settle brings the started gallery to the front. Finishing it and settling again pops
			// it and resumes home, the same instance each time round.
			host.settle();
			assertEquals(galleries[i], host.front().getClass());
			host.front().finish();
			host.settle();
			assertEquals(home, host.front());
		}
	}
}
