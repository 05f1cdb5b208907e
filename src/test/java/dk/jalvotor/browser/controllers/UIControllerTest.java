/*
 * Tests the main screen end to end through MainActivity and UIController under Robolectric. Before
 * each test, a local HTTP server on a free loopback port answers suggestion requests, and both the
 * suggestion and news URLs are pointed at it. After each test, the news fetch is cancelled and the
 * server is stopped. start launches the activity and waits until the dial holds 7 items. settle,
 * load, click and go advance the main looper by set steps, because loads, clicks and Enter are
 * handled in posted work. The tests drive the URL bar, suggestions, tabs, bottom bar, dial,
 * broadcasts and web view client callbacks, then check what the tab's web view last loaded.
 */
package dk.jalvotor.browser.controllers;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.models.HistoryItem;
import dk.jalvotor.browser.tasks.suggestion.ggl.SuggestionGoogleTask;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.top.widget.ReloadOrStopButton;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, through MainActivity and UIController as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class UIControllerTest {

    /**
     * Kept so a test can pause, stop and destroy the activity and then start a new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private UIController ui;
    private HttpServer server;

    /**
     * Every test types into the URL bar or could, so the suggestion service is always local.
     */
    @Before
    public void startSuggestionServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the URLs are
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s", exchange -> {
            // The body has the query first and the list of suggestions second; the suggestion test
            // expects both strings as rows.
            byte[] body = "[\"new\",[\"news today\",\"new york\"]]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Static fields, so every later request in the process goes to this server until they are
        // set again.
        SuggestionGoogleTask.SUGGESTION_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/s?client=test";
        // The home page fetches news on start; here it gets a 404 and keeps no news rows.
        GoogleNewsListFetcher.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news";
    }

    @After
    public void stopSuggestionServer() {
        // ui is null if start never ran; the news fetch is cancelled before the server stops.
        if (ui != null) ui.homeView.cancelNewsFetch();
        server.stop(0);
    }

    private void start(Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ui = activity.getUiController();
        // App seeds the first run on a background thread, then the dial reloads.
        settle(() -> ui.homeView.getDialViewItemsManager().size() == 7);
    }

    /**
     * Runs the main looper until the condition holds; background work and timers get real time.
     */
    private static void settle(BooleanSupplier condition) {
        // Checks the condition after each round and gives up after 250 rounds, about 5 s of real
        // sleep and 5 s of looper time, then fails on the last assert.
        int i = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Real time for work on other threads, which the looper clock does not move.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!condition.getAsBoolean() && ++i < 250);
        assertTrue(condition.getAsBoolean());
    }

    private ShadowWebView web(Tab tab) {
        return shadowOf(tab.getWebView());
    }

    /**
     * CustomWebView hands a load to the web view 10 ms later.
     */
    private void load(Tab tab, String url) {
        tab.loadUrl(url);
        // 20 ms covers the 10 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * ButterKnife's click listeners take no second click until the main looper has run.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String text) {
        click(ui.topBar.getUrlBar().mUrlEditText);
        ui.topBar.getUrlBar().mUrlEditText.setText(text);
    }

    private void go() {
        // Only the key-down event is sent; idling 20 ms lets the resulting load run.
        ui.topBar.getUrlBar().mUrlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void firstStartSeedsShowsHomeAndTutorialAndStoresChoices() {
        start(new Intent(Intent.ACTION_MAIN));

        // The first run stores a root bookmark with id 1 and 7 dial items.
        assertEquals("Root", BookmarkItem.findById(BookmarkItem.class, 1L).getName());
        assertEquals(7, DialItem.count(DialItem.class));
        assertEquals(View.VISIBLE, ui.topBar.getVisibility());
        assertEquals(View.VISIBLE, ui.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, ui.homeView.getVisibility());
        // The dial's adapter holds one more item than the 7 stored dial rows.
        assertEquals(8, ui.homeView.dialView.getAdapter().getItemCount());
        assertTrue(ui.getTab().isHome());

        assertEquals(View.VISIBLE, ui.mFirstRunTutorialView.getVisibility());
        ((SwitchButton) ui.mFirstRunTutorialView.findViewById(R.id.SwitchButtonTabsOnTop)).setChecked(false);
        // The tutorial's restart button stores the switch's state and marks the tutorial as shown.
        click(ui.mFirstRunTutorialView.findViewById(R.id.ButtonRestart));
        CPM cpm = new CPM(activity);
        assertFalse(cpm.isShowTabsListLikeChromeEnabled());
        assertTrue(cpm.isTutorialShowed());
    }

    @Test
    public void urlBarLoadsUrlOrSearchesWords() {
        start(new Intent(Intent.ACTION_MAIN));
        Tab tab = ui.getTab();

        type("example.com");
        go();
        assertEquals("http://example.com", web(tab).getLastLoadedUrl());
        assertFalse(tab.isHome());
        // The test fires the client's page-start callback itself; the URL bar then shows that URL.
        web(tab).getWebViewClient().onPageStarted(tab.getWebView(), "http://example.com", null);
        assertEquals("http://example.com", ui.topBar.getUrlBar().mUrlEditText.getText().toString());

        type("hello world");
        go();
        assertEquals(ui.getCpm().getSearchEngineUrl() + "hello%20world", web(tab).getLastLoadedUrl());
        type("fish & chips #1");
        go();
        // Space, & and # are percent-encoded, so & and # stay part of the query instead of
        // starting a new parameter or a fragment.
        assertEquals(ui.getCpm().getSearchEngineUrl() + "fish%20%26%20chips%20%231", web(tab).getLastLoadedUrl());
    }

    @Test
    public void suggestionsComeFromHomeHistoryAndServiceAndOpen() {
        start(new Intent(Intent.ACTION_MAIN));
        HistoryItem visited = new HistoryItem();
        visited.setUrl("http://newspaper.example/");
        visited.setTitle("Paper");
        visited.save();
        ListView list = ui.mSuggestionList.findViewById(R.id.ListView);

        // Opening the bar lists the home items.
        click(ui.topBar.getUrlBar().mUrlEditText);
        settle(() -> list.getAdapter().getCount() == 7);

        ui.topBar.getUrlBar().mUrlEditText.setText("new");
        // Three rows for "new": the stored history item and the two strings the server returns.
        settle(() -> list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        // The history row comes first, and the server's strings follow in the order below, not the
        // order of the response body.
        assertEquals("Paper", ((HistoryItem) adapter.getItem(0)).getTitle());
        assertEquals("new york", ((HistoryItem) adapter.getItem(1)).getTitle());
        assertEquals("news today", ((HistoryItem) adapter.getItem(2)).getTitle());

        // Clicking the third row's Wrapper searches for its text with the search engine and hides
        // the list.
        click(adapter.getView(2, null, list).findViewById(R.id.Wrapper));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(ui.getCpm().getSearchEngineUrl() + "news%20today", web(ui.getTab()).getLastLoadedUrl());
        assertEquals(View.GONE, ui.mSuggestionList.getVisibility());
    }

    @Test
    public void enterBeforeTheSuggestionDelayLeavesNoStaleSuggestions() {
        start(new Intent(Intent.ACTION_MAIN));
        ListView list = ui.mSuggestionList.findViewById(R.id.ListView);
        type("new");
        go();
        // Waits 500 ms of real time, so any delayed query for "new" has had time to deliver rows.
        long end = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > end);

        // Only the home items: no suggestion for the text sent with Enter.
        click(ui.topBar.getUrlBar().mUrlEditText);
        settle(() -> list.getAdapter().getCount() == 7);

        // Text typed (the bar's delayed query) empties the rows shown before its results arrive.
        ui.mSuggestionList.query("new");
        // Right after query the list is empty, before any result can arrive.
        assertEquals(0, list.getCount());
    }

    @Test
    public void tabsOpenSwitchCloseAndComeBackOnNextStart() {
        start(new Intent(Intent.ACTION_MAIN));
        Tab first = ui.getTab();
        load(first, "http://example.com/");
        // Puts the page into the web view's back-forward list, which is read back after the
        // restart.
        web(first).pushEntryToHistory("http://example.com/");

        click(ui.mTabsList.findViewById(R.id.NewTabButton));
        click(ui.mTabsList.findViewById(R.id.NewIncognitoTabButton));
        // The first tab plus one normal and one incognito tab; the last one opened is current.
        assertEquals(3, ui.tabsController.getTabsCount());
        assertTrue(ui.getTab().isIncognito());

        ui.onTabSwitch(first.getTabId());
        assertSame(first, ui.getTab());
        // The second argument is false here; with true, closing the last tab below finishes the
        // activity.
        ui.closeTab(ui.tabsController.getTabs().get(2).getTabId(), false);
        assertEquals(2, ui.tabsController.getTabsCount());

        // Stopping saves the tabs; the save file is written on a thread of its own.
        controller.pause().stop();
        File saved = new File(activity.getFilesDir(), "SAVED_TABS.parcel");
        settle(() -> saved.length() > 0);
        controller.destroy();
        // Destroying the activity must leave no receiver registered for dial-item saves.
        shadowOf(activity.getApplication()).assertNoBroadcastListenersOfActionRegistered(activity, Constants.INTENT_DIAL_ITEMS_SAVED);

        start(new Intent(Intent.ACTION_MAIN));
        assertEquals(2, ui.tabsController.getTabsCount());
        // The restored tab waits in the background; a new home tab comes first and is current.
        assertTrue(ui.getTab().isHome());
        Tab restored = ui.tabsController.getTabs().get(1);
        // The restored tab's back-forward list still holds the page pushed before the save.
        assertEquals("http://example.com/", restored.getWebView().copyBackForwardList().getCurrentItem().getUrl());

        // Closing the last tab from back exits.
        ui.closeTab(ui.getTab().getTabId(), true);
        ui.closeTab(restored.getTabId(), true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backForwardHomeReloadStopAndBackClosesPanelFirst() {
        start(new Intent(Intent.ACTION_MAIN));
        Tab tab = ui.getTab();
        load(tab, "http://example.com/");
        web(tab).getWebViewClient().onPageStarted(tab.getWebView(), "http://example.com/", null);

        ReloadOrStopButton button = ui.topBar.getUrlBar().mReloadOrStopButton;
        // After onPageStarted the button is in CANCEL; one click stops loading and turns it to
        // RELOAD, and the next click reloads once.
        assertEquals(ReloadOrStopButton.State.CANCEL, button.getState());
        click(button);
        assertFalse(tab.isLoading());
        assertEquals(ReloadOrStopButton.State.RELOAD, button.getState());
        click(button);
        assertEquals(1, web(tab).getReloadInvocations());

        click(ui.bottomBar.findViewById(R.id.BottomBarHome));
        assertTrue(tab.isHome());
        assertEquals(View.VISIBLE, ui.homeView.getVisibility());
        // Going forward from home shows the page again, so the tab is no longer home.
        click(ui.bottomBar.findViewById(R.id.BottomBarForward));
        assertFalse(tab.isHome());

        click(ui.bottomBar.findViewById(R.id.BottomBarMenu));
        assertTrue(ui.mainMenu.isShowing());
        web(tab).setCanGoBack(true);
        // With the menu open, back closes the menu and does not go back, even though the web view
        // reports that it can.
        activity.onBackPressed();
        assertFalse(ui.mainMenu.isShowing());
        assertEquals(0, web(tab).getGoBackInvocations());
        click(ui.bottomBar.findViewById(R.id.BottomBarBack));
        assertEquals(1, web(tab).getGoBackInvocations());
    }

    @Test
    public void dialTileViewIntentAndSavedPageOpenTheirUrls() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")));
        // A VIEW intent opens its URL in a new tab beside the home tab.
        assertEquals(2, ui.tabsController.getTabsCount());
        assertEquals("http://example.org/", web(ui.getTab()).getLastLoadedUrl());

        ui.onTabSwitch(ui.tabsController.getTabs().get(0).getTabId());
        RecyclerView tiles = ui.homeView.dialView.findViewById(R.id.RecyclerView);
        // Tapping the first dial tile loads its URL in the current tab.
        click(tiles.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("http://google.com", web(ui.getTab()).getLastLoadedUrl());

        // The same broadcast SavedPagesActivity sends when a saved page is opened; it opens the
        // URL in a new tab.
        activity.sendBroadcast(new Intent(Constants.INTENT_LOAD_URL).putExtra("url", "file:///data/page.mht"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(3, ui.tabsController.getTabsCount());
        assertEquals("file:///data/page.mht", web(ui.getTab()).getLastLoadedUrl());
    }

    @Test
    public void visitedPageGoesToHistoryExceptIncognitoAndBlockedSiteCloses() {
        start(new Intent(Intent.ACTION_MAIN));
        // A blocked site in the only tab: it closes, a home tab takes its place, a bubble says why.
        AdBlockManager.getInstance().addUrl("http://blocked.example/");
        Tab blocked = ui.getTab();
        load(blocked, "http://blocked.example/");
        web(blocked).getWebViewClient().onPageFinished(blocked.getWebView(), "http://blocked.example/");
        assertNull(ui.tabsController.getTabById(blocked.getTabId()));
        assertEquals(1, ui.tabsController.getTabsCount());
        assertTrue(ui.getTab().isHome());
        assertEquals(View.VISIBLE, ui.mBubbleDialog.getVisibility());
        assertEquals(activity.getString(R.string.site_is_blocked),
                ((TextView) ui.mBubbleDialog.findViewById(R.id.TextView)).getText().toString());

        visit(ui.getTab(), "http://example.com/");
        // A page seen while saving is off is not recorded when the next one is.
        ui.getCpm().putBoolean("PREF_SAVE_HISTORY", false);
        visit(ui.getTab(), "http://four.example/");
        ui.getCpm().putBoolean("PREF_SAVE_HISTORY", true);
        visit(ui.getTab(), "http://five.example/");
        // Only five.example is recorded; four.example, seen while saving was off, is not.
        assertEquals(0, HistoryItem.find(HistoryItem.class, "URL = ?", "http://four.example/").size());
        assertEquals(1, HistoryItem.find(HistoryItem.class, "URL = ?", "http://five.example/").size());
        // A page in an incognito tab is not recorded.
        visit(ui.tabsController.getTabById(ui.newIncognitoTab()), "http://secret.example/");
        assertEquals(1, HistoryItem.find(HistoryItem.class, "URL = ?", "http://example.com/").size());
        assertEquals(0, HistoryItem.find(HistoryItem.class, "URL = ?", "http://secret.example/").size());
    }

    @Test
    public void mailLinkWithNoMailAppKeepsThePage() {
        start(new Intent(Intent.ACTION_MAIN));
        // Robolectric then fails any start of an activity that no installed app can handle, as a
        // device would.
        shadowOf(activity.getApplication()).checkActivities(true);
        Tab tab = ui.getTab();
        // The app takes over the mailto: link, and with no mail app installed the current tab
        // stays the same.
        assertTrue(web(tab).getWebViewClient().shouldOverrideUrlLoading(tab.getWebView(), "mailto:ann@example.com"));
        assertSame(tab, ui.getTab());
    }

    /**
     * Loads the URL, then fires the client's page-start and page-finish callbacks by hand in that
     * order; the history and blocked-site checks above depend on them.
     */
    private void visit(Tab tab, String url) {
        load(tab, url);
        web(tab).getWebViewClient().onPageStarted(tab.getWebView(), url, null);
        web(tab).getWebViewClient().onPageFinished(tab.getWebView(), url);
    }
}
