/*
 * Shows one story's images full screen and lets the user page through them, lock paging, edit the
 * story and change display settings. onCreate reloads the story and its ordered images from the
 * database, sets the header, adds a strip of pagination dots over the window content, then calls
 * buildInterface. That method picks a paged six-image grid or a horizontal scroll view and
 * rebuilds only when the refreshed settings differ from the last built copy or forceRefresh is
 * set. Edit-dialog saves and successful image-dialog results reload images and force a rebuild;
 * both views report page changes to changePaginationPage, which moves the selected dot.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.TellAStoryActivityUI;
import hr.fer.ztel.ictaac.egalerija_senior.adapter.TellAStoryAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.components.CustomHorizontalScrollView;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Story;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.EditStoryDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TellAStoryActivity extends Activity
{
	private static final int NEW_STORY_IMAGE_DIALOG_REQUEST = 1;
	private static final int EDIT_STORY_IMAGE_DIALOG_REQUEST = 2;
	/**
	 * Scaled outer spacing used to size images in the one- and two-image scroll layouts, and the
	 * gap used as is for any other image count.
	 */
	private static final int STORY_IMAGE_MARGIN = ScreenUtils.scale(110);

	/**
	 * Set just before buildInterface when the images changed but the settings did not;
	 * buildInterface clears it once it has rebuilt.
	 */
	private boolean forceRefresh;
	/**
	 * Kept across rebuilds so that a freshly built view can be locked again.
	 */
	private boolean lockIsEnabled = false;
	/**
	 * Index of the dot shown as selected; reset to 0 whenever the views and dots are rebuilt.
	 */
	private int currentPageNumber;
	private int numberOfPages;
	private int imageWidth;
	private int imageHeight;

	private LinearLayout mainContainer;
	private ImageView lockButtonIcon;
	private TextView lockButtonText;
	private ImageView editButtonIcon;
	private TextView editButtonText;
	private RelativeLayout editButton;
	private CustomHorizontalScrollView scrollView;
	private ApplicationSettings currentSettings;
	/**
	 * Settings the current views were built with, compared against the refreshed settings in
	 * buildInterface; null until the first build.
	 */
	private ApplicationSettings lastSettings;
	private SettingsDialog settingsDialog;
	private EditStoryDialog editDialog;
	private Story story;
	private Application application;
	private PagedDragDropGrid pagedGridView;
	private List<StoryImage> storyImages;
	private LinearLayout paginationHolder;
	private List<ImageView> pagination;

	private TellAStoryActivityUI tellAStoryActivityUI = new TellAStoryActivityUI();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires this before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		application = (Application) getApplication();
		currentSettings = application.getSettings();
		setContentView(tellAStoryActivityUI.bind(this));
		ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));

		// The story must arrive in the launching intent; refreshDAO and initViews dereference it.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			story = (Story) extras.get(Constants.STORY_OBJECT_INTENT_PARAM);
		}

		// Must run before initViews, because buildInterface reads storyImages and the header reads
		// the refreshed story name.
		refreshDAO();
		initViews();

		//disable the editButton if story is default story

		if(!storyImages.isEmpty()) {
			// A story counts as default when its first image path contains "/defaults/"; editing
			// is then disabled, and an empty story keeps the button enabled.
			boolean isDefaultStory = storyImages.get(0).getImagePath().contains("/defaults/");

			if(isDefaultStory) {
				editButton.setEnabled(false);
				editButtonIcon.setImageResource(R.drawable.icon_edit_disabled);
				editButtonText.setTextColor(Color.parseColor("#55FFFFFF"));
			}
		}
	}


	private void initViews()
	{
		mainContainer = (LinearLayout) findViewById(R.id.tell_a_story_act_main_container);

		TextView headerTitle = (TextView) findViewById(R.id.tell_a_story_act_header_title);
		editButton = (RelativeLayout) findViewById(R.id.tell_a_story_act_button_edit);

		editButtonIcon = (ImageView) findViewById(R.id.tell_a_story_act_button_edit_icon);
		editButtonText = (TextView) findViewById(R.id.tell_a_story_act_button_edit_text);
		lockButtonText = (TextView) findViewById(R.id.tell_a_story_act_button_lock_text);
		lockButtonIcon = (ImageView) findViewById(R.id.tell_a_story_act_button_lock_icon);

		// Names longer than 20 characters are cut to 20 plus "...", so a 25-character name shows
		// as 23 characters.
		String storyName = story.getName();
		if(storyName.length() > 20)
		{
			storyName = storyName.substring(0,20) + "...";
			headerTitle.setText(storyName);
		}
		else
		{
			headerTitle.setText(storyName);
		}

		// The dot strip is added to the window's content FrameLayout rather than mainContainer, so
		// it floats at bottom centre over whichever view is built and survives
		// mainContainer.removeAllViews().
		paginationHolder = new LinearLayout(this);
		FrameLayout.LayoutParams paginationHolderLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paginationHolderLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		paginationHolderLp.bottomMargin = ScreenUtils.scale(4);
		paginationHolder.setGravity(Gravity.CENTER);
		paginationHolder.setLayoutParams(paginationHolderLp);

		FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.addView(paginationHolder);

		// Runs last because it needs mainContainer and paginationHolder to exist.
		buildInterface();
	}

	private void refreshDAO()
	{
		try
		{
			// Reloads the story's fields from the database; on SQLException it logs and continues
			// with the object as it was.
			application.getStoryRepository().getStoryDao().refresh(story);
		} catch(SQLException e)
		{
			e.printStackTrace();
			Log.e(this.getLocalClassName(), e.getMessage());
		}
		storyImages = application.getStoryImageRepository().getAllOrderedStoryImagesForStory(story);
	}

	private void buildInterface()
	{
		// Settings are re-read on every call, so changes made in the settings dialog are seen
		// here.
		currentSettings.refresh();

		if(!currentSettings.equals(lastSettings) || forceRefresh)
		{
			if(forceRefresh)
			{
				forceRefresh = false;
			}

			ApplicationSettings.setBackgroundColor(currentSettings, mainContainer);
			// Old dots are removed here, not in buildPagination, which only rebuilds the list.
			paginationHolder.removeAllViews();
			currentPageNumber = 0;

			// Exactly 6 selects the paged grid; any other count selects the scroll view.
			if(currentSettings.getNumOfImages() == 6)
			{
				mainContainer.removeAllViews();
				buildPagedView(storyImages);
			}
			else
			{
				mainContainer.removeAllViews();
				buildScrollView(storyImages);
			}

			// A rebuilt view starts unlocked, so a lock in force goes on to it again.
			if(lockIsEnabled)
			{
				if(scrollView != null)
				{
					scrollView.disableScroll();
				}

				if(pagedGridView != null)
				{
					pagedGridView.disableScroll();
				}
			}

			// A new ApplicationSettings built from the current ones becomes the baseline for the
			// next comparison.
			lastSettings = new ApplicationSettings(currentSettings);
		}
	}

	private void buildPagedView(List<StoryImage> storyImages)
	{
		pagedGridView = new PagedDragDropGrid(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		pagedGridView.setLayoutParams(layoutParams);
		pagedGridView.setPadding(0, 0, 0, 0);
		pagedGridView.setAdapter(new TellAStoryAdapter(this, storyImages, pagedGridView));
		pagedGridView.setVisibility(View.VISIBLE);

		pagedGridView.setOnPageChangedListener(new OnPageChangedListener()
		{
			@Override
			public void onPageChanged(int newPageNumber)
			{
				changePaginationPage(newPageNumber);
			}
		});

		// Six images per page, at least one page: 13 images give ceil(2.17) = 3 pages, and 0
		// images still give 1.
		numberOfPages = (int) Math.max(Math.ceil((double)storyImages.size()/6), 1);
		buildPagination(numberOfPages);
		// With one page buildPagination adds no dots, so this call then does nothing.
		changePaginationPage(0);

		mainContainer.addView(pagedGridView);
	}

	private void buildScrollView(List<StoryImage> storyImageList)
	{
		// For counts other than 1 or 2 the margin stays STORY_IMAGE_MARGIN and
		// imageWidth/imageHeight keep the values they last held.
		int imageMargin = STORY_IMAGE_MARGIN;
		int numOfImages = currentSettings.getNumOfImages();

		if(numOfImages == 2)
		{
			// Two square images fill the width minus four margins, and the leftover is split into
			// three equal gaps; on a 1280-wide screen with a margin of 110 that is (1280-440)/2 =
			// 420 wide and (1280-840)/3 = 146 per gap.
			imageWidth = (application.getScreenWidth() - STORY_IMAGE_MARGIN*4)/2;
			imageHeight = imageWidth;
			imageMargin = (application.getScreenWidth() - (imageWidth*2)) / 3;
		}
		else if(numOfImages == 1)
		{
			// One square image as tall as the screen minus two margins, centred: an 800-high,
			// 1280-wide screen gives 580 and a side gap of (1280-580)/2 = 350.
			imageHeight = application.getScreenHeight() - STORY_IMAGE_MARGIN*2;
			imageWidth = imageHeight;
			imageMargin = (application.getScreenWidth() - imageWidth) / 2;
		}

		scrollView = new CustomHorizontalScrollView(this, storyImageList, imageWidth, imageHeight, imageMargin);

		LinearLayout scrollViewWrapper = new LinearLayout(this);
		scrollViewWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollViewWrapper.addView(scrollView);
		scrollViewWrapper.setVisibility(View.VISIBLE);

		// One position per image; with two images on screen the last image cannot lead, so 5
		// images give 4 positions, and the check keeps an empty list at 0 rather than -1.
		numberOfPages = storyImageList.size();
		if (numOfImages == 2 && numberOfPages > 0) {
			--numberOfPages;
		}

		buildPagination(numberOfPages);
		changePaginationPage(0);

		scrollView.setOnPageChangedListener(new CustomHorizontalScrollView.OnPageChangedListener()
		{
			@Override
			public void onPageChanged(int newPageNumber)
			{
				changePaginationPage(newPageNumber);
			}
		});

		mainContainer.addView(scrollViewWrapper);
	}


	public void onLockSelected()
	{
		// Either view field may still be null, or may hold a view that has since been replaced;
		// both are switched to match the new lock state.
		if(lockIsEnabled)
		{
			lockIsEnabled = false;
			lockButtonIcon.setImageResource(R.drawable.icon_unlocked);

			if(scrollView != null)
			{
				scrollView.enableScroll();
			}

			if(pagedGridView != null)
			{
				pagedGridView.enableScroll();
			}

			// The label names the action the next tap performs.
			lockButtonText.setText(getString(R.string.action_lock));

		}
		else
		{
			lockIsEnabled = true;
			lockButtonIcon.setImageResource(R.drawable.icon_locked);

			if(scrollView != null)
			{
				scrollView.disableScroll();
			}

			if(pagedGridView != null)
			{
				pagedGridView.disableScroll();
			}

			lockButtonText.setText(getString(R.string.action_unlock));
		}
	}

	public void onEditSelected()
	{
		// The dialog is created once and reused; showNewStoryImageDialog drops it, so the next tap
		// builds a fresh one with the current images.
		if(editDialog == null)
		{
			editDialog = new EditStoryDialog(this, story, storyImages);
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.show();

			editDialog.setOnCloseListener(new EditStoryDialog.OnCloseListener()
			{
				@Override
				public void onClose(EditStoryDialog.OnCloseState action)
				{
					if(EditStoryDialog.OnCloseState.ADD == action)
					{
						showNewStoryImageDialog(story);
					}
					else if(EditStoryDialog.OnCloseState.SAVE == action)
					{
						// A save leaves the settings unchanged, so forceRefresh is needed for
						// buildInterface to redraw the edited images.
						refreshDAO();
						forceRefresh = true;
						buildInterface();
					}
				}
			});
		}
		else
		{
			editDialog.show();
		}
	}

	public void onSettingsSelected()
	{

		if(settingsDialog == null)
		{
			// Created once; its window is then capped to the smaller of a scaled size and the
			// screen size.
			settingsDialog = new SettingsDialog(this);
			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();

			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
			wlp.copyFrom(settingsDialog.getWindow().getAttributes());
			wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
			wlp.height = Math.min(ScreenUtils.scale(690), Application.SCREEN_HEIGHT);
			settingsDialog.getWindow().setAttributes(wlp);

			settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// Closing settings rebuilds only if some setting actually changed.
					buildInterface();
				}
			});
		}
		else
		{
			// Reloads the stored settings into the reused dialog before showing it again.
			settingsDialog.readSettings();
			settingsDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the current views untouched.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case NEW_STORY_IMAGE_DIALOG_REQUEST:
				{
					refreshDAO();
					forceRefresh = true;
					buildInterface();
					break;
				}
				case EDIT_STORY_IMAGE_DIALOG_REQUEST:
				{
					refreshDAO();
					forceRefresh = true;
					// Relies on editDialog being non-null here, so the open edit list shows the
					// changed images.
					editDialog.refreshList(storyImages);
					buildInterface();
					break;
				}
			}
		}
	}


	public void showNewStoryImageDialog(Story story)
	{
		// Any fragment tagged "dialog" is removed before the image dialog activity starts.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if(prev != null)
		{
			ft.remove(prev);
			// Only a removal goes on the back stack, so Back pops no empty entry.
			ft.addToBackStack(null);
		}

		ft.commit();

		Intent intent = new Intent(this, StoryImageDialogActivity.class);
		intent.putExtra(Constants.STORY_OBJECT_INTENT_PARAM, story);
		// The current image count travels with the story so the dialog activity has it without
		// another query.
		intent.putExtra(Constants.STORY_IMAGES_COUNT_INTENT_PARAM,	application.getStoryImageRepository().countImagesInStory(story));
		startActivityForResult(intent, NEW_STORY_IMAGE_DIALOG_REQUEST);
		// The edit dialog is closed and released; onEditSelected will create a new one next time.
		editDialog.dismiss();
		editDialog = null;
	}

	public void showEditStoryImageDialog(StoryImage storyImage)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if(prev != null)
		{
			ft.remove(prev);
			ft.addToBackStack(null);
		}
		ft.commit();

		Intent intent = new Intent(this, StoryImageDialogActivity.class);
		intent.putExtra(Constants.STORY_IMAGE_OBJECT_INTENT_PARAM, storyImage);
		intent.putExtra(Constants.STORY_IMAGES_COUNT_INTENT_PARAM,	application.getStoryImageRepository().countImagesInStory(story));
		startActivityForResult(intent, EDIT_STORY_IMAGE_DIALOG_REQUEST);
	}

	private void buildPagination(int numberOfPages)
	{
		// The list is reused across rebuilds; its old dots were already removed from the holder in
		// buildInterface.
		if(pagination == null)
		{
			pagination = new ArrayList<>();
		}
		else
		{
			pagination.clear();
		}

		// A single page gets no dots at all, leaving the list empty.
		if(numberOfPages > 1)
		{
			for(int i = 0; i < numberOfPages; i++)
			{
				ImageView paginationDot = new ImageView(this);

				LinearLayout.LayoutParams paginationDotLp =
					new LinearLayout.LayoutParams(ScreenUtils.scale(16), ScreenUtils.scale(15));

				// Only dots after the first get a left gap, so the row stays centred.
				if(i > 0)
				{
					paginationDotLp.leftMargin = ScreenUtils.scale(10);
				}

				paginationDot.setLayoutParams(paginationDotLp);
				paginationDot.setImageResource(R.drawable.pagination_dot_unselected);
				pagination.add(paginationDot);
				paginationHolder.addView(paginationDot);
			}
		}
	}

	public void changePaginationPage(int newPageNumber)
	{
		// Ignores calls when there are no dots or the page is past the last dot: with 3 dots, page
		// 3 is dropped.
		if(!pagination.isEmpty() && newPageNumber <= pagination.size() - 1)
		{
			// currentPageNumber is reset to 0 together with the dots, so it always indexes a dot
			// in the current list.
			pagination.get(this.currentPageNumber).setImageResource(R.drawable.pagination_dot_unselected);
			pagination.get(newPageNumber).setImageResource(R.drawable.pagination_dot_selected);
			this.currentPageNumber = newPageNumber;
		}
	}

	@Override protected void onPause()
	{
		// Playback is stopped whichever view kinds have been built, since the activity may be left
		// while audio is playing.
		if (scrollView != null)
		{
			scrollView.stopMediaPlayer();
		}

		if (pagedGridView != null)
		{
			((TellAStoryAdapter) pagedGridView.getAdapter()).stopMediaPlayer();
		}

		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Back stops playback the same way before the activity finishes.
		if (scrollView != null)
		{
			scrollView.stopMediaPlayer();
		}

		if (pagedGridView != null)
		{
			((TellAStoryAdapter) pagedGridView.getAdapter()).stopMediaPlayer();
		}

		super.onBackPressed();
	}
}
