package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.CongratsDialogUI;

/**
 * Dialog box that will be shown to user after the story has finished.
 * */
public class CongratsDialog extends Dialog {

    private ImageButton playAgainButton;
    private ImageButton backToStoriesButton;
    private CongratsDialogUI congratsDialogUI = new CongratsDialogUI();

    private OnDialogActionListener onDialogActionListener;
    private Context context;

    public CongratsDialog(Context context) {
        // The rounded style is set at construction, before any layout is bound.
        super(context, R.style.RoundedDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(congratsDialogUI.bind(this));
    }

    /**
     * Must be called before playAgain or backToStories, because both call the listener without a
     * null check.
     */
    public void setOnDialogActionListener(OnDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    public void playAgain() {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        onDialogActionListener.onClose(OnAction.REPLAY);
        dismiss();
    }

    public void backToStories() {
        onDialogActionListener.onClose(OnAction.BACK);
        dismiss();
    }

    /** Listening for action that will be taken by user in dialog box. */
    public interface OnDialogActionListener {

        /** Dialog box closing action.
         *
         * @param action whether user wants to replay the same story, or exit
         */
        void onClose(OnAction action);
    }

    /** All type of actions user can make in dialog box. */
    public enum OnAction {
        /** Option for replaying same story. */
        REPLAY,
        /** Option for returning back to story menu. */
        BACK
    }
}
