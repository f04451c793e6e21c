package hr.fer.ztel.ictaac.egalerija_senior.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Animacije prijelaza izmedu pogleda.
 */
public class AnimationFactory {

	private static final long FLIP_DURATION = 300;

	/** The way the views move in a flip. */
	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/** Fades a view from opaque to transparent in durationMs, starting after delayMs. */
	public static Animation fadeOutAnimation(long durationMs, long delayMs) {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(durationMs);
		animation.setStartOffset(delayMs);
		return animation;
	}

	/**
	 * Slides the shown child out and the other one in: LEFT_RIGHT moves to the next child with
	 * the views moving right, RIGHT_LEFT back to the previous one with the views moving left.
	 */
	public static void flipTransition(ViewFlipper viewFlipper, FlipDirection direction) {
		float sign = direction == FlipDirection.LEFT_RIGHT ? 1.0f : -1.0f;
		viewFlipper.setInAnimation(slide(-sign, 0.0f));
		viewFlipper.setOutAnimation(slide(0.0f, sign));
		if (direction == FlipDirection.LEFT_RIGHT) {
			viewFlipper.showNext();
		} else {
			viewFlipper.showPrevious();
		}
	}

	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(FLIP_DURATION);
		return animation;
	}
}
