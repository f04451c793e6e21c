/*
 * Shows a dialog with a story image's bitmap and label taken from a TabData, and lets the user
 * replay the image's sound by tapping the thumbnail. The constructor keeps the TabData and the
 * Application, then onCreate binds the layout, hides the soft keyboard and fills the views. The
 * caller can set and read a saveStoryImage flag.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabData;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.ConfirmStoryImageDialogUI;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;

/**
 * Dialog box to confirm whether given image should be used in story.
 * */
public class ConfirmStoryImageDialog extends Dialog {

    private ConfirmStoryImageDialogUI csidUI = new ConfirmStoryImageDialogUI();
    /**
     * Defaults to false and changes only through setSaveStoryImage.
     */
    private boolean saveStoryImage;
    private TabData tabData;
    private Context context;
    private Application application;

    /**
     * Creates new confirmStoryImageDialog instance.
     *
     * @param context  context of parent activity
     * @param tabData  image tab data holder
     */
    public ConfirmStoryImageDialog(Context context, TabData tabData) {
        super(context, R.style.RoundedDialogStyle);
        this.context = context;
        this.tabData = tabData;
        // The application context must be this app's Application subclass or the cast throws
        // ClassCastException. It supplies the resource loader used for sound playback.
        this.application = (Application) this.context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(csidUI.bind(this));
        // Keeps the soft keyboard from opening while the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    /** Loads and binds views and sets onClick listeners. */
    private void initView() {
        final ImageButton thumbImageButton = (ImageButton) findViewById(R.id.confirm_story_image_dialog_icon);
        thumbImageButton.setImageBitmap(tabData.getBitmap());
        thumbImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new player for the sound path, passing null as the last
                // argument, and starts it at once, so quick repeated taps start separate
                // playbacks.
                MediaPlayer mp = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), tabData.getSoundPath(), null);
                mp.start();
            }
        });

        final TextView labelText = (TextView) findViewById(R.id.confirm_story_image_dialog_label);
        labelText.setText(tabData.getLabel());
    }

    public boolean getSaveStoryImage() {
        return saveStoryImage;
    }

    public void setSaveStoryImage(boolean saveStoryImage) {
        this.saveStoryImage = saveStoryImage;
    }
}
