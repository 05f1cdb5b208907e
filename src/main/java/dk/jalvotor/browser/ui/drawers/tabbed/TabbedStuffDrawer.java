/*
 * Drawer with two swipeable pages, bookmarks at position 0 and history at position 1, under a
 * sliding tab strip. Both page layouts are built once in onDrawerViewInflated and given the UI
 * controller. The pager adapter then adds and removes those same instances rather than creating
 * new ones. Opening the drawer reloads bookmarks and shows history; closing it resets the history
 * page.
 */
package dk.jalvotor.browser.ui.drawers.tabbed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.ui.drawers.BaseDrawerView;
import dk.jalvotor.browser.ui.drawers.widget.SlidingTabLayout;
import dk.jalvotor.browser.ui.tab.Tab;

public class TabbedStuffDrawer extends BaseDrawerView {

    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    private BookmarkLayoutForStuff bookmarkLayoutForStuff;
    private HistoryLayoutForStuff historyLayoutForStuff;

    public TabbedStuffDrawer(UIController controller) {
        super(controller, R.layout.view_tabbed_stuff_drawer);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
    }

    @Override
    public void onDrawerViewInflated() {
        bookmarkLayoutForStuff = new BookmarkLayoutForStuff(getContext());
        bookmarkLayoutForStuff.setUiController(uiController);
        bookmarkLayoutForStuff.show();

        historyLayoutForStuff = new HistoryLayoutForStuff(getContext());
        historyLayoutForStuff.setUiController(uiController);
        historyLayoutForStuff.show();

        mCustomPagerAdapter = new CustomPagerAdapter();

        mViewPager = (ViewPager) findViewById(R.id.ViewPager);
        // A limit of 2 keeps the other page attached while either is shown, so neither layout is
        // removed and re-added on each swipe.
        mViewPager.setOffscreenPageLimit(2);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.SlidingTabLayout);

        mViewPager.setAdapter(mCustomPagerAdapter);

        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void update(Tab tab) {

    }

    @Override
    public void onTabSwitch(String tabId) {

    }

    @Override
    public void onBookmarksUpdated() {
        // The bookmark back stack is emptied before reloading, so the refresh follows the drawer's
        // reset state rather than earlier navigation.
        bookmarkLayoutForStuff.backStack.clear();
        bookmarkLayoutForStuff.update();
    }

    @Override
    public void onDrawerOpened() {
        // Each opening reuses the bookmark refresh and shows history again, so both pages are
        // current when the drawer appears.
        onBookmarksUpdated();
        historyLayoutForStuff.show();
    }

    @Override
    public void onDrawerClosed() {
        // Closing resets history so the next opening starts from a fresh view.
        historyLayoutForStuff.reset();
    }

    public class CustomPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            // This position mapping must match getPageTitle, and getCount keeps positions to 0 and
            // 1; any other position yields null.
            if (position == 1) {
                collection.addView(historyLayoutForStuff);
                return historyLayoutForStuff;
            } else if (position == 0) {
                collection.addView(bookmarkLayoutForStuff);
                return bookmarkLayoutForStuff;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Only detaches the view; the same instance is re-added when the page is instantiated
            // again.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Stays null for any position outside 0 and 1, giving that page no title.
            String title = null;
            switch (position) {
                case 0:
                    title = uiController.getString(R.string.bottom_menu_bookmarks);
                    break;
                case 1:
                    title = uiController.getString(R.string.bottom_menu_history);
                    break;
            }
            return title;
        }
    }
}
