/*
 * Describes one tab as two view ids, an int label, a tag, a number string and the Fragment shown
 * in it. All fields are final and fixed in the constructor.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.app.Fragment;

import java.util.UUID;

public class TabDefinition {
    private final int tabContentViewId;
    private final int tabLayoutId;
    private final int label;
    private final String tag;
    private final String number;
    private final Fragment fragment;
    /**
     * Generated once per instance, so two definitions built with identical arguments still return
     * different values from getId.
     */
    private final String tabUuid = UUID.randomUUID().toString();

    public TabDefinition(int tabContentViewId, int tabLayoutId, int label, String tag, String number, Fragment fragment) {
        this.tabContentViewId = tabContentViewId;
        this.tabLayoutId = tabLayoutId;
        this.label = label;
        this.number = number;
        this.tag = tag;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }

    public String getNumber() {
        return number;
    }

    public int getLabel() {
        return label;
    }

    public int getTabContentViewId() {
        return tabContentViewId;
    }

    public String getId() {
        return tabUuid;
    }
}
