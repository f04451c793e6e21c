// Stand-in for the unserved PagedDragDropGrid library (ca.laplanete.mobile.pageddragdropgrid), written from this app's calls.
package ca.laplanete.mobile.pageddragdropgrid;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Tiles from a {@link PagedDragDropGridAdapter} on horizontal pages, each as wide as this view.
 * A page is rowCount() x columnCount() cells, each tile centred in its cell at the size of its
 * own LayoutParams. A swipe snaps to the next or previous page.
 */
public class PagedDragDropGrid extends HorizontalScrollView {

    /** A release moves one page once the finger has travelled a tenth of the page width. */
    private static final int SWIPE_PAGE_FACTOR = 10;

    private final Grid grid;
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener onPageChangedListener;
    private ObjectAnimator snap;
    private boolean scrollEnabled = true;
    private int pageWidth;
    private int currentPage;
    private int downPage;
    private float downX;

    public PagedDragDropGrid(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // A focused tile would make the scroll view jump to it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        grid = new Grid(context);
        addView(grid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds every tile of the adapter and shows the first page. */
    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        grid.swapItems();
        scrollTo(0, 0);
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    public Grid getGrid() {
        return grid;
    }

    /** The listener hears the page nearest the scroll position each time it changes, by swipe or by code. */
    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /** Lets the user swipe between pages again. */
    public void enableScroll() {
        scrollEnabled = true;
    }

    /** Stops user paging; taps still reach the tiles. */
    public void disableScroll() {
        scrollEnabled = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        grid.measure(MeasureSpec.makeMeasureSpec(pageWidth * grid.counts.length, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (snap != null) {
                snap.cancel();
            }
            downX = event.getX();
            downPage = currentPage;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        // The scroll view ends the drag without a fling; the page snap replaces it.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (pageWidth > 0) {
            int page = Math.round((float) getScrollX() / pageWidth);
            float travel = downX - event.getX();
            if (page == downPage && Math.abs(travel) > pageWidth / SWIPE_PAGE_FACTOR) {
                page += travel > 0 ? 1 : -1;
            }
            page = Math.max(0, Math.min(page, grid.counts.length - 1));
            snap = ObjectAnimator.ofInt(this, "scrollX", page * pageWidth);
            snap.start();
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int page = pageWidth > 0 ? Math.round((float) l / pageWidth) : 0;
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(page);
            }
        }
    }

    /**
     * Holds the tiles as its children, page after page (child k is tile k of page 0). A tile's
     * left and top are within its page; translationX moves it onto its page.
     */
    public class Grid extends ViewGroup {

        /** Tiles per page, as built. */
        private int[] counts = new int[0];

        Grid(Context context) {
            super(context);
        }

        /** The tile shown in the slot, or null. */
        public View getView(int page, int index) {
            if (page < 0 || page >= counts.length || index < 0 || index >= counts[page]) {
                return null;
            }
            int k = index;
            for (int p = 0; p < page; p++) {
                k += counts[p];
            }
            return getChildAt(k);
        }

        /** Asks the adapter again for every tile, in its current order. */
        public void swapItems() {
            removeAllViews();
            counts = new int[adapter == null ? 0 : adapter.pageCount()];
            for (int p = 0; p < counts.length; p++) {
                counts[p] = adapter.itemCountInPage(p);
                for (int i = 0; i < counts[p]; i++) {
                    addView(adapter.view(p, i));
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (counts.length == 0) {
                return;
            }
            int cellWidth = MeasureSpec.makeMeasureSpec(pageWidth / adapter.columnCount(), MeasureSpec.EXACTLY);
            int cellHeight = MeasureSpec.makeMeasureSpec(height / adapter.rowCount(), MeasureSpec.EXACTLY);
            for (int k = 0; k < getChildCount(); k++) {
                View tile = getChildAt(k);
                ViewGroup.LayoutParams lp = tile.getLayoutParams();
                tile.measure(getChildMeasureSpec(cellWidth, 0, lp.width), getChildMeasureSpec(cellHeight, 0, lp.height));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (counts.length == 0) {
                return;
            }
            int columns = adapter.columnCount();
            int cellWidth = pageWidth / columns;
            int cellHeight = (b - t) / adapter.rowCount();
            int k = 0;
            for (int p = 0; p < counts.length; p++) {
                for (int i = 0; i < counts[p] && k < getChildCount(); i++, k++) {
                    View tile = getChildAt(k);
                    int left = (i % columns) * cellWidth + (cellWidth - tile.getMeasuredWidth()) / 2;
                    int top = (i / columns) * cellHeight + (cellHeight - tile.getMeasuredHeight()) / 2;
                    tile.layout(left, top, left + tile.getMeasuredWidth(), top + tile.getMeasuredHeight());
                    tile.setTranslationX(p * pageWidth);
                }
            }
        }
    }
}
