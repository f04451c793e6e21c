/*
 * Feeds a paged drag-and-drop grid with story images, two rows of three per page, and runs a game
 * in which the player taps the images in story order. The constructor sizes each square cell from
 * the screen height and splits the list into pages of six StoryImageViews. Each tap compares the
 * image's current index with nextCorrectIndex. A match plays the correct sound, marks the cell and
 * animates a swap into nextCorrectPosition, then advances both counters. A miss plays the wrong
 * sound and marks the cell until the next tap clears it. When every image has been matched, the
 * context, which must be an ArrangeStoryActivity, opens its congratulations dialog.
 */
package hr.fer.ztel.ictaac.egalerija_senior.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.ItemPosition;
import hr.fer.ztel.ictaac.egalerija_senior.components.RoundedImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageViewPage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link PagedDragDropGridAdapter} for arrange story game {@link PagedDragDropGrid}.
 * 
 * @see PagedDragDropGridAdapter
 * @see PagedDragDropGrid
 */
public class ArrangeStoryImageAdapter implements PagedDragDropGridAdapter {

	private static final String SOUND_CORRECT = "asset:///sound_correct.wav";

	private static final String SOUND_WRONG = "asset:///sound_wrong.wav";

	private static final int ROW_COUNT = 2;

	private static final int COLUMN_COUNT = 3;

	private static final int STORY_IMAGE_MARGIN = 10;

	private List<StoryImageViewPage> pages = new ArrayList<StoryImageViewPage>();

	private Context context;

	/**
	 * Story index that the next tap must match. It starts at 0 and rises by one for each correct
	 * tap, and reaching imagesTotal ends the game.
	 */
	private int nextCorrectIndex = 0;

	/**
	 * Grid slot that receives the next correctly tapped image. It is advanced with increaseIndex
	 * after each match, so matched images fill the grid from the first slot in order.
	 */
	private ItemPosition nextCorrectPosition = new ItemPosition(0, 0);

	/**
	 * Slot of the most recent wrong tap, whose red highlight is removed at the next tap on an
	 * unmatched image. It is null when no wrong mark is showing.
	 */
	private ItemPosition lastWrongPosition = null;

	private PagedDragDropGrid grid;

	private Application application;

	private ApplicationSettings settings;

	private int imageWidth;

	private int imageHeight;

	private int imagesTotal = 0;

	/**
	 * Player for the last feedback sound. A new tap stops and releases it while it is still
	 * playing, so sounds never overlap.
	 */
	private MediaPlayer mediaPlayer;

	public ArrangeStoryImageAdapter(Context context, List<StoryImage> storyImageList, PagedDragDropGrid grid) {

		this.context = context;
		this.grid = grid;
		this.application = (Application) context.getApplicationContext();
		this.settings = application.getSettings();

		int headerHeight = ScreenUtils.scale(50);
		// Screen height minus a 50 header, three scaled 10 margins and two scaled 40 strips,
		// halved for the two rows. For example, with a scale of 1 and a height of 800:
		// 800-50-30-40-40=640, and 640/2=320.
		imageHeight = (application.getScreenHeight() - headerHeight - 3 * ScreenUtils.scale(STORY_IMAGE_MARGIN) - ScreenUtils.scale(40) - ScreenUtils.scale(40)) / 2;

		imageHeight = imageHeight - ScreenUtils.scale(10);
		// A further 10 is taken off, so the example gives 310 px, and the width is set equal so
		// cells are square.
		imageWidth = imageHeight;

		imagesTotal = storyImageList.size();
		// imagesTotal is taken from the list before paging, so the end-of-game check counts every
		// image.
		initializeGridView(storyImageList);

	}

