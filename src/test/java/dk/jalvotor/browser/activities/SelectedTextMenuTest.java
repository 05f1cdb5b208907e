/*
 * Drives the menu shown over selected text in a page. Starting an action mode on the tab's web
 * view makes the app load a javascript: URL that asks the page for its selection. The test answers
 * through the AON_SELECTION bridge and then taps a menu item. Copy, search-engine search and video
 * search are each checked, by the clipboard or by the next URL loaded.
 */
package dk.jalvotor.browser.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.js.interfaces.JsSelectionInterface;
import dk.jalvotor.browser.ui.tab.Tab;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu over text selected in a page (MainActivity.onActionModeStarted, contextMenuItemClick).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedTextMenuTest {

    private Tab page;

    /**
     * Selects text: the selection menu opens, the page's bridge reports the text, an item is tapped.
     */
    private void selectAndTap(String text, int item) {
        // The callback does nothing; the menu items tapped below are the ones the app puts on the
        // started action mode.
        ActionMode mode = page.getWebView().startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Lets the app's queued script load run before its URL is checked.
        idle();
        assertTrue(web(page).getLastLoadedUrl().startsWith("javascript:window.AON_SELECTION.onTextSelectionFetch"));
        ((JsSelectionInterface) web(page).getJavascriptInterface("AON_SELECTION")).onTextSelectionFetch(text);
        mode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void selectionIsCopiedOrSearchedWithTheSearchEngineOrYoutube() {
        MainScreen s = new MainScreen();
        page = s.tab();
        visit(page, "http://page.example/");

        selectAndTap("white cats", R.id.menu_copy);
        // Read through the activity's clipboard service, where the copy item put the text.
        ClipboardManager cm = (ClipboardManager) s.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("white cats", cm.getPrimaryClip().getItemAt(0).getText().toString());
        selectAndTap("white cats", R.id.menu_google);
        // The space in the selected text is sent as %20 after the search engine's base URL.
        assertEquals(s.ui.getCpm().getSearchEngineUrl() + "white%20cats", web(page).getLastLoadedUrl());
        selectAndTap("black dogs", R.id.menu_yt);
        assertEquals("https://www.youtube.com/results?search_query=black%20dogs", web(page).getLastLoadedUrl());
    }
}
