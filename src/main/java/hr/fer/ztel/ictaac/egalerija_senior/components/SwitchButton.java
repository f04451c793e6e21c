package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Switch;

import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

/**
 * On/off switch drawn in code: a white knob on a green (on) or grey (off) track, so it has the
 * same size and look under every theme. Its callers store a setting as the inverse of
 * isChecked() (SettingsDialog), so it shows "on" (knob right, green) while not checked.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
        int height = ScreenUtils.scale(36);
        setTextOn("");
        setTextOff("");
        // Mirrored, the knob stands right while not checked.
        setScaleX(-1f);
        setThumbDrawable(states(Color.WHITE, Color.WHITE, height, height, GradientDrawable.OVAL));
        setTrackDrawable(states(Color.parseColor("#BDBDBD"), Color.parseColor("#4CAF50"), 2 * height, height, GradientDrawable.RECTANGLE));
    }

    private static Drawable states(int checkedColor, int uncheckedColor, int width, int height, int shape) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, shape(checkedColor, width, height, shape));
        states.addState(new int[]{}, shape(uncheckedColor, width, height, shape));
        return states;
    }

    private static Drawable shape(int color, int width, int height, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setStroke(ScreenUtils.scale(2), Color.parseColor("#9E9E9E"));
        drawable.setCornerRadius(height / 2f);
        drawable.setSize(width, height);
        return drawable;
    }
}
