package hr.fer.ztel.ictaac.egalerija_senior.components;

/**
 * Implementations receive the updated TabData whenever a story tab's data changes.
 */
public interface OnTabDataChangeListener {
    /**
     * Listener triggered when story tab data changed.
     *
     * @param tabData tab data
     */
    void onTabDataChange(TabData tabData);
}
