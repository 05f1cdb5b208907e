/*
 * Robolectric tests of BlockedSitesActivity, run under SugarApp so that BlockedSiteItem records
 * can be counted. Each test first adds 25 URLs through AdBlockManager and then opens the activity.
 * One test checks paging, search filtering and the empty-result placeholder. The other checks that
 * unblocking from the long-press menu removes the domain from the list, the stored records and the
 * blocked set.
 */
package dk.jalvotor.browser.activities;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.orm.SugarApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.models.BlockedSiteItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.widget.EndlessListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class BlockedSitesActivityTest {

    private BlockedSitesActivity activity;
    private EndlessListView list;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both managers are initialised against the test application before any URL is added or
        // the activity is created.
        ThemeController.getInstance().init(app);
        AdBlockManager.getInstance().init(app);
        for (int i = 0; i < 25; i++) {
            // Adds domains site0.com to site24.com. The unblock test expects site24.com, the last
            // one added, at the top of the list.
            AdBlockManager.getInstance().addUrl("http://site" + i + ".com/page");
        }
        activity = Robolectric.setupActivity(BlockedSitesActivity.class);
        list = (EndlessListView) activity.findViewById(R.id.ListView);
    }

    @Test
    public void listsTwentyLoadsMoreAtEndFiltersAndShowsPlaceholder() {
        assertEquals(20, list.getCount());
        // Selecting the last loaded row and then reporting an idle scroll makes the list load its
        // next page: 5 more rows, for 25 in all.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, list.getCount());

        EditText search = (EditText) activity.findViewById(R.id.EditText);
        search.setText("site2");
        // site2 matches site2.com and site20.com to site24.com, six rows.
        assertEquals(6, list.getCount());
        search.setText("nowhere");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoDataToSee).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        search.setText("");
        // Clearing the search starts again from the first page of 20.
        assertEquals(20, list.getCount());
        search.setText("site2");
        list.setSelection(5);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The filter has only six matches, so scrolling to its end adds nothing.
        assertEquals(6, list.getCount());
    }

    @Test
    public void unblockRemovesDomainFromListDatabaseAndAdBlockSet() {
        assertTrue(AdBlockManager.getInstance().isBlocked("http://site24.com"));
        list.getChildAt(0).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        menu.performItemClick(null, 0, 0);

        // site24.com was at the top. After it is unblocked, site23.com moves up and 24 records
        // remain.
        assertEquals("site23.com", ((BlockedSiteItem) list.getItemAtPosition(0)).getBaseDomain());
        assertEquals(24, BlockedSiteItem.count(BlockedSiteItem.class));
        assertFalse(AdBlockManager.getInstance().isBlocked("http://site24.com"));
    }
}
