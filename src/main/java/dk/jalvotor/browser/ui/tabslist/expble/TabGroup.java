/*
 * Holds one domain's group for the expandable tabs list: its key, the favicon shown on the group
 * row, and its tabs, which start empty and are filled by the adapter.
 */
package dk.jalvotor.browser.ui.tabslist.expble;

import android.graphics.Bitmap;

import dk.jalvotor.browser.ui.tab.Tab;

import java.util.ArrayList;

public class TabGroup {
    public String domain;
    public Bitmap groupFavicon;
    public ArrayList<Tab> children;

    public TabGroup(String domain, Bitmap groupFavicon) {
        this.domain = domain;
        this.groupFavicon = groupFavicon;
        children = new ArrayList<>();
    }
}
