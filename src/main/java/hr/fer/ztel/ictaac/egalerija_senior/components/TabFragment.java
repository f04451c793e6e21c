/*
 * Implemented by fragments that are handed a TabData through changeTabData.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

public interface TabFragment {
    void changeTabData(TabData data);
}
