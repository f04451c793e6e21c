package hr.fer.ztel.ictaac.egalerija_senior.components;

/**
 * Tabs are identified by String ids; implementations control the order and enabled state of the
 * story tab flow.
 */
public interface OnTabStatusChangeListener {
    /**
     * Selects next tab in story tabs flow.
     *
     * @param tabId current tab id
     */
    void selectNextTab(String tabId);

    /**
     * Enables tab with specified id.
     *
     * @param tabId specified tab id
     */
    void enableTab(String tabId);

    /**
     * Disables tab with specified id.
     *
     * @param tabId specified tab id
     */
    void disableTab(String tabId);
}
