/*
 * Saves five visits and revisits the first. It checks that history comes back newest first in
 * pages of a given size and offset, that a search term finds the one matching row typed as
 * history, and that deleteAll empties it.
 */
package dk.jalvotor.browser.managers.db.history;

import com.orm.SugarApp;

import dk.jalvotor.browser.models.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class HistoryManagerTest {

    @Test
    public void visitsArePagedSearchedAndDeleted() throws Exception {
        HistoryManager manager = HistoryManager.getInstance();
        for (int i = 0; i < 5; i++) {
            manager.saveHistory("http://site" + i + ".com/", "Site " + i, null);
            // A short pause so each visit is saved at a later time than the one before, keeping
            // the newest-first order fixed.
            Thread.sleep(5);
        }
        // a visit again moves the page to the top, without a second row
        manager.saveHistory("http://site0.com/", "Site zero", null);

        List<HistoryItem> first = manager.getHistoryForHistoryActivity(3, 0);
        assertEquals(3, first.size());
        assertEquals("Site zero", first.get(0).getTitle());
        // There are five distinct pages in all, so a page of 3 at offset 3 holds the remaining 2.
        assertEquals(2, manager.getHistoryForHistoryActivity(3, 3).size());

        List<HistoryItem> found = manager.getHistorySuggestion("site3");
        assertEquals(1, found.size());
        assertEquals(HistoryItem.HISTORY, found.get(0).getType());

        HistoryManager.deleteAll();
        assertEquals(0, manager.getHistoryForHistoryActivity(10, 0).size());
    }
}
