/*
 * Builds button, header, dialog and border backgrounds in code from GradientDrawable shapes and
 * StateListDrawable state lists. Every size except a couple of raw stroke widths goes through
 * ScreenUtils.scale, and the dialog corner radius comes from one helper. Header buttons, dialog
 * headers and dialog buttons share that radius, so their rounded corners line up with the dialog
 * background. Pressed and disabled looks are picked by the view's state at draw time.
 */
package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Pozadine gumba, zaglavlja i dijaloga izradene u kodu.
 */
public class GraphicsUtils {

	private static final int HEADER_RED = Color.parseColor("#D32F2F");
	private static final int HEADER_BUTTON_PRESSED = Color.parseColor("#40000000");
	private static final int GREEN = Color.parseColor("#4CAF50");
	private static final int GREEN_PRESSED = Color.parseColor("#2E7D32");
	private static final int GREEN_DISABLED = Color.parseColor("#A5D6A7");
	private static final int WHITE_PRESSED = Color.parseColor("#DDDDDD");
	private static final int BORDER_GREY = Color.parseColor("#9E9E9E");

	/**
	 * A StateListDrawable shows the first entry whose state set matches. DEFAULT is empty and
	 * matches every state, so each method adds it last. The minus sign on state_enabled means "not
	 * enabled".
	 */
	private static final int[] PRESSED = {android.R.attr.state_pressed};
	private static final int[] DISABLED = {-android.R.attr.state_enabled};
	private static final int[] DEFAULT = {};

	/** Background that shows pressedRes while the view is pressed and normalRes otherwise. */
	public static void setDrawablesForButton(Context context, View view, int normalRes, int pressedRes) {
		StateListDrawable states = new StateListDrawable();
		// Added before DEFAULT; in the other order the pressed image would never show.
		states.addState(PRESSED, ContextCompat.getDrawable(context, pressedRes));
		states.addState(DEFAULT, ContextCompat.getDrawable(context, normalRes));
		view.setBackground(states);
	}

	/** Transparent background that darkens while an activity header button is pressed. */
	public static void styleHeaderButtonsDependingOnState(Context context, View view) {
		// A radius of 0 leaves all four corners of the pressed shade square.
		view.setBackground(headerButtonStates(0));
	}

	/** The same for dialog headers; the leftmost button follows the dialog's top-left corner. */
	public static void styleHeaderButtonsDependingOnStateAndPosition(Context context, View view, boolean isLeftmost) {
		// Rounding the leftmost button's top-left corner to the dialog radius keeps its pressed
		// shade inside the dialog's rounded corner.
		view.setBackground(headerButtonStates(isLeftmost ? dialogRadius() : 0));
	}

	public static Drawable createRedHeaderForDialog(Context context) {
		int r = dialogRadius();
		// Only the two top corners are rounded, so the header fits the top of a rounded dialog
		// background.
		return shape(HEADER_RED, r, r, 0, 0);
	}

	public static Drawable createDialogBackground() {
		return getRoundedDrawableWithColor(Color.WHITE, dialogRadius());
	}

	/** Full-width green button at the bottom of a dialog. */
	public static Drawable createDialogGreenButton(Context context) {
		return createDialogGreenButton(context, dialogRadius(), dialogRadius());
	}

	/** Green button at the bottom of a dialog with the given bottom-left and bottom-right radii. */
	public static Drawable createDialogGreenButton(Context context, int bottomLeftRadius, int bottomRightRadius) {
		StateListDrawable states = new StateListDrawable();
		// DISABLED is listed before PRESSED, so a disabled button never shows the pressed colour.
		// shape takes corners clockwise, which is why bottomRightRadius is passed before
		// bottomLeftRadius.
		states.addState(DISABLED, shape(GREEN_DISABLED, 0, 0, bottomRightRadius, bottomLeftRadius));
		states.addState(PRESSED, shape(GREEN_PRESSED, 0, 0, bottomRightRadius, bottomLeftRadius));
		states.addState(DEFAULT, shape(GREEN, 0, 0, bottomRightRadius, bottomLeftRadius));
		return states;
	}

	/** White button in the bottom-left corner of a dialog. */
	public static Drawable createDialogWhiteButton(Context context) {
		int r = dialogRadius();
		StateListDrawable states = new StateListDrawable();
		// Only the last argument, the bottom-left corner, is rounded.
		states.addState(PRESSED, shape(WHITE_PRESSED, 0, 0, 0, r));
		states.addState(DEFAULT, shape(Color.WHITE, 0, 0, 0, r));
		return states;
	}

	public static Drawable createEditTextBorderDrawable() {
		// The stroke is one unscaled pixel, while the corner radius is scaled to the screen.
		return createBorderDrawable(Color.WHITE, 1, BORDER_GREY, ScreenUtils.scale(4));
	}

	public static Drawable createTabCircle(int fillColor, int strokeColor) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(fillColor);
		// The outline width is scaled; the oval follows the bounds of the view it is set on.
		circle.setStroke(ScreenUtils.scale(2), strokeColor);
		return circle;
	}

	public static Drawable createBorderDrawable(int fillColor, int strokeWidth, int strokeColor, int radius) {
		GradientDrawable border = new GradientDrawable();
		border.setColor(fillColor);
		border.setStroke(strokeWidth, strokeColor);
		border.setCornerRadius(radius);
		return border;
	}

	/**
	 * Both this and getSelectionBorderDrawable just delegate to createBorderDrawable with the same
	 * arguments.
	 */
	public static Drawable getImageSelectionBorderDrawable(int fillColor, int strokeWidth, int strokeColor, int radius) {
		return createBorderDrawable(fillColor, strokeWidth, strokeColor, radius);
	}

	public static Drawable getSelectionBorderDrawable(int fillColor, int strokeWidth, int strokeColor, int radius) {
		return createBorderDrawable(fillColor, strokeWidth, strokeColor, radius);
	}

	public static Drawable getOverlayDrawable(int color, int radius) {
		return getRoundedDrawableWithColor(color, radius);
	}

	public static Drawable getRoundedDrawableWithColor(int color, int radius) {
		GradientDrawable rounded = new GradientDrawable();
		rounded.setColor(color);
		rounded.setCornerRadius(radius);
		return rounded;
	}

	private static int dialogRadius() {
		// For example, with a scale factor of 1.5 and a constant of 10, this gives 15 pixels.
		return ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
	}

	/** Filled rectangle with the corner radii given clockwise from the top-left. */
	private static GradientDrawable shape(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		// setCornerRadii takes eight values, an x and a y radius per corner, clockwise from the
		// top-left. Repeating each value gives circular corners; shape(c, r, r, 0, 0) rounds the
		// two top corners only.
		shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
		return shape;
	}

	private static Drawable headerButtonStates(int topLeftRadius) {
		StateListDrawable states = new StateListDrawable();
		states.addState(PRESSED, shape(HEADER_BUTTON_PRESSED, topLeftRadius, 0, 0, 0));
		// Unpressed header buttons draw nothing, so the header colour behind them shows through.
		states.addState(DEFAULT, new ColorDrawable(Color.TRANSPARENT));
		return states;
	}
}
