/*
 * Shows every story as a three-column, reorderable grid whose first cell is a fixed "new story"
 * tile, and lets the user create stories, add images, reorder them and open one. onCreate builds
 * the list from the repository and binds a StoryAdapter. startEditMode drops the leading tile and
 * stopEditMode puts it back; onEditSelected saves each story's grid position before leaving edit
 * mode. Creating a story chains NewStoryDialog, then StoryImageDialogActivity through
 * startActivityForResult, then onActivityResult, which offers to add another image.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.StoryGallery1ActivityUI;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.NewStoryDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class StoryGallery1Activity extends Activity implements IStoryGalleryActivity {
	
	/**
	 * Extras key under which the image dialog's result carries the created StoryImage;
	 * onNewStoryImageCreated reads it.
	 */
	public static final String STORY_IMAGE_INTENT_PARAM = "STORY_IMAGE_INTENT_PARAM";
	
	/**
	 * Request code given to startActivityForResult; onActivityResult acts only on results carrying
	 * this code.
	 */
	public static final int STORY_IMAGE_DIALOG_REQUEST = 1;
	
	private static final Integer NUM_OF_COLUMNS = 3;
	
	private Application application;
	private StoryRepository storyRepository;
	
	private TextView editButtonText;
	private DynamicGridView gridView;
	private List<StoryView> stories;
	/**
	 * Kept as a field so stopEditMode can put the same tile back at position 0 after startEditMode
	 * removed it.
	 */
	private StoryView addNewStory;
	
	/**
	 * Created on the first settings request and reused on later ones.
	 */
	private SettingsDialog settingsDialog;	
	
	private StoryGallery1ActivityUI storyGallery1ActivityUI = new StoryGallery1ActivityUI();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set up our activity appearance
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(storyGallery1ActivityUI.bind(this));
		
		// Get the DAO for the story repository table
		application = (Application) getApplication();
		storyRepository = application.getStoryRepository();
		
		// Initialise data for the stories (books) grid
		initializeStoriesArray();
		
		// Looked up only after setContentView, because the grid view exists only once the UI is
		// bound.
		gridView = (DynamicGridView) findViewById(R.id.story_gallery1_books_grid);
		gridView.setAdapter(new StoryAdapter(
				StoryGallery1Activity.this, stories, NUM_OF_COLUMNS));
		
	}
	
	/**
	 * Rebuilds the list from scratch: the new-story tile first, then every stored story in
	 * repository order, so outside edit mode index 0 is the tile.
	 */
	private void initializeStoriesArray() {
		stories = new ArrayList<StoryView>();
		addNewStory = new StoryView(StoryGallery1Activity.this, StoryView.NEW_STORY, "prica_nova");
		stories.add(addNewStory);
		ResourceLoader resourceLoader = application.getResourceLoader();
		for (Story s : storyRepository.getAllOrderedStories()) {
			stories.add(new StoryView(StoryGallery1Activity.this, s, resourceLoader));
		}
	}
	
	public void onEditSelected() {
		// In edit mode the tile is gone, so adapter index i is the story's new position; for
		// example, dragging to B, A, C stores 0, 1, 2. This saving has to happen before
		// stopEditMode, which puts the tile back at index 0 and would shift every index by one.
		if (gridView.isEditMode()) {
			StoryAdapter adapter = (StoryAdapter)gridView.getAdapter();
			List<StoryView> stories = adapter.getItems();
			for (int i = 0; i < stories.size(); i++) {
				Story story = stories.get(i).getStory();
				story.setCurrentIndex(i);
				storyRepository.update(story);
			}
			stopEditMode();
		} else {
			startEditMode();
		}
	}

	public void onSettingsSelected() {
		// The first call builds, shows and sizes the dialog; later calls only re-read settings and
		// show it again. Width is capped at scale(600) and at 60 px less than the screen width:
		// with an 800 px screen and scale(600) at 900, the width is 740. Height is capped at the
		// screen height.
		if (settingsDialog == null) {
			settingsDialog = new SettingsDialog(StoryGallery1Activity.this);
			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
			wlp.copyFrom(settingsDialog.getWindow().getAttributes());
			wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH-60);
			wlp.height = Math.min(ScreenUtils.scale(690), Application.SCREEN_HEIGHT);
			settingsDialog.getWindow().setAttributes(wlp);
		}
		else {
			settingsDialog.readSettings();
			settingsDialog.show();
		}
	}
	
	public void startEditMode() {
		gridView.startEditMode();
		StoryAdapter adapter = (StoryAdapter)gridView.getAdapter();
		// Assumes the tile sits at position 0, which holds outside edit mode; after removal the
		// adapter holds only stories.
		adapter.remove(adapter.getItem(0));
		adapter.setEditModeStarted(true);
		// The adapter is set again so the grid picks up the shortened list.
		gridView.setAdapter(adapter);
	}
	
	public void stopEditMode() {
		gridView.stopEditMode();
		StoryAdapter adapter = (StoryAdapter)gridView.getAdapter();
		// A fresh list is built with the tile first, followed by the adapter's current items, so
		// the order dragged on screen is kept.
		List<StoryView> gridItems = new ArrayList<StoryView>();
		gridItems.add(addNewStory);
		gridItems.addAll(adapter.getItems());
		adapter.set(gridItems);
		gridView.setAdapter(adapter);
		adapter.setEditModeStarted(false);
	}
	
	@Override
	public void onBackPressed() {
		// Back while editing leaves edit mode without going through onEditSelected, so a new order
		// is not written to the repository.
		if (gridView.isEditMode()) {
			stopEditMode();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * The dialog gets the same size caps as the settings dialog. When it is dismissed after
	 * creating a story, that story is added to the end of the grid and the image dialog opens for
	 * it straight away.
	 */
	public void showNewStoryDialog() {
		final NewStoryDialog newStoryDialog = new NewStoryDialog(StoryGallery1Activity.this);
		newStoryDialog.show();
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(newStoryDialog.getWindow().getAttributes());
		wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH-60);
		wlp.height = Math.min(ScreenUtils.scale(690), Application.SCREEN_HEIGHT);
		newStoryDialog.getWindow().setAttributes(wlp);
		
		newStoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {	
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (newStoryDialog.isStoryCreated()) {
					StoryAdapter adapter = (StoryAdapter)gridView.getAdapter();
					adapter.add(new StoryView(StoryGallery1Activity.this, newStoryDialog.getStory(), 
							application.getResourceLoader()));
					gridView.setAdapter(adapter);
					showNewStoryImageDialog(newStoryDialog.getStory());
				}
			}
		});
	}
	
	public void showNewStoryImageDialog(Story story) {
		// Remove any currently showing dialog fragment.
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	        // Removing the fragment tagged "dialog" is put on the back stack. With nothing removed,
	        // no empty entry is left for Back to pop.
	        ft.addToBackStack(null);
	    }
	    // Commits even when nothing was removed, leaving an empty transaction.
	    ft.commit();
		
		Intent intent = new Intent(this, StoryImageDialogActivity.class);
		intent.putExtra(Constants.STORY_OBJECT_INTENT_PARAM, story);
		// The story's current image count travels with the story to the image dialog.
		intent.putExtra(Constants.STORY_IMAGES_COUNT_INTENT_PARAM, 
				application.getStoryImageRepository().countImagesInStory(story));
		startActivityForResult(intent, STORY_IMAGE_DIALOG_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK results are handled, so a cancelled image dialog changes nothing.
		switch(resultCode){
		case RESULT_OK:{
			switch(requestCode){
			case STORY_IMAGE_DIALOG_REQUEST:{
				onNewStoryImageCreated(data);
				break;
			}
			}
		}
		}
	}
	
	private void onNewStoryImageCreated(Intent data) {
		// If the result carries no StoryImage, nothing happens and no follow-up prompt appears.
		if (data.getExtras().get(STORY_IMAGE_INTENT_PARAM) != null) {
			final StoryImage storyImage = 
					(StoryImage)data.getExtras().get(STORY_IMAGE_INTENT_PARAM);
			// If this is the first image of the story, rebuild the grid so the story's icon is refreshed
			if (application.getStoryImageRepository().countImagesInStory(storyImage.getStory()) == 1) {
				// The image is already stored when the count is taken, so a count of 1 marks the
				// story's first image; later images leave the grid untouched.
				initializeStoriesArray();
				gridView.setAdapter(new StoryAdapter(
						StoryGallery1Activity.this, stories, NUM_OF_COLUMNS));
			}
			
			// show dialog - "Do you want to add another image to this story?"
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
	        builder.setMessage(R.string.dialog_another_story_image_text)
	               .setTitle(R.string.dialog_another_story_image_title);
	
	        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {}
	        });
	        // Yes reopens the image dialog for the same story, and its result returns through
	        // onActivityResult, so the prompt repeats until the user answers No.
	        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   showNewStoryImageDialog(storyImage.getStory());
	               }
	        });
	
	        AlertDialog dialog = builder.create();
	
	        dialog.show();
		}
	}
	
	@Override
	public void onStorySelect(Story story) {
		// Opens TellAStoryActivity with the chosen Story as an extra.
		Intent intent = new Intent(this, TellAStoryActivity.class);
		intent.putExtra(Constants.STORY_OBJECT_INTENT_PARAM, story);
		startActivity(intent);
	}
}
