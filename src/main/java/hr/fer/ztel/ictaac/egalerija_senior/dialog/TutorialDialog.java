/*
 * A full-screen, translucent dialog without a title that shows a single piece of text. The caller
 * passes the dismiss listener in the constructor, and it is attached before the dialog is shown.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.TutorialDialogUI;

public class TutorialDialog extends Dialog {

    private String text;

    // ANKO - UI layer
    private TutorialDialogUI tdUI = new TutorialDialogUI();

    public TutorialDialog(Context context, String text,
                          DialogInterface.OnDismissListener onDismissListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.text = text;

        setOnDismissListener(onDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds content, or the platform
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(tdUI.bind(this));
        TextView textView = (TextView) findViewById(R.id.tutorial_dialog_text);
        textView.setText(text);
    }
}
