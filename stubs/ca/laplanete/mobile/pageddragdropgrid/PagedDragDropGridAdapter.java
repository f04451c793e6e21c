// Stand-in for the unserved PagedDragDropGrid library (ca.laplanete.mobile.pageddragdropgrid), written from this app's calls.
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

/**
 * Supplies the pages and tiles of a {@link PagedDragDropGrid}. The grid reads the first five
 * methods; the others report or apply drag-and-drop edits, which this grid does not start.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    /** The tile for the slot; it is laid out at the size of its own LayoutParams. */
    View view(int page, int index);

    int rowCount();

    int columnCount();

    void printLayout();

    void swapItems(int page, int itemA, int itemB);

    void moveItemToPreviousPage(int page, int item);

    void moveItemToNextPage(int page, int item);

    void deleteItem(int page, int item);

    int deleteDropZoneLocation();

    boolean showRemoveDropZone();

    int getPageWidth(int page);

    Object getItemAt(int page, int index);

    boolean disableZoomAnimationsOnChangePage();
}
