/*
 * Serves a fake news page and a failing endpoint from a local HTTP server, points the news
 * fetcher's static URL at it, and starts the main activity so the home view loads the stories.
 * startWithNews waits for dial items and rows, then measures and lays out the list tall enough
 * that every row has a bound view holder. The tests read those rows and tap one to open its story
 * in a new tab. They also run a separate fetcher against the failing path to check that the rows
 * are left as they were.
 */
package dk.jalvotor.browser.ui.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsCallBack;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's news rows, fed by a news page served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    private HttpServer server;
    private String base;
    private MainActivity activity;
    private UIController ui;

    @Before
    public void serveNews() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads base at request time, so it uses the address set after start.
        server.createContext("/news", exchange -> {
            StringBuilder page = new StringBuilder("<html><body><div st=\"1\">");
            // Twelve stories, each with a source span and a time span; story i links to /s
            // followed by i.
            for (int i = 1; i <= 12; i++) {
                String meta = "<div><div><span>Source " + i + "</span><span>" + i + " min</span></div></div>";
                // Odd items have a picture, which comes first and moves the title to the second link.
                page.append(i % 2 == 1
                        ? "<div cid=\"" + i + "\"><a href=\"" + base + "/s" + i + "\"><img src=\"" + base + "/p\"></a>" + meta + "<a>Story " + i + "</a></div>"
                        : "<div cid=\"" + i + "\">" + meta + "<a href=\"" + base + "/s" + i + "\">Story " + i + "</a></div>");
            }
            send(exchange, 200, page + "</div></body></html>");
        });
        // Always answers 500 and is used by the failed-fetch test.
        server.createContext("/fail", exchange -> send(exchange, 500, "down"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The URL is static, so every fetcher created later, including the home view's, reads from
        // this server.
        GoogleNewsListFetcher.url = base + "/news";
    }

    @After
    public void stop() {
        // The fetch is cancelled before the server stops; ui is null if a test failed before the
        // activity was built.
        if (ui != null) ui.homeView.cancelNewsFetch();
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        // The length sent is in bytes, so it stays right for non-ASCII text.
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void settle(BooleanSupplier condition) {
        // Each round advances the main looper by 20 ms and also sleeps 20 ms, as the fetch runs on
        // a real thread; 250 rounds give about five seconds before the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts the browser, waits for the first-run seeding and the news, and lays out every row:
     * dial, rate-us, then the twelve stories.
     */
    private RecyclerView startWithNews() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ui = activity.getUiController();
        // Seven dial items and fourteen data rows mark both the first-run seeding and the news as
        // loaded.
        settle(() -> ui.homeView.getDialViewItemsManager().size() == 7 && ui.homeView.dataList.size() == 14);
        RecyclerView rows = ui.homeView.findViewById(R.id.RecyclerView);
        // RecyclerView binds only the rows that fit, so a 50000-pixel height gives every row a
        // view holder for findViewHolderForAdapterPosition.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 50000);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    private static String text(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.TextView)).getText().toString();
    }

    @Test
    public void newsRowsFollowThePageWithTheBannerAtEveryTenthRow() {
        RecyclerView rows = startWithNews();

        for (int position = 2; position < 14; position++) {
            View row = rows.findViewHolderForAdapterPosition(position).itemView;
            if (position == 10) {
                assertEquals(activity.getString(R.string.thanks_for_using_aon), text(rows, position));
                continue;
            }
            // Outside the banner position, row p shows story p - 1, so row 4 shows Story 3.
            int story = position - 1;
            assertEquals("Story " + story, text(rows, position));
            // The two meta spans are joined with a dash.
            assertEquals("Source " + story + " - " + story + " min",
                    ((TextView) row.findViewById(R.id.SourceTextView)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.ImageView)).getDrawable());
        }
    }

    @Test
    public void tappedNewsRowOpensItsStoryInATabThatBackCloses() {
        RecyclerView rows = startWithNews();
        Tab home = ui.getTab();

        // Row 4 holds Story 3, so its link /s3 should load in a new tab.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(2, ui.tabsController.getTabsCount());
        assertEquals(base + "/s3", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());

        // Back closes the story tab and returns to the home tab.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ui.tabsController.getTabsCount());
        assertSame(home, ui.getTab());
    }

    @Test
    public void failedFetchLeavesTheRowsAsTheyWere() {
        startWithNews();
        HomeView homeView = ui.homeView;
        ArrayList<Object> before = new ArrayList<>(homeView.dataList);
        // A one-element array lets the anonymous callback set the flag.
        boolean[] failed = {false};
        GoogleNewsListFetcher fetcher = new GoogleNewsListFetcher();
        fetcher.setNewsCallBack(new NewsCallBack() {
            @Override
            public void onNewsLoaded(String type, ArrayList<NewsModel> news) {
                // Both outcomes are forwarded to the home view, so its own handling is what gets
                // checked.
                homeView.onNewsLoaded(type, news);
            }

            @Override
            public void onNewsError(String type) {
                homeView.onNewsError(type);
                failed[0] = true;
            }
        });
        // The /fail path answers 500, which ends in onNewsError.
        fetcher.fetch(base + "/fail");
        settle(() -> failed[0]);
        fetcher.cancel();

        assertEquals(before, homeView.dataList);
        // The adapter still reports the fourteen rows.
        assertEquals(14, homeView.homeViewAdapter.getItemCount());
    }
}
