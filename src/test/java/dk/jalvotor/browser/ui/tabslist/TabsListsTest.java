/*
 * Drives the three ways of showing open tabs through the MainScreen helper: the flat list over the
 * page, the same list grouped by domain, and the horizontal strip. Every test starts from the same
 * three visited tabs, with c current, and most of them act through `click` on real row views and
 * check the result on both the tabs controller and the adapters. The strip only binds rows near
 * its scroll position, so `stripTab` scrolls and waits with `settle` before a row can be clicked.
 * One test switches the strip off by preference and builds a second screen that reads it.
 */
package dk.jalvotor.browser.ui.tabslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.tabslist.expble.TabGroup;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The tabs list over the page (flat and grouped) and the Chrome-like strip, over three tabs:
 * a and b on one.example, c on two.example (current).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsListsTest {

    private MainScreen s;
    private Tab a, b, c;

    @Before
    public void openThreeTabs() {
        // The first tab exists as soon as the screen does; each `newTab` returns an id that is
        // turned back into a Tab, and c, opened last, ends up current.
        s = new MainScreen();
        visit(a = s.tab(), "http://one.example/a");
        visit(b = s.ui.tabsController.getTabById(s.ui.newTab()), "http://one.example/b");
        visit(c = s.ui.tabsController.getTabById(s.ui.newTab()), "http://two.example/");
    }

    @Test
    public void listSwitchesAndClosesTabsNewestFirst() {
        click(s.ui.bottomBar.findViewById(R.id.BottomBarTabs));
        ListView list = s.ui.mTabsList.findViewById(R.id.ListView);
        // The list shows the newest tab first, so c is at position 0 and a, the oldest, at
        // position 2.
        assertSame(c, list.getAdapter().getItem(0));

        click(list.getAdapter().getView(2, null, list).findViewById(R.id.TextView));
        assertSame(a, s.tab());
        // The WebView shadow is taken before closing, because after a tab closes its WebView can
        // be gone, as the close-others test shows for a.
        ShadowWebView closed = web(c);
        // Closing row 0 (c) must shrink the list to 2 rows, drop c from the controller and destroy
        // its WebView.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.CloseImageView));
        assertEquals(2, list.getAdapter().getCount());
        assertNull(s.ui.tabsController.getTabById(c.getTabId()));
        assertTrue(closed.wasDestroyCalled());
    }

    @Test
    public void groupedListSwitchesAndClosesByDomain() {
        click(s.ui.bottomBar.findViewById(R.id.BottomBarTabs));
        // GroupTabsButton swaps the flat list for the expandable list grouped by domain.
        click(s.ui.mTabsList.findViewById(R.id.GroupTabsButton));
        ExpandableListView list = s.ui.mTabsList.findViewById(R.id.ExpandableListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        // The order of the two groups is not fixed, so the index of one.example is looked up
        // rather than assumed.
        int one = "one.example".equals(((TabGroup) groups.getGroup(0)).domain) ? 0 : 1;

        View group = groups.getGroupView(one, false, null, list);
        // A group label is the domain followed by its tab count, here 2 for a and b.
        assertEquals("one.example -2-", ((TextView) group.findViewById(R.id.TextView)).getText().toString());
        click(group.findViewById(R.id.ExpandButton));
        assertTrue(list.isGroupExpanded(one));
        click(groups.getChildView(one, 0, false, null, list).findViewById(R.id.TextView));
        assertSame(a, s.tab());
        // Child 1 of one.example is b; its close button removes b alone.
        click(groups.getChildView(one, 1, true, null, list).findViewById(R.id.CloseImageView));
        assertNull(s.ui.tabsController.getTabById(b.getTabId()));

        // The index of two.example is looked up again because closing b may have changed the
        // groups.
        int two = "two.example".equals(((TabGroup) groups.getGroup(0)).domain) ? 0 : 1;
        // The group's own close button closes every tab in it, so only a remains and only one
        // group is left.
        click(groups.getGroupView(two, false, null, list).findViewById(R.id.CloseImageView));
        assertEquals(1, s.ui.tabsController.getTabsCount());
        assertEquals(1, groups.getGroupCount());
    }

    /**
     * The strip shows about two tabs at a time; it scrolls to show this one.
     */
    private View stripTab(RecyclerView strip, int position) {
        // `findViewHolderForAdapterPosition` returns null until the row is laid out, so the scroll
        // is followed by `settle` until the holder exists.
        strip.scrollToPosition(position);
        settle(() -> strip.findViewHolderForAdapterPosition(position) != null);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chromeStripSwitchesAndClosesTabs() {
        assertEquals(View.VISIBLE, s.ui.tabsListLikeChrome.getVisibility());
        RecyclerView strip = s.ui.tabsListLikeChrome.findViewById(R.id.RecyclerView);
        // One strip item per open tab.
        assertEquals(3, strip.getAdapter().getItemCount());

        click(stripTab(strip, 0).findViewById(R.id.Wrapper));
        assertSame(a, s.tab());
        // Position 2 is c; its CloseButtonWrapper closes the tab and the strip drops to 2 items.
        click(stripTab(strip, 2).findViewById(R.id.CloseButtonWrapper));
        assertNull(s.ui.tabsController.getTabById(c.getTabId()));
        assertEquals(2, strip.getAdapter().getItemCount());
    }

    @Test
    public void aTabOpenedInTheBackgroundIsNamedByItsUrl() {
        // What the link menu's "Open in background" does.
        Tab d = s.ui.tabsController.getTabById(s.ui.addCloseWhenBackTab("http://three.example/", false, true, true));
        // A tab opened this way must not take focus, so c stays current.
        assertSame(c, s.tab());
        click(s.ui.bottomBar.findViewById(R.id.BottomBarTabs));
        ListView list = s.ui.mTabsList.findViewById(R.id.ListView);
        // The row of the new tab is found by scanning the adapter, since its place depends on how
        // the list orders tabs.
        int row = 0;
        while (list.getAdapter().getItem(row) != d) row++;
        // Before any page title arrives, the row shows the URL the tab was opened with.
        assertEquals("http://three.example/", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.TextView)).getText().toString());
        RecyclerView strip = s.ui.tabsListLikeChrome.findViewById(R.id.RecyclerView);
        // The strip follows the controller's tab order, so d's index there is its strip position.
        View item = stripTab(strip, s.ui.tabsController.getTabs().indexOf(d));
        assertEquals("http://three.example/", ((TextView) item.findViewById(R.id.TextView)).getText().toString());
    }

    @Test
    public void chromeStripStaysHiddenWhenSwitchedOff() {
        // The preference is written before a second MainScreen is built, so the new screen reads
        // false.
        new CPM(RuntimeEnvironment.getApplication()).putBoolean("PREF_SHOW_TABS_LIKE_CHROME", false);
        MainScreen again = new MainScreen();
        click(again.ui.bottomBar.findViewById(R.id.BottomBarHome));
        assertEquals(View.GONE, again.ui.tabsListLikeChrome.getVisibility());
    }

    @Test
    public void closeOtherTabsLeavesTheCurrentTabInEveryList() {
        // Closing the other tabs while c is current must leave c alone in the flat list, the right
        // drawer list and the strip, and drop a's WebView.
        s.ui.tabsController.onCloseOtherTabs();
        assertNull(a.getWebView());
        assertEquals(1, ((ListView) s.ui.mTabsList.findViewById(R.id.ListView)).getAdapter().getCount());
        assertEquals(1, ((ListView) s.ui.mRightDrawerContainer.findViewById(R.id.ListView)).getAdapter().getCount());
        RecyclerView strip = s.ui.tabsListLikeChrome.findViewById(R.id.RecyclerView);
        assertEquals(1, strip.getAdapter().getItemCount());
        // The adapter count changes at once, but the strip's views follow on a later layout pass,
        // so the test waits until exactly one child is laid out.
        settle(() -> strip.getChildCount() == 1);
    }
}