	private void initializeGridView(List<StoryImage> storyImageList) {

		ResourceLoader resourceLoader = application.getResourceLoader();
		StoryImageViewPage page = null;
		// A new page starts at each multiple of six. For example, 8 images give one page at 0
		// holding items 0 to 5 and one page at 6 holding items 6 and 7. An empty list leaves pages
		// empty.
		for (int i = 0; i < storyImageList.size(); i++) {

			// We add a new page for item index which is multiply of pagesize
			if (i % (ROW_COUNT * COLUMN_COUNT) == 0) {
				// Inside the loop a page is stored only when the next one begins, so the last page
				// is stored after the loop.
				if (page != null)
					pages.add(page);
				page = new StoryImageViewPage(i, grid);
			}

			page.addItem(new StoryImageView(context, storyImageList.get(i), resourceLoader));
		}

		if (page != null)
			pages.add(page);
	}

	@Override
	public View view(final int page, final int index) {

		final StoryImageView item = getItem(page, index);
		final ItemPosition currentPosition = new ItemPosition(page, index);
		// The layout is inflated with no parent, so the layout params set next are the only ones
		// the container gets. They add 20 to the width and 40 to the height around the image.
		final RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.arrange_story_image_view, null);		
		container.setLayoutParams(new LinearLayout.LayoutParams(imageWidth + ScreenUtils.scale(20), imageHeight + ScreenUtils.scale(40)));
		
		FrameLayout imageFrame = (FrameLayout) container.findViewById(R.id.image_frame);
		imageFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
		
		final View imageOverlay = container.findViewById(R.id.image_overlay);
		final ImageView imageOverlayIcon = (ImageView) container.findViewById(R.id.image_overlay_icon);
		FrameLayout.LayoutParams imageOverlayIconLp = new FrameLayout.LayoutParams(ScreenUtils.scale(57), ScreenUtils.scale(57));		
		imageOverlayIconLp.gravity = Gravity.CENTER;
		imageOverlayIcon.setLayoutParams(imageOverlayIconLp);
				
