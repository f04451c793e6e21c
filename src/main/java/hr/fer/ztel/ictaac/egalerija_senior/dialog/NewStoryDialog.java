/*
 * Lets the user type a story title and, on create, yields a story with that title, either reusing
 * an existing one or inserting a new one. The application and the views are looked up in onCreate,
 * so the click handler only works once the dialog has been created. The text watcher disables the
 * create button whenever the title is edited to empty. After dismissal, a caller reads
 * isStoryCreated and getStory, and can reset the flag with setStoryCreated.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.NewStoryDialogUI;

public class NewStoryDialog extends Dialog {

    private NewStoryDialogUI nsdUI = new NewStoryDialogUI();
    private Button createButton;
    private EditText storyTitleInputField;
    private Context context;
    private Application application;

    private Story story;
    /**
     * Set true by the create button whether the story was found or newly inserted. Otherwise it
     * changes only through setStoryCreated.
     */
    private boolean isStoryCreated;

    public NewStoryDialog(final Context context) {
        super(context, R.style.RoundedDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(nsdUI.bind(this));
        application = (Application) context.getApplicationContext();
        initView();
        initListeners();
    }

    private void initView() {
        storyTitleInputField = (EditText) findViewById(R.id.new_story_dialog_story_edit_text_title);
        createButton = (Button) findViewById(R.id.new_story_dialog_button_create);
    }

    private void initListeners() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StoryRepository storyRepository = application.getStoryRepository();
                String storyTitle = storyTitleInputField.getText().toString();
                // If the title already exists, that story is returned and nothing is inserted.
                story = storyRepository.findByTitle(storyTitle);
                if (story == null) {
                    Integer maxIndex = storyRepository.findMaxIndex();
                    // A new story goes after the highest stored index; for example, a maximum of 4
                    // gives index 5.
                    story = new Story(storyTitle, maxIndex + 1);
                    storyRepository.create(story);
                }
                isStoryCreated = true;
                dismiss();
            }
        });

        storyTitleInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Only the length is checked, so a title made of spaces still enables the button.
                String title = editable.toString();

                if (title.length() == 0) {
                    createButton.setEnabled(false);
                }
                else {
                    createButton.setEnabled(true);
                }

            }
        });
    }

    public Story getStory() {
        return story;
    }

    public boolean isStoryCreated() {
        return isStoryCreated;
    }

    public void setStoryCreated(final boolean storyCreated) {
        isStoryCreated = storyCreated;
    }
}
