package dk.jalvotor.browser;

import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the menu tests use it: MainActivity started once the app's first run is done.
 */
public class MainScreen {

    public final MainActivity activity;
    public final UIController ui;

    public MainScreen() {
        // The app seeds its first run (Root folder, dial) on a background thread.
        CPM cpm = new CPM(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && cpm.isFirstRun(); i++) {
            idle(10);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ui = activity.getUiController();
        idle(10);
    }

    /**
     * ButterKnife's click listeners take no second click until the main looper has run.
     */
    public static void click(View view) {
        view.performClick();
        idle(0);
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

    public static PageShadow web(Tab tab) {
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
