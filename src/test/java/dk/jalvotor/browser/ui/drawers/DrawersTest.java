/*
 * Opens the main screen's drawers on a fresh MainScreen, taps rows and buttons inside them, and
 * checks the page loaded in the current tab and that the drawer closes again. The open and isOpen
 * helpers move the drawer layout by hand between checks. listOf finds a pager page's list and
 * waits for its one row, so each test waits on a condition rather than a fixed delay.
 */
package dk.jalvotor.browser.ui.drawers;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.ui.drawers.container.BaseDrawerContainer;
import dk.jalvotor.browser.ui.drawers.tabbed.BookmarkLayoutForStuff;
import dk.jalvotor.browser.ui.drawers.tabbed.HistoryLayoutForStuff;
import dk.jalvotor.browser.ui.tab.Tab;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The side drawers as set by default: bookmarks and history on the left, the tab list on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawersTest {

    private MainScreen s;

    @Before
    public void start() {
        s = new MainScreen();
    }

    /**
     * Asks the drawer layout to open, then waits until isOpen reports it open.
     */
    private void open(BaseDrawerContainer drawer) {
        s.ui.mDrawerLayout.openDrawer(drawer);
        settle(() -> isOpen(drawer));
    }

    /**
     * Robolectric draws no frames, so a drawer slides only as computeScroll is called here.
     */
    private boolean isOpen(BaseDrawerContainer drawer) {
        s.ui.mDrawerLayout.computeScroll();
        return s.ui.mDrawerLayout.isDrawerOpen(drawer);
    }

    /**
     * The list of the pager's page of this class, once it shows one row.
     */
    private ListView listOf(Class<?> page) {
        ViewGroup pager = s.ui.mLeftDrawerContainer.findViewById(R.id.ViewPager);
        // Pages are matched by class among the pager's current children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (page.isInstance(pager.getChildAt(i))) {
                ListView list = pager.getChildAt(i).findViewById(R.id.ListView);
                settle(() -> list.getAdapter().getCount() == 1);
                return list;
            }
        }
        // With no matching page, fails with the class named in the message.
        throw new AssertionError(page);
    }

    @Test
    public void tabbedDrawerBookmarksPageOpensABookmarkAndCloses() {
        // One bookmark, so the bookmarks page settles at a single row.
        BookmarkManager.getInstance().addItem("Home", "http://home.example/", 1L, null);
        open(s.ui.mLeftDrawerContainer);
        ListView list = listOf(BookmarkLayoutForStuff.class);
        // getView builds the row afresh, and clicking it runs the row's own click handling.
        click(list.getAdapter().getView(0, null, list));
        assertEquals("http://home.example/", web(s.tab()).getLastLoadedUrl());
        // Opening a bookmark also closes the drawer.
        settle(() -> !isOpen(s.ui.mLeftDrawerContainer));
    }

    @Test
    public void tabbedDrawerHistoryPageOpensAPageAndCloses() {
        HistoryManager.getInstance().saveHistory("http://seen.example/", "Seen", null);
        open(s.ui.mLeftDrawerContainer);
        ViewGroup strip = s.ui.mLeftDrawerContainer.findViewById(R.id.SlidingTabLayout);
        // The strip's first child holds the tab headers; its second header is the history tab,
        // which moves the pager to page 1.
        click(((ViewGroup) strip.getChildAt(0)).getChildAt(1));
        assertEquals(1, ((ViewPager) s.ui.mLeftDrawerContainer.findViewById(R.id.ViewPager)).getCurrentItem());
        ListView list = listOf(HistoryLayoutForStuff.class);
        click(list.getAdapter().getView(0, null, list));
        assertEquals("http://seen.example/", web(s.tab()).getLastLoadedUrl());
        settle(() -> !isOpen(s.ui.mLeftDrawerContainer));
    }

    @Test
    public void tabListDrawerOpensNewAndIncognitoTabsAndSwitches() {
        Tab first = s.tab();
        // The drawer content is taken once, before the drawer opens, and its buttons are looked up
        // on it at each step.
        View drawer = s.ui.mRightDrawerContainer.getChildAt(0);
        open(s.ui.mRightDrawerContainer);
        click(drawer.findViewById(R.id.NewTabButton));
        assertEquals(2, s.ui.tabsController.getTabsCount());
        // Adding a tab closes the drawer, so it is opened again before the next button.
        settle(() -> !isOpen(s.ui.mRightDrawerContainer));
        open(s.ui.mRightDrawerContainer);
        click(drawer.findViewById(R.id.NewIncognitoTabButton));
        assertTrue(s.tab().isIncognito());

        open(s.ui.mRightDrawerContainer);
        ListView list = drawer.findViewById(R.id.ListView);
        // Three tabs are listed: the first, the new one and the incognito one; row 0 is the first
        // tab.
        assertEquals(3, list.getAdapter().getCount());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.TextView));
        assertSame(first, s.tab());
        settle(() -> !isOpen(s.ui.mRightDrawerContainer));
    }
}
