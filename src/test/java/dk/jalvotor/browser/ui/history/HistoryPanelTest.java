/*
 * Saves twenty history entries, opens the history panel through the bottom menu, and checks the
 * panel's paging, search, opening and deleting. Entry dates rise with the index, so the list
 * starts at Page 19. The first fetch holds fifteen rows, and the next five load on scrolling to
 * the end.
 */
package dk.jalvotor.browser.ui.history;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.models.HistoryItem;

import java.util.Date;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;

/**
 * The history panel of the bottom menu over twenty visited pages, page 19 the newest.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPanelTest {

    private MainScreen s;
    private BaseHistoryLayout panel;

    @Before
    public void openPanel() {
        s = new MainScreen();
        for (int i = 0; i < 20; i++) {
            HistoryItem h = new HistoryItem();
            h.setUrl("http://site" + i + ".example/");
            h.setTitle("Page " + i);
            // Dates are 1000000 ms times i + 1, so Page 0 is the oldest and Page 19 the newest.
            h.setDate(new Date(1000000L * (i + 1)));
            h.save();
        }
        panel = s.ui.mHistoryLayout;
        click(s.ui.bottomBar.findViewById(R.id.BottomBarMenu));
        click(s.ui.mainMenu.findViewById(R.id.BottomMenuHistory));
        // The panel shows fifteen rows on opening, before any more are loaded.
        settle(() -> panel.mListView.getCount() == 15);
    }

    private HistoryItem item(int position) {
        return (HistoryItem) panel.mListView.getAdapter().getItem(position);
    }

    private View row(int position) {
        return panel.mListView.getAdapter().getView(position, null, panel.mListView);
    }

    @Test
    public void listsNewestFirstAndScrollingToTheEndLoadsTheNextPage() {
        assertEquals("Page 19", item(0).getTitle());
        // Position 14 is the last of the first fifteen rows.
        panel.mListView.smoothScrollToPosition(14);
        settle(() -> panel.mListView.getCount() == 20);
        assertEquals("Page 0", item(19).getTitle());
    }

    @Test
    public void searchListsMatchingPagesAndEmptyTextListsAllAgain() {
        panel.mSearchEditText.setText("Page 1");
        // Page 1 and Page 10..19 match; suggestions are the newest five.
        assertEquals(5, panel.mListView.getCount());
        assertEquals("Page 19", item(0).getTitle());
        // The search also matches URLs; "site7." matches site7 only, not site17.
        panel.mSearchEditText.setText("site7.");
        assertEquals(1, panel.mListView.getCount());
        assertEquals("Page 7", item(0).getTitle());

        panel.mSearchEditText.setText("");
        settle(() -> panel.mListView.getCount() == 15);

        // Typed while the page fetched on opening loads, then scrolled to the end.
        s.ui.onBottomMenuEvent(R.id.BottomMenuHistory);
        panel.mSearchEditText.setText("Page 1");
        panel.mListView.smoothScrollToPosition(4);
        idle(300);
        idle(300);
        // The search result still holds five rows; neither the fetched page nor the scroll
        // replaced it.
        assertEquals(5, panel.mListView.getCount());
    }

    @Test
    public void tappingAPageOpensItInTheTab() {
        // Row 2 is Page 17, the third newest, so its URL is loaded.
        click(row(2));
        assertEquals("http://site17.example/", web(s.tab()).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void deleteOneThenDeleteAll() {
        // After the long-click, choose(0) takes the first offered action, which the counts show
        // removes the newest entry.
        row(0).performLongClick();
        choose(0);
        assertEquals(14, panel.mListView.getCount());
        assertEquals("Page 18", item(0).getTitle());
        assertEquals(19, HistoryItem.count(HistoryItem.class));

        click(panel.mDeleteAlImageView);
        // Confirms the delete-all prompt.
        answer(true);
        settle(() -> panel.mNoDataToSee.getVisibility() == View.VISIBLE);
        assertEquals(0, HistoryItem.count(HistoryItem.class));
        assertEquals(0, panel.mListView.getCount());
    }
}
