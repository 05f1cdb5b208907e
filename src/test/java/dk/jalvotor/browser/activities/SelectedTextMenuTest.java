package dk.jalvotor.browser.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.js.interfaces.JsSelectionInterface;
import dk.jalvotor.browser.ui.tab.Tab;

import static dk.jalvotor.browser.MainScreen.idle;
import static dk.jalvotor.browser.MainScreen.visit;
import static dk.jalvotor.browser.MainScreen.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu over text selected in a page (MainActivity.onActionModeStarted, contextMenuItemClick).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedTextMenuTest {

    private MainScreen s;
    private Tab page;

    @Before
    public void openPage() {
        s = new MainScreen();
        page = s.tab();
        visit(page, "http://page.example/");
    }

    /**
     * Selects text in the page: the selection menu opens and the page's bridge reports the text.
     */
    private Menu select(String text) {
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
        idle();
        assertTrue(web(page).getLastLoadedUrl().startsWith("javascript:window.AON_SELECTION.onTextSelectionFetch"));
        ((JsSelectionInterface) web(page).getJavascriptInterface("AON_SELECTION")).onTextSelectionFetch(text);
        return mode.getMenu();
    }

    @Test
    public void copyPutsTheSelectionOnTheClipboard() {
        select("white cats").performIdentifierAction(R.id.menu_copy, 0);
        ClipboardManager cm = (ClipboardManager) s.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("white cats", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchUsesTheSearchEngineAndYoutube() {
        select("white cats").performIdentifierAction(R.id.menu_google, 0);
        idle();
        assertEquals(s.ui.getCpm().getSearchEngineUrl() + "white cats", web(page).getLastLoadedUrl());

        select("white cats").performIdentifierAction(R.id.menu_yt, 0);
        idle();
        assertEquals("https://www.youtube.com/results?search_query=white%20cats", web(page).getLastLoadedUrl());
    }
}
