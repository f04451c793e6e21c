package hr.fer.ztel.ictaac.egalerija_senior;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import hr.fer.ztel.ictaac.egalerija_senior.activity.LoadingSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part in a run of the whole app: what Android does when the launcher starts it. The
 * activities the app starts come to the front in turn (the one below pauses), the services it
 * starts run, and a finished activity leaves the front to the one below it.
 */
public final class LauncherHost {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** Every activity brought to the front, in turn. */
	public final List<Class<?>> shown = new ArrayList<>();

	/** Starts the app from its launcher icon and lets Android run what it starts. */
	public static LauncherHost launch() {
		LauncherHost host = new LauncherHost();
		Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.start(launcher);
		host.settle();
		return host;
	}

	public Activity front() {
		return stack.peek().get();
	}

	/**
	 * Runs what the app starts until nothing changes for a second (the clock moves on meanwhile),
	 * waiting while the loading splash is in front.
	 */
	@SuppressWarnings("unchecked")
	public void settle() {
		long end = System.currentTimeMillis() + 30000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end
				&& (System.currentTimeMillis() - quietSince < 1000 || front() instanceof LoadingSplashActivity)) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			boolean changed = false;
			Intent intent;
			while ((intent = shadowOf((android.app.Application) app).getNextStartedService()) != null) {
				Robolectric.buildService((Class<? extends Service>) classOf(intent), intent).create().startCommand(0, 1);
				changed = true;
			}
			if ((intent = shadowOf((android.app.Application) app).getNextStartedActivity()) != null) {
				// Another app's screen (the permission dialog, a camera) is the device's: not run here.
				if (intent.getComponent() != null) {
					stack.peek().pause();
					start(intent);
				}
				changed = true;
			} else if (front().isFinishing() && stack.size() > 1) {
				stack.pop().pause().stop().destroy();
				stack.peek().resume();
				changed = true;
			}
			if (changed) {
				quietSince = System.currentTimeMillis();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		stack.push(Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup());
		shown.add(classOf(intent));
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
