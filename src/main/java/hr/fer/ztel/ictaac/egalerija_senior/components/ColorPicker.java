package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;

/**
 * Colour wheel of the colour picker dialog; the nested OnColorChangedListener is inherited.
 */
public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context) {
        super(context);
    }
}
