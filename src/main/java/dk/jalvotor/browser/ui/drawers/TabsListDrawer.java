/*
 * Shows the open tabs in a drawer, either as a flat list or as a grouped expandable list, with
 * buttons to open a normal or incognito tab and one that switches between the two lists. Both
 * adapters are created when the base constructor calls onDrawerViewInflated after binding.
 * inGroupMode records which list is visible, and the group button flips it.
 */
package dk.jalvotor.browser.ui.drawers;

import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.tabslist.NewTabButton;
import dk.jalvotor.browser.ui.tabslist.TabsListNormalAdapter;
import dk.jalvotor.browser.ui.tabslist.expble.TabsListExpandableAdapter;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class TabsListDrawer extends BaseDrawerView {

    @BindView(R.id.ListView)
    ListView mListView;

    @BindView(R.id.TopWrapper)
    LinearLayout mTopWrapper;

    @BindView(R.id.TextView)
    CustomTextView mTextView;
    @BindView(R.id.ExpandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.NewTabButton)
    NewTabButton mNewTabButton;
    @BindView(R.id.GroupTabsButton)
    ImageView mGroupTabsButton;
    @BindView(R.id.NewIncognitoTabButton)
    ImageView mNewIncognitoTabButton;

    /**
     * Set from onDrawerViewInflated during the base constructor; with no initializer, these fields
     * keep those values once super returns.
     */
    private TabsListNormalAdapter mTabsListNormalAdapter;
    private TabsListExpandableAdapter mTabsListExpandableAdapter;

    /**
     * True while the expandable list is shown and the flat list is gone; starts false, so the flat
     * list is the default.
     */
    private boolean inGroupMode = false;

    public TabsListDrawer(UIController controller) {
        super(controller, R.layout.view_tabs_list_drawer);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeController.getInstance().getCurrentTheme();
    }

    @Override
    public void onDrawerViewInflated() {
        mTabsListNormalAdapter = new TabsListNormalAdapter(uiController);
        mTabsListExpandableAdapter = new TabsListExpandableAdapter(uiController);
        // Both lists get their adapter at once; visibility alone decides which one the user sees.
        mListView.setAdapter(mTabsListNormalAdapter);
        mExpandableListView.setAdapter(mTabsListExpandableAdapter);
    }

    @Override
    public void update(Tab tab) {
        // The null checks cover calls that arrive before onDrawerViewInflated has created the
        // adapters.
        if (mTabsListNormalAdapter != null) {
            mTabsListNormalAdapter.notifyDataSetChanged();
        }
        if (mTabsListExpandableAdapter != null) {
            mTabsListExpandableAdapter.update();
        }
    }

    @Override
    public void onTabSwitch(String tabId) {
        // The parent view is what the drawer layout treats as the drawer, so it is passed to
        // closeDrawer; nothing happens when the drawer is not showing.
        if (isShown()) uiController.mDrawerLayout.closeDrawer((View) getParent());
    }

    @Override
    public void onBookmarksUpdated() {

    }

    @Override
    public void onDrawerOpened() {

    }

    @Override
    public void onDrawerClosed() {

    }

    @OnClick(R.id.NewTabButton)
    public void onNewTabButtonClick(NewTabButton button) {
        // The new tab is made current at once, so the user lands on it.
        String id = uiController.newTab();
        uiController.onTabSwitch(id);
        hideWithDelay();
    }

    @OnClick(R.id.NewIncognitoTabButton)
    public void onNewIncognitoTabButtonClick(ImageView button) {
        String id = uiController.newIncognitoTab();
        uiController.onTabSwitch(id);
        hideWithDelay();
    }

    private void hideWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    @OnClick(R.id.GroupTabsButton)
    public void onShowGroupedTabsButtonClick(ImageView button) {
        // A click in group mode returns to the flat list; otherwise it switches to the grouped
        // list.
        if (inGroupMode) hideExpandList();
        else {
            // The grouped adapter is refreshed before it is revealed so it reflects the current
            // tabs.
            if (mTabsListExpandableAdapter != null) mTabsListExpandableAdapter.update();
            inGroupMode = true;
            mListView.setVisibility(GONE);
            mExpandableListView.setVisibility(VISIBLE);
            // The folder icon mirrors the mode: open while grouped, closed in flat mode.
            mGroupTabsButton.setImageResource(R.drawable.icon_folder_open);
        }
    }

    private void hideExpandList() {
        mListView.setVisibility(VISIBLE);
        mExpandableListView.setVisibility(GONE);
        inGroupMode = false;
        mGroupTabsButton.setImageResource(R.drawable.icon_folder);
    }

}
