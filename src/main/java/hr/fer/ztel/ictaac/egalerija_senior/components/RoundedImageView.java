package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with rounded corners and a border; the border width is given in pixels.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Border width in pixels (the library's int overload takes a dimension resource id). */
    @Override
    public void setBorderWidth(int px) {
        setBorderWidth((float) px);
    }
}
