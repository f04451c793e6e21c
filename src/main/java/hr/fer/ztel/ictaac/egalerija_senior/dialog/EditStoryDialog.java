/*
 * Shows a story's images as a drag-reorderable list and stores the chosen order. The constructor
 * takes the story and its images. onCreate wraps each image in a StoryImageView, gives these rows
 * to a DraggableAdapter on the TouchListView, and switches between the info text and the
 * empty-state view. Saving walks the rows in order, writes each position back through the
 * repository, and then notifies the close listener. refreshList swaps in a new image list once the
 * dialog has been created.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.adapter.DraggableAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.TouchListView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryImageRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.EditStoryDialogUI;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EditStoryDialog extends Dialog {

    private static final String TITLE_FIRST_PART = "Uredi priču: ";

    /**
     * Tells the listener which action closed the dialog: SAVE from onSaveSelected after the order
     * is stored, ADD from onAddSelected.
     */
    public enum OnCloseState {SAVE, ADD}

    public interface OnCloseListener {
        void onClose(final OnCloseState state);
    }

    private Context context;
    private Application application;
    private StoryImageRepository storyImageRepository;

    private Story story;
    private List<StoryImage> storyImageList;

    private DraggableAdapter adapter = null;
    /**
     * Holds one view per StoryImage, built by populateList in the same order as storyImageList.
     * onSaveSelected derives the stored indices from the order of this list.
     */
    private List<StoryImageView> listItems;

    private EditStoryDialogUI editStoryDialogUI = new EditStoryDialogUI();

    private TouchListView listView;
    private TextView emptyList;
    private LinearLayout textWrapper;
    private View textBorder;

    private OnCloseListener onCloseListener;

    /**
     * Moves a dragged row by taking the item at from, removing it, then inserting it at to. For
     * example, dropping row 0 at position 2 in A,B,C leaves B,C after the removal, and the insert
     * gives B,C,A.
     */
    private TouchListView.DropListener onDropListener = new TouchListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            StoryImageView item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };

    public EditStoryDialog(Context context, Story story, List<StoryImage> storyImageList){
        super(context, R.style.RoundedDialogStyle);

        this.context = context;
        // The cast requires the application context to be this app's Application subclass. The
        // repository is fetched once here and reused when saving.
        this.application = (Application) context.getApplicationContext();
        this.storyImageRepository = application.getStoryImageRepository();
        this.story = story;
        this.storyImageList = storyImageList;
    }

    public void setStoryImageList(final List<StoryImage> storyImageList) {
        this.storyImageList = storyImageList;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(editStoryDialogUI.bind(this));

        // The order matters: populateList builds the listItems that initViews hands to the
        // adapter, and checkIfListEmpty needs the views that initViews looks up.
        populateList();
        initViews();
        checkIfListEmpty();
    }

    private void initViews() {
        emptyList = (TextView) findViewById(R.id.edit_story_dialog_story_images_empty);
        textWrapper = (LinearLayout) findViewById(R.id.edit_story_dialog_info_text_wrapper);
        textBorder = findViewById(R.id.edit_story_dialog_info_text_border);

        TextView headerTitle = (TextView) findViewById(R.id.edit_story_dialog_header_title);
        headerTitle.setText(TITLE_FIRST_PART + story.getName());

        adapter = new DraggableAdapter(context, listItems);
        listView = (TouchListView) findViewById(R.id.edit_story_dialog_list);
        listView.setAdapter(adapter);
        listView.setDropListener(onDropListener);
        // Normal and expanded row heights are the same value, 80 scaled by ScreenUtils.
        listView.setItemHeightNormal(ScreenUtils.scale(80));
        listView.setItemHeightExpanded(ScreenUtils.scale(80));
        listView.setDrawSelectorOnTop(false);
        listView.setGrabberId(R.id.drag_icon);
        listView.setDragndropBackgroundColor(Color.parseColor("#EED689"));

        ViewTreeObserver vto = listView.getViewTreeObserver();
        if(vto != null) {
            // Once laid out, pass the list's horizontal screen position to it and stop listening
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] locations = new int[2];
                    listView.getLocationOnScreen(locations);
                    listView.setLeftPosition(locations[0]);
                    removeOnGlobalLayoutListener(listView, this);
                }
            });
        }
    }

    private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener){
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Only valid after onCreate, since it reuses listView and the info views. It rebuilds
     * listItems and creates a new adapter instead of changing the old one, so the drop listener is
     * set again.
     */
    public void refreshList(final List<StoryImage> storyImageList){
        this.storyImageList = storyImageList;
        populateList();
        adapter = new DraggableAdapter(context, listItems);
        listView.setAdapter(adapter);
        listView.setDropListener(onDropListener);
        checkIfListEmpty();
    }

    private void populateList() {
        listItems = new ArrayList<>();

        ResourceLoader resourceLoader = application.getResourceLoader();

        for (StoryImage storyImage : storyImageList) {
            listItems.add(new StoryImageView(context, storyImage, resourceLoader));
        }
    }

    public void onSaveSelected() {
        // Each row's list position becomes its currentIndex and is persisted. For example, rows
        // B,C,A get 0,1,2.
        for (int i = 0; i < listItems.size(); i++) {
            StoryImage storyImage = listItems.get(i).getStoryImage();
            storyImage.setCurrentIndex(i);
            storyImageRepository.update(storyImage);
        }

        // onCloseListener must be set before save or add is chosen. Here the listener runs before
        // dismiss, whereas onAddSelected dismisses first.
        onCloseListener.onClose(OnCloseState.SAVE);
        dismiss();
    }

    public void onCloseSelected() {
        dismiss();
    }

    public void onAddSelected() {
        dismiss();
        onCloseListener.onClose(OnCloseState.ADD);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * An empty list shows the empty-state view; a list with rows shows the info text again.
     */
    private void checkIfListEmpty() {
        // The info text goes INVISIBLE so it keeps its space, while the empty-state view is GONE
        // whenever rows exist.
        if (listItems.isEmpty()) {
            textWrapper.setVisibility(View.INVISIBLE);
            textBorder.setVisibility(View.INVISIBLE);
            emptyList.setVisibility(View.VISIBLE);
        } else {
            textWrapper.setVisibility(View.VISIBLE);
            textBorder.setVisibility(View.VISIBLE);
            emptyList.setVisibility(View.GONE);
        }
    }
}
