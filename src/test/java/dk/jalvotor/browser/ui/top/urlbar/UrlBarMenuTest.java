/*
 * Loads one page into a MainScreen under PageShadow, then taps each URL-bar menu item and checks
 * its effect in the database, in sent intents, in the WebView shadow or on screen. `tap` opens the
 * menu through its top-bar icon, clicks the item and requires the menu to close again. `label`
 * opens the menu and reads an item's text, which lets a test see a toggle flip. `choose` answers
 * whatever list dialog an item opened last. Each test gets a fresh screen and page from `start`,
 * but the block-page test uses a separate site because its block list outlives the test.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.SavedPagesActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.db.LinkOptionManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.models.SavedPageItem;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.File;
import java.util.List;

import static dk.jalvotor.browser.MainScreen.click;
import static dk.jalvotor.browser.MainScreen.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each item of the URL-bar menu on a loaded page, tapped as a person would: menu icon, then item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreen.PageShadow.class)
public class UrlBarMenuTest {

    /**
     * Every test except the block-page one loads this page, titled "Example", and most checks
     * compare against it.
     */
    private static final String URL = "http://example.com/";

    private MainScreen screen;
    private UIController ui;
    private UrlBarMenu menu;
    private Tab tab;

    @Before
    public void start() {
        screen = new MainScreen();
        ui = screen.ui;
        menu = ui.mUrlBarMenu;
        // The tab is loaded with both a URL and a page title, and several items copy that title
        // into what they store.
        tab = screen.page(URL, "Example");
    }

    /**
     * The menu must be shown after the icon click and hidden after the item click, so any item
     * that leaves the menu open fails here.
     */
    private void tap(UrlBarMenuListItem item) {
        click(ui.topBar.findViewById(R.id.ShowUrlBarMenuIcon));
        assertTrue(menu.isShown());
        click(item);
        assertFalse(menu.isShown());
    }

    /**
     * Unlike `tap`, this leaves the menu open, which the bookmark test relies on to click the item
     * again straight away.
     */
    private String label(UrlBarMenuListItem item) {
        click(ui.topBar.findViewById(R.id.ShowUrlBarMenuIcon));
        return item.mTextView.getText().toString();
    }

    /**
     * Clicks position `position`, also used as the item id, in the list of the newest dialog.
     */
    private void choose(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, position, position);
    }

    @Test
    public void addToHomeAddsADialTileWithTitleAndIcon() {
        // A 16×16 favicon is delivered through the page's WebChromeClient before the tap, so the
        // new tile has a bitmap to store.
        shadowOf(tab.getWebView()).getWebChromeClient().onReceivedIcon(tab.getWebView(), Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        tap(menu.mUrlBarMenuAddToHome);
        // The tile is looked up by its URL column and must carry the page title as its name.
        DialItem tile = DialItem.find(DialItem.class, "URL = ?", URL).get(0);
        assertEquals("Example", tile.getName());
        assertNotNull(tile.getBitmap());
        // Checks the number of dial items the home view holds after the tile is added.
        assertEquals(8, ui.homeView.getDialViewItemsManager().size());
    }

    @Test
    public void saveForOfflineSavesAFileThatListsAndOpens() {
        tap(menu.mUrlBarMenuSaveForOffline);
        SavedPageItem saved = SavedPageItem.first(SavedPageItem.class);
        assertEquals("Example", saved.getTitle());
        assertEquals(URL, saved.getUrl());
        assertTrue(new File("/" + saved.getPath()).exists());

        SavedPagesActivity list = Robolectric.setupActivity(SavedPagesActivity.class);
        ((ListView) list.findViewById(R.id.ListView)).getChildAt(0).performClick();
        MainScreen.idle(20);
        assertEquals("file:///" + saved.getPath(), web(ui.getTab()).getLastLoadedUrl());
    }

    @Test
    public void addToLauncherAsksForAShortcutToThePage() {
        tap(menu.mUrlBarMenuAddToLauncher);
        List<Intent> sent = shadowOf(screen.activity.getApplication()).getBroadcastIntents();
        // The last broadcast is the launcher's install-shortcut request, named after the page
        // title and wrapping an intent whose data is the page URL.
        Intent request = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", request.getAction());
        assertEquals("Example", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(URL, ((Intent) request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
    }

    @Test
    public void bookmarkAddsThenRemoves() {
        tap(menu.mUrlBarMenuBookmark);
        // Tapping Bookmark opens the bookmark layout, and its AddButton is what stores the row.
        click(ui.mBookmarkLayout.findViewById(R.id.BookmarkItemOperationsLayout).findViewById(R.id.AddButton));
        assertEquals(1, BookmarkItem.find(BookmarkItem.class, "URL = ?", URL).size());
        assertEquals(screen.activity.getString(R.string.url_bar_menu_remove_bookmark), label(menu.mUrlBarMenuBookmark));

        // The menu is still open from `label`, so this second click on the same item removes the
        // bookmark and the label flips back.
        click(menu.mUrlBarMenuBookmark);
        assertEquals(0, BookmarkItem.find(BookmarkItem.class, "URL = ?", URL).size());
        assertEquals(screen.activity.getString(R.string.url_bar_menu_bookmark), label(menu.mUrlBarMenuBookmark));
    }

    @Test
    public void newTabOptionsSetHowLinksOfTheSiteOpen() {
        tap(menu.mUrlBarMenuNewTabOptions);
        // Two list choices are made in turn; afterwards the tab and any other URL on example.com
        // use LIKE_OPTION_NEW_TAB_BACKGROUND.
        choose(1);
        choose(1);
        assertEquals("LIKE_OPTION_NEW_TAB_BACKGROUND", tab.getLinkOption());
        assertEquals("LIKE_OPTION_NEW_TAB_BACKGROUND", LinkOptionManager.getOptionForDomain("http://example.com/other"));
    }

    @Test
    public void blockThisPageBlocksTheSiteAndClosesTheTab() {
        // A site of its own: the block list outlives the test.
        tab = screen.page("http://spam.test/", "Spam");
        tap(menu.mUrlBarMenuBlockThisPage);
        // Blocking covers the whole site, so another path on the same host is reported blocked.
        assertTrue(AdBlockManager.getInstance().isBlocked("http://spam.test/other"));
        assertNull(ui.tabsController.getTabById(tab.getTabId()));
        // After the tab closes, the bubble dialog is left visible with the site_is_blocked text.
        assertEquals(View.VISIBLE, ui.mBubbleDialog.getVisibility());
        assertEquals(screen.activity.getString(R.string.site_is_blocked),
                ((TextView) ui.mBubbleDialog.findViewById(R.id.TextView)).getText().toString());
    }

    @Test
    public void shareCanBeBroughtOnScreenAndSendsThePageUrl() {
        click(ui.topBar.findViewById(R.id.ShowUrlBarMenuIcon));
        UrlBarMenuListItem share = menu.mUrlBarMenuShare;
        // The menu is opened without `tap`; Share is asked to scroll fully into view before it is
        // checked and clicked.
        share.requestRectangleOnScreen(new Rect(0, 0, share.getWidth(), share.getHeight()), true);
        MainScreen.idle();
        Rect shown = new Rect();
        assertTrue(share.getGlobalVisibleRect(shown));
        // The visible rectangle must be as tall as the item, which means no part of Share is
        // clipped.
        assertEquals(share.getHeight(), shown.height());
        click(share);
        // The next started activity is a chooser whose wrapped intent carries the page URL as its
        // text.
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void translateLoadsThePageThroughTheTranslatorInTheAppLanguage() {
        tap(menu.mUrlBarMenuTranslate);
        MainScreen.idle(20);
        assertEquals("https://translate.google.com/translate?sl=auto&tl=" + ui.getCpm().getLang() + "&hl=en&u=http%3A%2F%2Fexample.com%2F",
                web(tab).getLastLoadedUrl());
    }

    @Test
    public void desktopModeSwitchesTheUserAgentAndReloads() {
        tap(menu.mUrlBarDesktopMode);
        assertTrue(tab.isDesktopMode());
        // Desktop mode swaps in a user agent containing "X11" and reloads the page exactly once;
        // the item then offers mobile mode.
        assertTrue(tab.getWebView().getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, web(tab).getReloadInvocations());
        assertEquals(screen.activity.getString(R.string.url_bar_menu_mobile_mode), label(menu.mUrlBarDesktopMode));
    }
}
