package hr.fer.ztel.ictaac.egalerija_senior;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start (README): Robolectric, the app's host here, starts it from its launcher as a
 * fresh install; the first-run import runs behind the loading splash. Prints the views on the
 * screen then shown (class, id, text) and writes it to target/app-start.png.
 */
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
	public static class Run {
		@Test
		public void start() throws IOException {
			Activity screen = LauncherHost.launch().front();
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			for (View view : TestScreens.views(root)) {
				if (view.isShown()) {
					String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
					String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
					System.out.println("  " + view.getClass().getSimpleName() + " " + id + text);
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/app-start.png");
		}
	}
}
