/*
 * Shows a dialog in which the user picks a color, either from a ColorPicker or from black and
 * white shortcut buttons. The choice is reported to an OnColorSelectedListener only when the save
 * or default button is pressed; closing reports nothing. The constructor stores the starting color
 * and flags, then onCreate binds the layout and runs initView, initListeners and the button
 * restyle in that order, because the later steps use views that initView looks up. Every color
 * change updates selectedColor and repaints the rounded dialog background, and the black or white
 * button is highlighted when the color matches it.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.components.ColorPicker;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.ColorPickerDialogUI;
import hr.fer.ztel.ictaac.egalerija_senior.util.ColorUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

/**
 * Dialog box that allows color picking.
 * */
public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {

    private ColorPickerDialogUI cpdUI = new ColorPickerDialogUI();
    private final OnColorSelectedListener onColorSelectedListener;
    /**
     * One click handler shared by all buttons, dispatched on view id. Save and default report a
     * color and then dismiss; close only dismisses.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.color_picker_dialog_button_black:
                    // onColorChanged sets selectedColor from the picker, which still holds its
                    // earlier color, so the assignment on the next line must come after it for
                    // black to be the saved value. The picker itself is not moved to black.
                    onColorChanged(Color.BLACK);
                    selectedColor = Color.BLACK;
                    break;
                case R.id.color_picker_dialog_button_close:
                    dismiss();
                    break;
                case R.id.color_picker_dialog_button_default_bg:
                    // Ignores selectedColor. With the remove-border option on, the result is
                    // transparent, otherwise white; if both flags were passed, transparent wins.
                    if (showRemoveBorderButton)
                        onColorSelectedListener.onColorSelected(Color.TRANSPARENT);
                    else
                        onColorSelectedListener.onColorSelected(Color.WHITE);
                    dismiss();
                    break;
                case R.id.color_picker_dialog_button_save:
                    onColorSelectedListener.onColorSelected(selectedColor);
                    dismiss();
                    break;
                case R.id.color_picker_dialog_button_white:
                    // Same order as for black, so white overrides the picker's value in
                    // selectedColor, but here the picker is also set to white.
                    onColorChanged(Color.WHITE);
                    selectedColor = Color.WHITE;
                    colorPicker.setColor(Color.WHITE);
                    break;
            }
        }
    };
    private ImageButton blackButton;
    private ImageButton whiteButton;
    private ColorPicker colorPicker;
    private RelativeLayout rootContainer;
    /**
     * Border color for the highlighted shortcut button, read from resources in initView before the
     * first restyle runs.
     */
    private int selectedBorderColor;
    private String title;
    /**
     * Color sent to the listener on save. It starts as the constructor value and follows every
     * picker or shortcut-button change.
     */
    private int selectedColor;
    /**
     * When either flag is set, initListeners makes the default button visible;
     * showRemoveBorderButton also relabels it and makes it report transparent instead of white.
     */
    private boolean showDefaultButton;
    private boolean showRemoveBorderButton;

    /**
     * Creates new colorPickerDialog instance.
     *
     * @param context                context of parent activity
     * @param title                  dialog title
     * @param selectedColor          current selected color
     * @param showDefaultButton      shows the button that selects the default (white) color
     * @param showRemoveBorderButton shows the button that removes the border (transparent color)
     * @param onColorSelectedListener interface listening for color picking
     */
    public ColorPickerDialog(Context context, String title,
                             int selectedColor,
                             boolean showDefaultButton,
                             boolean showRemoveBorderButton,
                             OnColorSelectedListener onColorSelectedListener) {
        super(context, R.style.RoundedDialogStyle);

        this.title = title;
        this.selectedColor = selectedColor;
        this.showDefaultButton = showDefaultButton;
        this.showRemoveBorderButton = showRemoveBorderButton;
        this.onColorSelectedListener = onColorSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(cpdUI.bind(this));

        // initView must run first, since it assigns colorPicker, the two shortcut buttons and
        // selectedBorderColor, which initListeners and the restyle below use.
        initView();
        initListeners();
        changeColorButtonStyleOnColorSelect(selectedColor);
    }

    private void initView() {
        selectedBorderColor = getContext().getResources().getColor(R.color.color_selection_color);
        rootContainer = (RelativeLayout) findViewById(R.id.color_picker_dialog_rootContainer);
        colorPicker = (ColorPicker) findViewById(R.id.color_picker_dialog_color_picker);
        blackButton = (ImageButton) findViewById(R.id.color_picker_dialog_button_black);
        whiteButton = (ImageButton) findViewById(R.id.color_picker_dialog_button_white);

        changeDialogBackground(selectedColor);
        final TextView titleTextView = (TextView) findViewById(R.id.color_picker_dialog_color_picker_title);
        titleTextView.setText(title);

        // A starting color whose hex string is "#000000" puts the picker at white instead; any
        // other value, such as a red, is shown in the picker as is. The background above still
        // uses the original selectedColor.
        if (ColorUtils.hexStringFromColor(selectedColor).equals("#000000"))
            colorPicker.setColor(Color.WHITE);
        else
            colorPicker.setColor(selectedColor);
    }

    private void initListeners() {
        final Button saveButton = (Button) findViewById(R.id.color_picker_dialog_button_save);
        saveButton.setOnClickListener(onButtonClickListener);

        final RelativeLayout closeButtonWrapper = (RelativeLayout) findViewById(R.id.color_picker_dialog_button_close);
        closeButtonWrapper.setOnClickListener(onButtonClickListener);

        colorPicker.setOnColorChangedListener(this);

        blackButton.setOnClickListener(onButtonClickListener);
        whiteButton.setOnClickListener(onButtonClickListener);

        if (showDefaultButton || showRemoveBorderButton) {
            final Button defaultButton = (Button) findViewById(R.id.color_picker_dialog_button_default_bg);
            defaultButton.setOnClickListener(onButtonClickListener);
            defaultButton.setVisibility(View.VISIBLE);
            if (showRemoveBorderButton)
                defaultButton.setText(getContext().getString(R.string.settings_btn_remove_border));
        }
    }

    @Override
    public void onColorChanged(int color) {
        // Takes the saved value from the picker, not from the argument, while the restyle and
        // background use the argument; the black and white button handlers overwrite selectedColor
        // right after this call.
        selectedColor = colorPicker.getColor();
        changeColorButtonStyleOnColorSelect(color);
        changeDialogBackground(color);
    }

    /**
     * Changes dialog's background color according to recently selected color.
     * @param color color selected by user
     */
    private void changeDialogBackground(int color) {
        rootContainer.setBackgroundDrawable(GraphicsUtils.getRoundedDrawableWithColor(color, ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS)));
    }

    /**
     * Gets color resource id and returns its {@link Color} value.
     * @param colorId color resource id
     * @return {@link Color} from given color resource id
     */
    private int getColor(int colorId) { return getContext().getResources().getColor(colorId); }

    /**
     * Changes black and white button border style depending on previously selected color.
     * @param color color selected by user
     */
    private void changeColorButtonStyleOnColorSelect(int color) {
        // Both buttons are first reset to a width 1 gray border, so any color other than exact
        // black or white leaves neither one highlighted.
        blackButton.setBackgroundDrawable(GraphicsUtils
                .createBorderDrawable(getColor(R.color.black), 1, getColor(R.color.gray), 0));
        whiteButton.setBackgroundDrawable(GraphicsUtils
                .createBorderDrawable(getColor(R.color.white), 1, getColor(R.color.gray), 0));

        final String selectedColorHex = ColorUtils.hexStringFromColor(color);
        // Matches only when the hex string equals "#000000" or "#FFFFFF"; the matching button then
        // gets a width 2 border in selectedBorderColor.
        if (selectedColorHex.equals("#000000")) {
            blackButton.setBackgroundDrawable(GraphicsUtils
                    .createBorderDrawable(getColor(R.color.black), 2, selectedBorderColor, 0));
            whiteButton.setBackgroundDrawable(GraphicsUtils
                    .createBorderDrawable(getColor(R.color.white), 1, getColor(R.color.gray), 0));
        } else if (selectedColorHex.equals("#FFFFFF")) {
            blackButton.setBackgroundDrawable(GraphicsUtils
                    .createBorderDrawable(getColor(R.color.black), 1, getColor(R.color.gray), 0));
            whiteButton.setBackgroundDrawable(GraphicsUtils
                    .createBorderDrawable(getColor(R.color.white), 2, selectedBorderColor, 0));
        }
    }

    /** Color picker interface used in {@link ColorPickerDialog}. */
    public interface OnColorSelectedListener {

        /**
         * Action that will be implemented after user has selected some color.
         * @param selectedColor recently selected color
         */
        void onColorSelected(int selectedColor);

    }
}
