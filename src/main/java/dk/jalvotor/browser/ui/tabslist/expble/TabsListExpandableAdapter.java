/*
 * Feeds an ExpandableListView with the browser's tabs grouped by domain. update runs makeGrouped,
 * which rebuilds domainGroups from uiController.tabsController, and then notifies the list; until
 * the first update the list is empty. Group rows show the domain, the tab count and a favicon,
 * with an expand toggle and a close-all button. Child rows show one tab with switch and close
 * actions, and all of these actions go to uiController. Theme colors are read each time a row is
 * built, so any redraw picks up the current theme.
 */
package dk.jalvotor.browser.ui.tabslist.expble;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabsListExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Rebuilt from scratch by makeGrouped; group order follows HashMap key iteration, so it can
     * change between updates.
     */
    private ArrayList<TabGroup> domainGroups = new ArrayList<>();
    private UIController uiController;
    private LayoutInflater mInflater;

    public TabsListExpandableAdapter(UIController uiController) {
        this.uiController = uiController;
        mInflater = LayoutInflater.from(uiController.getActivity());
    }

    @Override
    public int getGroupCount() {
        return domainGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return domainGroups.get(groupPosition).children.size();
    }

    @Override
    public TabGroup getGroup(int groupPosition) {
        return domainGroups.get(groupPosition);
    }

    @Override
    public Tab getChild(int groupPosition, int childPosition) {
        return domainGroups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, since every update replaces all groups.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds or recycles a group row, then reapplies everything on each call: the expand icon,
     * theme colors, title, favicon and the three click listeners.
     */
    @Override
    public View getGroupView(final int groupPos, final boolean isExpanded, View convertView, final ViewGroup parent) {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        final TabGroup tabGroup = domainGroups.get(groupPos);

        GroupRowHolder rowHolder;
        // A new row gets a holder stored in its tag; a recycled row reuses that holder and skips
        // the findViewById lookups.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.view_tabs_list_expandable_item_group, parent, false);

            rowHolder = new GroupRowHolder();

            rowHolder.mTitleTextView = (CustomTextView) convertView.findViewById(R.id.TextView);
            rowHolder.mCloseImageView = (ImageButton) convertView.findViewById(R.id.CloseImageView);
            rowHolder.mGroupFaviconView = (ImageView) convertView.findViewById(R.id.GroupFaviconView);
            rowHolder.mExpandButton = (ImageView) convertView.findViewById(R.id.ExpandButton);
            rowHolder.mTabsListItemBackground = (LinearLayout) convertView.findViewById(R.id.TabsListItemBackground);
            convertView.setTag(rowHolder);
        } else {
            // getting reference for already created view through tag
            rowHolder = (GroupRowHolder) convertView.getTag();
        }

        if (isExpanded) {
            rowHolder.mExpandButton.setImageResource(R.drawable.icon_hyphen);
        } else {
            rowHolder.mExpandButton.setImageResource(R.drawable.icon_plus);
        }

        rowHolder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBackgroundColor);
        rowHolder.mTitleTextView.setTextColor(theme.tabsListItemTitleBackgroundColor);
        rowHolder.mCloseImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        rowHolder.mExpandButton.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        // The title is the domain followed by the tab count between hyphens, e.g. a group of three
        // tabs shows " -3-" after the domain.
        rowHolder.mTitleTextView.setText(tabGroup.domain + " -" + tabGroup.children.size() + "-");

        rowHolder.mGroupFaviconView.setImageBitmap(tabGroup.groupFavicon);

        // A recycled row may still carry the tint of a fallback icon, so a real favicon clears it;
        // the fallback icon is tinted like the title.
        if (tabGroup.groupFavicon != null) {
            rowHolder.mGroupFaviconView.clearColorFilter();
            rowHolder.mGroupFaviconView.setImageBitmap(tabGroup.groupFavicon);
        } else {
            rowHolder.mGroupFaviconView.setImageResource(R.drawable.icon_world_2);
            rowHolder.mGroupFaviconView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        //On Click events
        rowHolder.mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isExpanded and groupPos are captured when the row is bound, so the toggle acts
                // on the state shown at that time; the helpers cast parent to ExpandableListView.
                if (isExpanded) {
                    collapseGroup(groupPos, parent);
                } else {
                    expandGroup(groupPos, parent);
                }
            }
        });
        rowHolder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    collapseGroup(groupPos, parent);
                } else {
                    expandGroup(groupPos, parent);
                }
            }
        });
        rowHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes each tab of the group in turn through uiController, passing the same
                // false flag as the single-tab close.
                for (Tab tab : tabGroup.children) {
                    uiController.closeTab(tab.getTabId(), false);
                }
            }
        });

        return convertView;
    }

    /**
     * Expands the given group in the parent list.
     *
     * @param groupPos The group to expand.
     * @param parent   The parent ViewGroup that contains the ExpandableListView object.
     */
    private void expandGroup(final int groupPos, final ViewGroup parent) {
        ((ExpandableListView) parent).expandGroup(groupPos);
    }

    /**
     * Collapses the given group in the parent list.
     *
     * @param groupPos The group to collapse.
     * @param parent   The parent ViewGroup that contains the ExpandableListView object.
     */
    private void collapseGroup(final int groupPos, final ViewGroup parent) {
        ((ExpandableListView) parent).collapseGroup(groupPos);
    }

    /**
     * Uses the same holder reuse as getGroupView; the row background marks the browsing tab, and
     * the icon is chosen in priority order below.
     */
    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        final Tab tab = domainGroups.get(groupPos).children.get(childPos);

        ChildRowHolder rowHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.view_tabs_list_expandable_item_child, parent,false);

            rowHolder = new ChildRowHolder();

            rowHolder.mTitleTextView = (CustomTextView) convertView.findViewById(R.id.TextView);
            rowHolder.mWorldImageView = (ImageView) convertView.findViewById(R.id.WorldImageView);
            rowHolder.mCloseImageView = (ImageButton) convertView.findViewById(R.id.CloseImageView);
            rowHolder.mTabsListItemBackground = (LinearLayout) convertView.findViewById(R.id.TabsListItemBackground);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ChildRowHolder) convertView.getTag();
        }

        if (tab.isBrowsing()) {
            rowHolder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBrowsingBackgroundColor);
        } else {
            rowHolder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBackgroundColor);
        }

        // Incognito tabs show the incognito icon even when they have a favicon; a favicon comes
        // next and is shown untinted, and otherwise the fallback icon is tinted like the title.
        if (tab.isIncognito()) {
            rowHolder.mWorldImageView.clearColorFilter();
            rowHolder.mWorldImageView.setImageResource(R.drawable.icon_incognito);
        } else if (tab.getFavicon() != null) {
            rowHolder.mWorldImageView.clearColorFilter();
            rowHolder.mWorldImageView.setImageBitmap(tab.getFavicon());
        } else {
            rowHolder.mWorldImageView.setImageResource(R.drawable.icon_world_2);
            rowHolder.mWorldImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        rowHolder.mTitleTextView.setTextColor(theme.tabsListItemTitleBackgroundColor);

        rowHolder.mTitleTextView.setText(tab.getTitle());
        // Tapping the title switches to this tab; the close icon closes only this tab.
        rowHolder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.onTabSwitch(tab.getTabId());
            }
        });
        rowHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.closeTab(tab.getTabId(), false);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupRowHolder {
        CustomTextView mTitleTextView;
        LinearLayout mTabsListItemBackground;
        ImageButton mCloseImageView;
        ImageView mGroupFaviconView;
        ImageView mExpandButton;
    }

    private static class ChildRowHolder {
        CustomTextView mTitleTextView;
        ImageView mWorldImageView;
        ImageButton mCloseImageView;
        LinearLayout mTabsListItemBackground;
    }

    /**
     * Call after the set of tabs changes: the groups are rebuilt before notifying, so the list
     * reads the new groups and counts.
     */
    public void update() {
        makeGrouped();
        notifyDataSetChanged();
    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * Works in three passes. First it maps each tab's domain to its tabs in tabsController order.
     * Then it creates one TabGroup per domain, using the favicon of that domain's first tab.
     * Finally it fills each group with the tabs whose domain matches. For example, tabs A and C on
     * domain d1 and B on d2 give groups d1 [A, C] and d2 [B], in whatever order the map yields.
     */
    private void makeGrouped() {
        domainGroups.clear();

        HashMap<String, List<Tab>> tabsByDomain = new HashMap<>();
        for (Tab tab : uiController.tabsController.getTabs()) {
            String domainName = getDomainName(tab.getUrlToLoad());
            // Tabs whose domain key is empty or null join no group, so they are not listed at all.
            if (!TextUtils.isEmpty(domainName)) {
                if (!tabsByDomain.containsKey(domainName)) {
                    List<Tab> list = new ArrayList<>();
                    list.add(tab);
                    tabsByDomain.put(domainName, list);
                } else {
                    tabsByDomain.get(domainName).add(tab);
                }
            }
        }

        for (String domain : tabsByDomain.keySet()) {
            int size = tabsByDomain.get(domain).size();
            Log("size: " + size);
            if (size > 0) {
                domainGroups.add(new TabGroup(domain, tabsByDomain.get(domain).get(0).getFavicon()));
            } else {
                domainGroups.add(new TabGroup(domain, null));
            }
        }

        // The domain is recomputed for each tab and compared with the group's key, so a tab lands
        // only in the group whose key equals its own domain.
        for (List<Tab> tabs : tabsByDomain.values()) {
            for (TabGroup group : domainGroups) {
                for (Tab tab : tabs) {
                    if (group.domain.equals(getDomainName(tab.getUrlToLoad()))) {
                        group.children.add(tab);
                    }
                }
            }
        }
    }

    /**
     * about:home is kept as it is, and any other url is reduced by Utils.getBaseDomainName. If
     * that throws, the url itself becomes the key and forms its own group.
     */
    private static String getDomainName(String url) {
        if (!"about:home".equals(url)) {
            try {
                url = Utils.getBaseDomainName(url);
            } catch (Exception e) {
            }
        }
        return url;
    }

}
