/*
 * Reads the dialog's shared TabData from StoryImageDialogActivity each time its view is made, and
 * sizes the title, edit field and Next button in code with ScreenUtils.scale. The typed label is
 * written back into the data only when Next is pressed, then the activity is told of the change
 * and moved to the sound tab. changeTabData may arrive while no view exists, so the edit field is
 * null-checked there and cleared in onDestroyView.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

/**
 * Label tab of the story image dialog: the text shown with the image. Next stores it in the tab
 * data and opens the sound tab.
 */
public class TabFragmentLabel extends Fragment implements TabFragment {

    /**
     * Replaced whenever the activity pushes new data through changeTabData; the Next handler
     * always writes into the current one.
     */
    private TabData tabData;
    private EditText labelEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a StoryImageDialogActivity, or the cast throws; the data is fetched
        // again on every view creation so a recreated view shows the current label.
        final StoryImageDialogActivity activity = (StoryImageDialogActivity) getActivity();
        tabData = activity.getGlobalTabData();

        View view = inflater.inflate(R.layout.tab_label_content, container, false);

        TextView title = (TextView) view.findViewById(R.id.tab_label_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.topMargin = ScreenUtils.scale(12);
        title.setLayoutParams(titleLp);
        title.setTypeface(Application.FONT_SEMI_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25));

        labelEditText = (EditText) view.findViewById(R.id.tab_label_text);
        RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(60));
        editLp.addRule(RelativeLayout.CENTER_VERTICAL);
        editLp.leftMargin = ScreenUtils.scale(60);
        editLp.rightMargin = ScreenUtils.scale(60);
        labelEditText.setLayoutParams(editLp);
        labelEditText.setBackgroundDrawable(GraphicsUtils.createEditTextBorderDrawable());
        labelEditText.setPadding(ScreenUtils.scale(10), 0, ScreenUtils.scale(10), 0);
        labelEditText.setTypeface(Application.FONT_REGULAR);
        labelEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
        // Called only once both tabData and labelEditText are set, because showLabel uses both.
        showLabel();

        Button nextButton = (Button) view.findViewById(R.id.btn_next_sound);
        RelativeLayout.LayoutParams nextButtonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(60));
        nextButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextButton.setLayoutParams(nextButtonLp);
        nextButton.setBackgroundDrawable(GraphicsUtils.createDialogGreenButton(activity));
        nextButton.setTypeface(Application.FONT_REGULAR);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text reaches the data only here, so a label typed and then left by switching
                // tabs another way is not stored.
                tabData.setLabel(labelEditText.getText().toString());
                // The activity is told of the new label before the sound tab is selected, so the
                // change is passed on first.
                activity.onTabDataChange(tabData);
                activity.selectNextTab(Constants.SOUND_TAB_TAG);
            }
        });

        return view;
    }

    /**
     * The image tab may have put a new label (a symbol's name) into the data since this view was
     * made, so the shown text follows the data.
     */
    @Override
    public void changeTabData(TabData tabData) {
        // Kept even without a view, so a later Next press writes into the newest data.
        this.tabData = tabData;
        if (labelEditText != null) {
            showLabel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so changeTabData no longer writes into a view that has been torn down.
        labelEditText = null;
    }

    private void showLabel() {
        // A null label shows as an empty field; the cursor then goes after the last character,
        // e.g. position 3 for "Cat".
        labelEditText.setText(tabData.getLabel() != null ? tabData.getLabel() : "");
        labelEditText.setSelection(labelEditText.getText().length());
    }
}
