/*
 * Shows stories in a three-column grid for arranging, in repository order. Only stories with at
 * least one image are listed. There is no new-story tile and no edit mode. Choosing a story opens
 * ArrangeStoryActivity with that story as an extra.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.StoryGallery2ActivityUI;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class StoryGallery2Activity extends Activity implements IStoryGalleryActivity {
	
	private static final Integer NUM_OF_COLUMNS = 3;
	
	private Application application;
	private StoryRepository storyRepository;
	
	private DynamicGridView gridView;
	private List<StoryView> stories;
	
	/**
	 * Built on the first settings request and reused afterwards.
	 */
	private SettingsDialog settingsDialog;
	
	private StoryGallery2ActivityUI storyGallery2ActivityUI = new StoryGallery2ActivityUI();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(storyGallery2ActivityUI.bind(this));
		
		// Get the DAO for the story repository table
		application = (Application) getApplication();
		storyRepository = application.getStoryRepository();
		
		// Initialise data for the stories (books) grid
		initializeStoriesArray();
		
		gridView = (DynamicGridView) findViewById(R.id.story_gallery2_books_grid);
		gridView.setAdapter(new StoryAdapter(
				StoryGallery2Activity.this, stories, NUM_OF_COLUMNS));
	}
	
	/**
	 * The list is filled once in onCreate, so images added elsewhere appear only when the activity
	 * is created again.
	 */
	private void initializeStoriesArray() {
		stories = new ArrayList<StoryView>();
		ResourceLoader resourceLoader = application.getResourceLoader();
		for (Story s : storyRepository.getAllOrderedStories()) {
			// Stories without images are left out: a story with 0 images is not shown, while one
			// with 1 image is.
			if (s.getStoryImages().size() != 0) {
				stories.add(new StoryView(StoryGallery2Activity.this, s, resourceLoader));
			}
		}
	}

	public void onSettingsSelected() {
		// The first call builds, shows and sizes the dialog; later calls re-read settings and show
		// it again. Width is at most scale(600) and at most the screen width minus 60; height is
		// at most scale(690) and at most the screen height.
		if (settingsDialog == null) {
			settingsDialog = new SettingsDialog(StoryGallery2Activity.this);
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
	
	@Override
	public void onStorySelect(Story story) {
		// The chosen story is passed to ArrangeStoryActivity under the shared story extras key.
		Intent intent = new Intent(this, ArrangeStoryActivity.class);
		intent.putExtra(Constants.STORY_OBJECT_INTENT_PARAM, story);
		startActivity(intent);
	}
}
