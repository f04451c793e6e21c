/*
 * Holds a page index and an item index that compare and hash by value. increaseIndex steps through
 * six items per page.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

public class ItemPosition {

    public int pageIndex;
    public int itemIndex;

    public ItemPosition(int pageIndex, int itemIndex) {
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * (0,5) becomes (1,0). Any itemIndex other than 5 just grows by one.
     */
    public void increaseIndex(){
        if(itemIndex == 5){
            pageIndex++;
            itemIndex = 0;
        }else{
            itemIndex++;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemPosition that = (ItemPosition) o;

        if (itemIndex != that.itemIndex) return false;
        return pageIndex == that.pageIndex;

    }

    @Override
    public int hashCode() {
        // For (1,2) this gives 31 * 1 + 2 = 33.
        int result = pageIndex;
        result = 31 * result + itemIndex;
        return result;
    }
}
