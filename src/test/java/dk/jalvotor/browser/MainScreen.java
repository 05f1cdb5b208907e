package dk.jalvotor.browser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.tasks.suggestion.ggl.SuggestionGoogleTask;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the main screen as Robolectric builds it, and the taps a person makes on it.
 */
public class MainScreen {

    public final MainActivity activity;
    public final UIController ui;

    public MainScreen() {
        // Text put in the URL bar asks for suggestions; nothing listens on this local port.
        SuggestionGoogleTask.SUGGESTION_URL = "http://127.0.0.1:9/s?q=";
        // The home page fetches news as it starts; nothing listens here either.
        GoogleNewsListFetcher.url = "http://127.0.0.1:9/";
        // App seeds its first run (Root folder, dial) on a background thread.
        settle(() -> !new CPM(RuntimeEnvironment.getApplication()).isFirstRun());
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ui = activity.getUiController();
        idle();
    }

    public Tab tab() {
        return ui.getTab();
    }

    public static ShadowWebView web(Tab tab) {
        return shadowOf(tab.getWebView());
    }

    /**
     * Loads the URL in the tab and plays the page's start and finish as WebView reports them.
     */
    public static void visit(Tab tab, String url) {
        tab.loadUrl(url);
        idle();
        web(tab).getWebViewClient().onPageStarted(tab.getWebView(), url, null);
        web(tab).getWebViewClient().onPageFinished(tab.getWebView(), url);
    }

    /**
     * Runs the main looper until the condition holds; background work gets real time.
     */
    public static void settle(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * 20 ms on the main looper; CustomWebView hands each load over 10 ms later.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * ButterKnife's click listeners take no second click until the main looper has run.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the row at position in the latest list dialog.
     */
    public static void choose(int position) {
        ListView list = dialog().findViewById(R.id.ListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Taps yes or no in the latest yes/no dialog.
     */
    public static void answer(boolean yes) {
        click(dialog().findViewById(yes ? R.id.YesButton : R.id.NoButton));
    }

    /**
     * Runs the main looper; CustomWebView hands a load to the web view 10 ms later.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the URL in the current tab, as the web view would report the page.
     */
    public Tab page(String url, String title) {
        Tab tab = ui.getTab();
        tab.loadUrl(url);
        idle(20);
        WebView view = tab.getWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        idle(20);
        return tab;
    }

    public static PageShadow pageShadow(Tab tab) {
        return Shadow.extract(tab.getWebView());
    }

    /**
     * The engine's find and save-archive calls, which Robolectric's web view leaves out.
     */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        public String found;
        public int next, previous;
        public boolean cleared;

        @Implementation
        protected void findAllAsync(String find) {
            found = find;
        }

        @Implementation
        protected void findNext(boolean forward) {
            if (forward) next++; else previous++;
        }

        @Implementation
        protected void clearMatches() {
            cleared = true;
        }

        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            try (FileOutputStream out = new FileOutputStream(basename)) {
                out.write("<html>saved</html>".getBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            callback.onReceiveValue(basename);
        }
    }
}
