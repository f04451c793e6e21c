// Stand-in for the unserved PagedDragDropGrid library (ca.laplanete.mobile.pageddragdropgrid), written from this app's calls.
package ca.laplanete.mobile.pageddragdropgrid;

/** Told the number of the page a {@link PagedDragDropGrid} shows whenever that page changes. */
public interface OnPageChangedListener {

    void onPageChanged(int newPageNumber);
}
