/*
 * Drives the long-press menus through a MainScreen. A held touch on the page's WebView with a
 * faked hit-test result opens the link or image menu, and a long click on the URL bar opens that
 * bar's menu. Each test then picks a row by index and checks the resulting tab, clipboard, share
 * intent or saved file. The PressedWebView shadow supplies the href that WebView would report for
 * the pressed node.
 */
package dk.jalvotor.browser.managers.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import static android.webkit.WebView.HitTestResult.IMAGE_TYPE;
import static android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Long-press menus on a page's link or image, and on the URL bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LongPressMenusTest.PressedWebView.class)
public class LongPressMenusTest {

    /**
     * Serves both as the href from the shadow and as the hit-test extra, so every link-menu action
     * can be checked against one value.
     */
    private static final String LINK = "http://link.example/story";

    /**
     * WebView answers the long-press request with the link under the finger, null on a bare image.
     */
    @Implements(WebView.class)
    public static class PressedWebView extends ShadowWebView {
        /**
         * Static so longPress can set it before each press; it keeps its value until the next
         * press changes it.
         */
        static String href;

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            // Replies as WebView does: the href goes into the message's data bundle under the key
            // url, and the message goes back to its handler.
            msg.getData().putString("url", href);
            msg.sendToTarget();
        }
    }

    private MainScreen s;
    private Tab page;

    @Before
    public void openPage() {
        s = new MainScreen();
        page = s.tab();
        visit(page, "http://page.example/");
    }

    /**
     * Holds a finger on the page over an element of the given hit-test type, then picks a menu row.
     */
    private void longPress(String href, int type, String extra, int choice) {
        // Brings the page tab to the front first, since earlier choices in the same test may have
        // made another tab current.
        s.ui.onTabSwitch(page.getTabId());
        PressedWebView.href = href;
        // The hit-test type decides the menu: SRC_ANCHOR_TYPE gives the link menu and IMAGE_TYPE
        // the image menu, with extra as the link or image URL.
        web(page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        long now = SystemClock.uptimeMillis();
        page.getWebView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advancing the main looper one second while the finger is still down lets the long-press
        // timeout fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.getWebView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        choose(choice);
        idle();
    }

    private String clipboard() {
        // Reads the text of the first item in the primary clip.
        return ((ClipboardManager) s.activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void linkMenuOpensInNewBackgroundAndIncognitoTabs() {
        // Row 0 opens the link in a new tab that becomes current and loads LINK.
        longPress(LINK, SRC_ANCHOR_TYPE, LINK, 0);
        assertEquals(LINK, web(s.tab()).getLastLoadedUrl());

        // Row 1 opens a background tab: the page stays current, the count reaches 3 (page, the tab
        // from row 0, this one), and a bubble offers to open it.
        longPress(LINK, SRC_ANCHOR_TYPE, LINK, 1);
        assertSame(page, s.tab());
        assertEquals(3, s.ui.tabsController.getTabsCount());
        assertEquals(s.activity.getString(R.string.click_to_open_tab),
                ((TextView) s.ui.mBubbleDialog.findViewById(R.id.TextView)).getText().toString());

        // Row 2 opens LINK in a new incognito tab, which becomes current.
        longPress(LINK, SRC_ANCHOR_TYPE, LINK, 2);
        assertTrue(s.tab().isIncognito());
        assertEquals(LINK, web(s.tab()).getLastLoadedUrl());
    }

    @Test
    public void linkMenuCopiesAndShares() {
        // Row 3 copies the link. Row 4 shares it through a chooser, whose wrapped intent carries
        // the link as EXTRA_TEXT.
        longPress(LINK, SRC_ANCHOR_TYPE, LINK, 3);
        assertEquals(LINK, clipboard());

        longPress(LINK, SRC_ANCHOR_TYPE, LINK, 4);
        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageMenuOpensTabsCopiesAndSavesThroughOdm() throws Exception {
        // A local HTTP server on a free port serves a 4-byte body for cat.png, giving the save
        // action a real download.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.png", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
        try {
            // Image menu rows: 0 opens a new tab, 1 a background tab, 3 copies the URL and 2 saves
            // the image.
            longPress(null, IMAGE_TYPE, image, 0);
            assertEquals(image, web(s.tab()).getLastLoadedUrl());
            longPress(null, IMAGE_TYPE, image, 1);
            assertSame(page, s.tab());
            assertEquals(3, s.ui.tabsController.getTabsCount());
            longPress(null, IMAGE_TYPE, image, 3);
            assertEquals(image, clipboard());

            longPress(null, IMAGE_TYPE, image, 2);
            // The image is saved in external storage under the URL's last path segment, and settle
            // waits until the file holds all 4 bytes.
            File saved = new File(Environment.getExternalStorageDirectory(), "cat.png");
            settle(() -> saved.length() == 4);
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void urlBarMenuPastesPastesAndGoesAndCopies() {
        // URL bar menu rows: 0 pastes, 1 pastes and goes, 2 copies.
        EditText bar = s.ui.topBar.getUrlBar().mUrlEditText;
        s.ui.copyToClipboard("http://pasted.example/");
        bar.performLongClick();
        choose(0);
        assertEquals("http://pasted.example/", bar.getText().toString());

        bar.performLongClick();
        // Paste and go fills the bar from the clipboard and loads that URL in the current page.
        choose(1);
        idle();
        assertEquals("http://pasted.example/", web(page).getLastLoadedUrl());

        // Copy takes what is in the bar, here typed text, not the URL the page has loaded.
        bar.setText("http://typed.example/");
        bar.performLongClick();
        choose(2);
        assertEquals("http://typed.example/", clipboard());
    }
}