		// Image
		RoundedImageView image = (RoundedImageView) container.findViewById(R.id.image);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBorderColor(settings.getBorderColor());
		image.setCornerRadius(ScreenUtils.scale(10));
		image.setBorderWidth(2);
		image.setImageBitmap(item.getBitmap());
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Stops a sound that is still playing before a new one is chosen. If stop throws,
				// the player is released and the field is cleared so it is not reused.
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
				} catch (Exception ignored) {
					mediaPlayer.release();
					mediaPlayer = null;
				}

				// Taps on images that are already matched do nothing, so their green state and
				// their slot stay fixed.
				if (!item.isCorrectlySelected()) {
					
					// The earlier wrong mark is cleared through the grid, because that cell's own
					// view is out of reach here. A null view is skipped, but the position is reset
					// either way.
					if (lastWrongPosition != null) {

						View lastView = grid.getGrid().getView(lastWrongPosition.getPageIndex(), lastWrongPosition.getItemIndex());
						if (lastView != null) {
							lastView.setBackgroundResource(0);
							lastView.findViewById(R.id.image_overlay).setBackgroundResource(0);
							((ImageView) lastView.findViewById(R.id.image_overlay_icon)).setImageDrawable(null);
						}
						lastWrongPosition = null;
					}

					int currentIndex = item.getStoryImage().getCurrentIndex();

					// Example: if nextCorrectIndex is 2 and the tapped image has current index 2,
					// it is correct. It moves to nextCorrectPosition and the next expected index
					// becomes 3.
					if (currentIndex == nextCorrectIndex) {

						mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), SOUND_CORRECT, null);
						container.setBackgroundDrawable(GraphicsUtils.createBorderDrawable(Color.parseColor("#3356AD31"), 1, Color.parseColor("#56AD31"),
								ScreenUtils.scale(10)));
						imageOverlay.setBackgroundDrawable(GraphicsUtils.getOverlayDrawable(Color.parseColor("#9956AD31"), ScreenUtils.scale(10)));
						imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_correct));
						
						// Starts the animated swap. The page lists are reordered only when the
						// animation ends, but the item is flagged and the counters advance right
						// away.
						swapItems(currentPosition, nextCorrectPosition);
						item.setCorrectlySelected(true);
						nextCorrectIndex++;
						nextCorrectPosition.increaseIndex();

						// Only a correct tap can raise nextCorrectIndex, so this equals
						// imagesTotal once, on the final match.
						if (nextCorrectIndex == imagesTotal) {
							((ArrangeStoryActivity) context).openCongratsDialog();
						}
					} else {
						
						mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), SOUND_WRONG, null);
						container.setBackgroundDrawable(GraphicsUtils.createBorderDrawable(Color.parseColor("#33ED2910"), 1, Color.parseColor("#ED2910"),
								ScreenUtils.scale(10)));
						imageOverlay.setBackgroundDrawable(GraphicsUtils.getOverlayDrawable(Color.parseColor("#99ED2910"), ScreenUtils.scale(10)));
						imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wrong));						
						lastWrongPosition = new ItemPosition(page, index);
					}

					// Starts the sound only when the media utility returned a player that is not
					// already running.
					if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
						mediaPlayer.start();
					}
				}
			}
		});

		// A rebuilt view of a matched item gets its green state from drawable resources, because
		// the tap handler's generated drawables exist only on the view that was tapped.
		if (item.isCorrectlySelected()) {
			container.setBackgroundResource(R.drawable.correct_border);
			imageOverlay.setBackgroundResource(R.drawable.correct_background);
			imageOverlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_correct));
		}

		LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);
		RelativeLayout.LayoutParams storyImageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		storyImageLp.setMargins(0, 0, 0, 0);
		storyImageWrapper.setLayoutParams(storyImageLp);
		storyImageWrapper.setPadding(ScreenUtils.scale(10), ScreenUtils.scale(10), ScreenUtils.scale(10), 0);
		
		TextView label = (TextView) container.findViewById(R.id.label);
		label.setSingleLine(true);
		label.setHorizontallyScrolling(true);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setPadding(0, ScreenUtils.scale(3), 0, 0);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17));
		// The label shows only when the settings place text below the image, and it is upper-cased
		// when the settings say so. Otherwise it is blanked but still keeps its 40-pixel row.
		if(settings.isTextBelowImage()) {
			if(settings.isTextTypeUpper())
				label.setText(item.getLabel().toUpperCase());
			else
				label.setText(item.getLabel());
			label.setTextColor(settings.getTextColor());
		} else
			label.setText("");
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(40)));

		return container;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return false;
	}

	/**
	 * Get the item view holder for given page and row index
	 * 
	 * @param page
	 *            The page index which item belongs to.
	 * @param index
	 *            the index of item to return.
	 * @return the image view for given coordinates.
	 */
	private StoryImageView getItem(int page, int index) {

		// For a page index past the last page the list is empty, so get throws
		// IndexOutOfBoundsException.
		return itemsInPage(page).get(index);
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<StoryImageView> itemsInPage(int page) {
		// Page indexes at or beyond the page count give an empty list instead of an exception,
		// which lets the grid ask about pages that do not exist.
		return pages.size() > page ? pages.get(page).getItems() : Collections.<StoryImageView> emptyList();
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	private StoryImageViewPage getPage(int pageIndex) {
		// Has no bounds check, so callers must pass an existing page index.
		return pages.get(pageIndex);
	}

	@Override
	public int rowCount() {
		return ROW_COUNT;
	}

	@Override
	public int columnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public void printLayout() {
	}

	@Override
	public void swapItems(int pageIndex, int position, int positionNew) {
		// Swaps two items within one page's list, using the page's own swapItems.
		getPage(pageIndex).swapItems(position, positionNew);
	}

	/**
	 * Used for dragged item moved to previous page
	 * 
	 * @param pageIndex
	 *            the page index of item which will be moved.
	 * @param position
	 *            the position of the item which will be moved.
	 */
	@Override
	public void moveItemToPreviousPage(int pageIndex, int position) {
		int pageIndexLeft = pageIndex - 1;
		// On the first page there is no page to the left, so the call does nothing.
		if (pageIndexLeft >= 0) {
			StoryImageViewPage startPage = getPage(pageIndex);
			StoryImageViewPage landingPage = getPage(pageIndexLeft);

			StoryImageView itemRemoved = startPage.removeItem(position);
			// The moved item goes to the landing page through addItem, so the start page shrinks
			// and the landing page grows by one.
			landingPage.addItem(itemRemoved);
		}

	}

	/**
	 * Used for dragged item moved to next page
	 * 
	 * @param pageIndex
	 *            the page index of item which will be moved.
	 * @param position
	 *            the position of the item which will be moved.
	 */
	@Override
	public void moveItemToNextPage(int pageIndex, int position) {
		int pageIndexRight = pageIndex + 1;
		// On the last page there is no page to the right, so the move is ignored.
		if (pageIndexRight < pageCount()) {
			StoryImageViewPage startPage = getPage(pageIndex);
			StoryImageViewPage landingPage = getPage(pageIndexRight);

			StoryImageView itemRemoved = startPage.removeItem(position);
			landingPage.addItem(itemRemoved);
		}
	}

	@Override
	public void deleteItem(int pageIndex, int position) {
		getPage(pageIndex).deleteItem(position);
	}

	@Override
	public int deleteDropZoneLocation() {
		return 2;
	}

	@Override
	public boolean showRemoveDropZone() {
		return true;
	}

	@Override
	public int getPageWidth(int page) {
		return 0;
	}

	@Override
	public Object getItemAt(int pageIndex, int position) {
		return getPage(pageIndex).getItem(position);
	}

	/**
	 * Swaps the {@link StoryImageView} positions from {@link ItemPosition}
	 * 
	 * @param position0
	 *            The origin item position in arranging grid
	 * @param position1
	 *            The destination item position in arranging grid
	 */
	public void swapItems(ItemPosition position0, ItemPosition position1) {

		Log.d(Constants.TAG, String.format("Swapping (%d, %d) with (%d, %d)", position0.getPageIndex(), position0.getItemIndex(), position1.getPageIndex(),
				position1.getItemIndex()));
		
		final int currentPage = position0.getPageIndex();
		final int index0 = position0.getItemIndex();

		final int newPage = position1.getPageIndex();
		final int index1 = position1.getItemIndex();

		// The on-screen positions of these two grid children drive both deltas.
		final View item0 = grid.getGrid().getChildAt(currentPage * ROW_COUNT * COLUMN_COUNT + index0);
		// A child index is page times six plus the slot, which assumes the grid's children run
		// flat across pages. For example, page 1, slot 2 is child 8.
		final View item1 = grid.getGrid().getChildAt(newPage * ROW_COUNT * COLUMN_COUNT + index1);

		Point origin0Coor = getCoorForIndex(currentPage, item0);
		Point origin1Coor = getCoorForIndex(newPage, item1);

		// delta0 is origin0 minus origin1, so item1 moves onto item0's spot, and delta1 moves
		// item0 onto item1's spot.
		Point delta0Coor = computeTranslationDeltas(origin1Coor, origin0Coor);
		Point delta1Coor = computeTranslationDeltas(origin0Coor, origin1Coor);

		// Clicks are turned off on every rounded image in the grid while the animation runs, so no
		// tap can start a second swap.
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				toggleViewClick(grid, false);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				toggleViewClick(grid, true);
				// A swap on one page uses that page's list swap, and a swap across pages exchanges
				// the two list entries directly.
				if (currentPage == newPage) {
					getPage(currentPage).swapItems(index0, index1);
				} else {
					swapItems(currentPage, index0, newPage, index1);
				}

				// The grid's own swap runs only after both page lists hold the new order.
				grid.getGrid().swapItems();
			}
		};
		// Only item1's animation carries the listener, so the lists are reordered once. Both
		// animations last the same 1000 ms, so they end together.
		animateMoveToNewPosition(item1, new Point(0, 0), delta0Coor, listener);
		animateMoveToNewPosition(item0, new Point(0, 0), delta1Coor, null);

	}

	/**
	 * Swaps the item positions in page
	 * 
	 * @param pageIndex1
	 *            The origin page index
	 * @param position0
	 *            The origin position index
	 * @param pageIndex2
	 *            The destination page index
	 * @param position1
	 *            The destination position index
	 */
	public void swapItems(int pageIndex1, int position0, int pageIndex2, int position1) {

		StoryImageViewPage page1 = getPage(pageIndex1);
		StoryImageViewPage page2 = getPage(pageIndex2);

		StoryImageView item0 = (StoryImageView) page1.getItem(position0);
		StoryImageView item1 = (StoryImageView) page2.getItem(position1);

		// Each slot is overwritten in place, so both pages keep their sizes.
		page1.getItems().set(position0, item1);
		page2.getItems().set(position1, item0);
	}

	/**
	 * Returns the coordinate of given view.
	 * 
	 * @param page
	 *            the page index which view is in.
	 * @param view
	 *            the view.
	 * @return the coordinate of view.
	 */
	private Point getCoorForIndex(int page, View view) {
		// x is shifted by one screen width per page, so items on different pages get distinct
		// coordinates and the deltas can cross pages. For example, left 40 on page 1 of a
		// 1280-wide screen gives x 1320.
		return new Point(view.getLeft() + (application.getScreenWidth() * page), view.getTop());
	}

	/**
	 * Computes the translation deltas for two coordinates.
	 * 
	 * @param startCoor
	 *            the coordinates of a one point.
	 * @param endCoor
	 *            the coordinates of a second point.
	 * @return the delta between two coordinates.
	 */
	private Point computeTranslationDeltas(Point startCoor, Point endCoor) {
		// The result is end minus start for each axis, for example (1320,10) minus (40,10) gives
		// (1280,0).
		return new Point(endCoor.x - startCoor.x, endCoor.y - startCoor.y);
	}

	/**
	 * Animates moving of the view from old point to new point.
	 * 
	 * @param view
	 *            the view that will be animated.
	 * @param oldPoint
	 *            the old point.
	 * @param newPoint
	 *            the new point
	 */
	private void animateMoveToNewPosition(View view, Point oldPoint, Point newPoint, Animation.AnimationListener listener) {

		AnimationSet as = new AnimationSet(true);
		as.addAnimation(createTranslateAnimation(oldPoint, newPoint, listener));
		// Cancels any animation still running on the view before the new set starts.
		view.clearAnimation();
		view.startAnimation(as);

	}

	/**
	 * Creates the translate animation bases on data.
	 * 
	 * @param oldPoint
	 *            the old point to computer where to animate from.
	 * @param newPoint
	 *            the new point to computer where to animate to.
	 * @return the translate animation instance.
	 */
	private TranslateAnimation createTranslateAnimation(Point oldPoint, Point newPoint, Animation.AnimationListener listener) {
		// ABSOLUTE offsets are measured from the view's layout position, so an old point of (0,0)
		// starts the move where the view currently sits.
		TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, oldPoint.x, Animation.ABSOLUTE, newPoint.x, Animation.ABSOLUTE, oldPoint.y,
				Animation.ABSOLUTE, newPoint.y);
		trans.setDuration(1000);
		trans.setFillEnabled(true);
		// Keeps the view drawn at its end offset after the animation ends, instead of snapping
		// back to its layout spot.
		trans.setFillAfter(true);
		trans.setInterpolator(new AccelerateDecelerateInterpolator());
		trans.setAnimationListener(listener);
		return trans;
	}

	/**
	 * Walks the view tree depth-first and sets the clickable flag only on RoundedImageView
	 * children. Container views are descended into but left as they are.
	 */
	public void toggleViewClick(ViewGroup vg, boolean isEnabled) {
		int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = vg.getChildAt(i);
			if (child instanceof RoundedImageView) {
				child.setClickable(isEnabled);
			}
			if (child instanceof ViewGroup)
				toggleViewClick((ViewGroup) child, isEnabled);
		}
	}

}
