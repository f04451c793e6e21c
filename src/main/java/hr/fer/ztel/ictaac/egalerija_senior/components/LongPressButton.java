/*
 * A button that reports a timed hold. On a press it tells the OnLongPressListener that a hold
 * started and posts a callback that reports the end after duration milliseconds. A release, a
 * cancel, or moving outside the button's screen rectangle removes that callback and reports a
 * cancel. The rectangle is measured on the first down event and cached until release, and the
 * normal button handling still runs for every event.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import hr.fer.ztel.ictaac.egalerija_senior.R;

/**
 * Long press button.
 */
public class LongPressButton extends AppCompatButton {

    /**
     * The default hold time in milliseconds.
     */
    private static final int DURATION_DEFAULT = 1000;

    /**
     * The no-argument Handler posts to the looper of the thread that constructs the button.
     */
    private final Handler pressHandler = new Handler();

    private OnLongPressListener onLongPressListener;

    private Integer duration = DURATION_DEFAULT;
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * True once the screen rectangle has been measured; it is cleared on release or cancel.
     */
    private boolean isCalculated;
    /**
     * Cleared when the finger leaves the rectangle, so further moves outside do not report the
     * cancel again.
     */
    private boolean isTouching;

    public LongPressButton(Context context) {
        super(context);
    }

    public LongPressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.LongPressButton,
                0, 0);
        try {
            // Reads pressDuration, falling back to 1000 ms. Only this constructor reads it; the
            // others keep the default.
            this.duration = a.getInteger(R.styleable.LongPressButton_pressDuration, DURATION_DEFAULT);
        } finally {
            a.recycle();
        }
    }

    public LongPressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The button's screen position and size are measured at the start of each touch,
            // since the raw coordinates of the moves are screen coordinates and the button may
            // have moved since the last touch.
            if (!isCalculated) {
                int[] location = new int[2];
                getLocationOnScreen(location);

                left = location[0];
                top = location[1];

                width = getWidth();
                height = getHeight();

                isCalculated = true;
            }

            isTouching = true;

            if (onLongPressListener != null) {
                onLongPressListener.onLongPressStart();
            }
            // onLongPressEnd fires only if no release, cancel or exit removes this callback first.
            pressHandler.postDelayed(longPressedCallback, duration);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Notifies the listener of a cancel on every release, including one after
            // onLongPressEnd has already fired.
            removeLongPressCallback();
            isCalculated = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float eventX = event.getRawX();
            float eventY = event.getRawY();

            // With left 100 and width 200, a raw x of 301 lies outside the rectangle and cancels
            // the hold.
            if (isTouching && (eventX < left || eventY < top || eventX > left + width || eventY > top + height)) {
                removeLongPressCallback();
                isTouching = false;
            }
        }
        // Passing the event on keeps the button's normal pressed state and clicks working.
        return super.onTouchEvent(event);
    }

    private void removeLongPressCallback() {
        pressHandler.removeCallbacks(longPressedCallback);
        if (onLongPressListener != null) {
            onLongPressListener.onLongPressCancel();
        }
    }

    /**
     * Posted on each press and run by pressHandler once duration has passed.
     */
    Runnable longPressedCallback = new Runnable() {
        @Override
        public void run() {
            if (onLongPressListener != null) {
                onLongPressListener.onLongPressEnd();
            }
        }
    };

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    public interface OnLongPressListener {
        void onLongPressStart();
        void onLongPressEnd();
        void onLongPressCancel();
    }
}
