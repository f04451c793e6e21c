/*
 * Keeps the ordered list of StoryImageView items shown on one page of a PagedDragDropGrid,
 * together with the page's index and grid. The list is changed in place by adding, swapping and
 * removing by position.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryImageViewPage {
    private List<StoryImageView> items = new ArrayList<StoryImageView>();
    private int pageIndex;
    private PagedDragDropGrid grid;

    public StoryImageViewPage(int pageIndex, PagedDragDropGrid grid) {
        this.pageIndex = pageIndex;
        this.grid = grid;
    }

    public List<StoryImageView> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later changes through this page also change the caller's
     * list.
     */
    public void setItems(List<StoryImageView> items) {
        this.items = items;
    }

    public Object getItem(int index){
        return items.get(index);
    }

    public void addItem(StoryImageView item){
        items.add(item);
    }

    /**
     * Collections.swap throws IndexOutOfBoundsException if either position is outside the list.
     */
    public void swapItems(int oldPosition, int newPosition) {
        Collections.swap(items, oldPosition, newPosition);
    }

    /**
     * Same as deleteItem but returns the removed item.
     */
    public StoryImageView removeItem(int itemIndex) {
        StoryImageView item = items.get(itemIndex);
        items.remove(itemIndex);
        return item;
    }

    public void deleteItem(int itemIndex) {
        items.remove(itemIndex);
    }
}
