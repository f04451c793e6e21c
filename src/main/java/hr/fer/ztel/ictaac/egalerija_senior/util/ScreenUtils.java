package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;

/**
 * Velicina zaslona, skaliranje dimenzija prema visini zaslona i fontovi.
 */
public class ScreenUtils {

	/** Scales a size given for a 786-pixel-high screen to this screen's height. */
	public static int scale(int px) {
		return Math.round(px * Application.SCREEN_SCALE_FACTOR);
	}

	/** The whole display in pixels as the full-screen landscape app sees it: x is the long side. */
	public static Point getDisplaySize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		return new Point(Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels));
	}

	/**
	 * Sets the regular font on every TextView in the tree under the given view, except those that
	 * the layout already gave another of the app's fonts.
	 */
	public static void overrideFonts(Context context, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				overrideFonts(context, group.getChildAt(i));
			}
		} else if (view instanceof TextView) {
			Typeface given = ((TextView) view).getTypeface();
			if (given != Application.FONT_SEMI_BOLD && given != Application.FONT_BOLD && given != Application.FONT_LIGHT) {
				((TextView) view).setTypeface(Application.FONT_REGULAR);
			}
		}
	}
}
