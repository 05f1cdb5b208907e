/*
 * Robolectric tests of DownloadsActivity that drive real downloads through ODM against a local
 * HTTP server. The server answers any path with SIZE zero bytes and honours a Range start with a
 * 206 partial response. A first full request to "/slow" stalls until the release latch opens, so
 * that download stays in the running list long enough to be paused, resumed or removed. Each test
 * starts downloads and polls the database through column, count and waitUntil while idling the
 * main looper. It then builds the activity and checks rows, icons, menu actions and files on disk.
 */
package dk.jalvotor.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.odm.ODM;
import dk.jalvotor.odm.ODMDatabase;
import dk.jalvotor.odm.ODMUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Full body length, 40000 bytes. It is also what the completed rows and finished files must
     * show.
     */
    private static final int SIZE = 40000;
    private HttpServer server;
    private String base;
    /** "/slow" sends a quarter, pauses, another quarter, then waits for this before the rest. */
    private final CountDownLatch release = new CountDownLatch(1);
    private ODM odm;
    private ODMDatabase db;
    private String dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                // Keeps only the digits of the header, so "bytes=20000-" gives a start offset of
                // 20000.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The declared length is whatever remains from the start offset, e.g. 20000 for a
                // resume at 20000.
                ex.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
                OutputStream out = ex.getResponseBody();
                try {
                    // Only a first, unranged request to /slow stalls, and only while the latch is
                    // closed. Ranged resumes and later requests are served straight through.
                    if (ex.getRequestURI().getPath().equals("/slow") && range == null && release.getCount() > 0) {
                        out.write(new byte[SIZE / 4]);
                        out.flush();
                        // The pause lets the client record progress above zero with the first
                        // quarter in, before the second quarter arrives.
                        Thread.sleep(600);
                        out.write(new byte[SIZE / 4]);
                        out.flush();
                        release.await(20, TimeUnit.SECONDS);
                        // The rest is sent from the halfway point, so the body still totals SIZE:
                        // 10000 + 10000 + 20000.
                        from = SIZE / 2;
                    }
                    out.write(new byte[SIZE - from]);
                } catch (Exception e) {
                    // the client went away
                }
                ex.close();
            }
        });
        // A cached pool lets a stalled /slow handler run alongside other requests. Without an
        // executor, HttpServer would serve them one after another on its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // Clears ODMDatabase's singleton by reflection, so its database is created for this test's
        // Robolectric application rather than kept from an earlier test.
        Field f = ODMDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        odm = ODM.getInstance();
        odm.init(app);
        db = ODMDatabase.getInstance(app);
        ThemeController.getInstance().init(app);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        dir = tmp.getRoot().getPath();
    }

    @After
    public void tearDown() {
        // The latch is opened before the server stops, freeing any handler still waiting on it.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void runningListShowsProgressAndPausesAndResumes() throws Exception {
        final String did = odm.download(dir, "movie.mp4", base + "/slow");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first quarter to be recorded. The handler then holds the download
                // in the running state until release.
                return column(did, "progress") > 0;
            }
        });
        DownloadsActivity activity = Robolectric.setupActivity(DownloadsActivity.class);
        ListView running = (ListView) activity.findViewById(R.id.ListViewRunning);
        assertEquals(View.GONE, activity.findViewById(R.id.TextViewNoRunningDownloads).getVisibility());

        View row = running.getAdapter().getView(0, null, running);
        assertEquals(column(did, "progress"), ((ProgressBar) row.findViewById(R.id.ProgressBar)).getProgress());
        // The size text must end with the total, in the same format ODMUtils gives SIZE.
        assertTrue(text(row, R.id.SizeTextView).endsWith("/" + ODMUtils.getSizeString(SIZE)));
        assertEquals(R.drawable.icon_audio, icon(row, R.id.ImageView));
        assertEquals(R.drawable.icon_pause, icon(row, R.id.PauseOrResumeIcon));

        // Tapping pause and running the looper must turn the icon into the resume arrow on a
        // freshly built row.
        row.findViewById(R.id.PauseOrResumeIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = running.getAdapter().getView(0, null, running);
        assertEquals(R.drawable.icon_right_arrow, icon(row, R.id.PauseOrResumeIcon));

        // Opening the latch first lets every later /slow request run straight through, so the
        // resumed download can finish.
        release.countDown();
        row.findViewById(R.id.PauseOrResumeIcon).performClick();
        final ListView all = (ListView) activity.findViewById(R.id.ListViewAll);
        // Done once the download has moved from the running list to the completed list.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getCount() == 1;
            }
        });
        assertEquals(0, running.getAdapter().getCount());
        // The file must hold all SIZE bytes: the part written before the pause plus the resumed
        // rest.
        assertEquals(SIZE, new File(dir, "movie.mp4").length());
    }

    @Test
    public void runningRowMenuDownloadsAgainOrDeletes() throws Exception {
        final String again = odm.download(dir, "again.bin", base + "/slow");
        final String gone = odm.download(dir, "gone.bin", base + "/slow");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return column(again, "progress") > 0 && column(gone, "progress") > 0;
            }
        });
        DownloadsActivity activity = Robolectric.setupActivity(DownloadsActivity.class);
        ListView running = (ListView) activity.findViewById(R.id.ListViewRunning);

        // rows are newest first
        chooseFromMenu(running.getAdapter().getView(0, null, running), 1);
        // Item 1 removed gone.bin, the newer row, from the list and from disk.
        assertEquals(1, running.getAdapter().getCount());
        assertFalse(new File(dir, "gone.bin").exists());

        // Item 0 on the remaining row, again.bin, starts that download again.
        chooseFromMenu(running.getAdapter().getView(0, null, running), 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return column(again, "progress") > 0;
            }
        });
        // Releasing the latch lets the stalled transfer finish, after which filesize and dltotal
        // both reach SIZE.
        release.countDown();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return column(again, "filesize") == SIZE && column(again, "dltotal") == SIZE;
            }
        });
        assertEquals(SIZE, new File(dir, "again.bin").length());
    }

    @Test
    public void completedListShowsFiveThenAllAndOffersOpenAndDelete() throws Exception {
        for (int i = 0; i < 6; i++) {
            // No file name is given, so the titles asserted below, docN.pdf, come from the URL.
            odm.download(dir, null, base + "/files/doc" + i + ".pdf");
        }
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A large limit makes sure every completed row is counted.
                return count(db.getCompletedDownloadCursor(9999)) == 6 && count(db.getRunningDownloadCursor()) == 0;
            }
        });
        DownloadsActivity activity = Robolectric.setupActivity(DownloadsActivity.class);
        ListView all = (ListView) activity.findViewById(R.id.ListViewAll);
        // Only five completed rows show until Show all is tapped, which also hides the button.
        assertEquals(5, all.getAdapter().getCount());
        View row = all.getAdapter().getView(0, null, all);
        assertTrue(text(row, R.id.TitleTextView).matches("doc\\d\\.pdf"));
        assertEquals(ODMUtils.getSizeString(SIZE), text(row, R.id.SizeTextView));
        assertEquals(R.drawable.icon_pdf, icon(row, R.id.ImageView));

        activity.findViewById(R.id.ShowAllDownloadsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, all.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ShowAllDownloadsButton).getVisibility());

        // Captures row 0's file before acting on it. The same top row is opened with item 0 and
        // then deleted with item 1.
        File first = new File(dir, text(row, R.id.TitleTextView));
        chooseFromMenu(row, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening must send a VIEW intent carrying the file's file URI.
        assertEquals(Uri.fromFile(first), open.getData());

        chooseFromMenu(all.getAdapter().getView(0, null, all), 1);
        // Deleting with all rows shown drops the count from six to five and removes the file.
        assertEquals(5, all.getAdapter().getCount());
        assertFalse(first.exists());
    }

    @Test
    public void failedRowInAReusedCompletedRowTakesNoTapOrLongPress() throws Exception {
        // done.pdf completes first, so the failed download below becomes the newer row, at
        // position 0.
        odm.download(dir, null, base + "/files/done.pdf");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(db.getCompletedDownloadCursor(9999)) == 1 && count(db.getRunningDownloadCursor()) == 0;
            }
        });
        // Nothing listens on port 1, so this download ends up in the completed list as a failure.
        odm.download(dir, null, "http://127.0.0.1:1/failed.pdf");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(db.getCompletedDownloadCursor(9999)) == 2 && count(db.getRunningDownloadCursor()) == 0;
            }
        });
        DownloadsActivity activity = Robolectric.setupActivity(DownloadsActivity.class);
        ListView all = (ListView) activity.findViewById(R.id.ListViewAll);
        // Row 1, the successful download, is built first and passed in as convertView for row 0.
        // The adapter therefore reuses a completed row's view for the failed download.
        View row = all.getAdapter().getView(0, all.getAdapter().getView(1, null, all), all);
        assertEquals("failed.pdf", text(row, R.id.TitleTextView));
        // Attaches the row to a parent before the wrapper is tapped.
        new FrameLayout(activity).addView(row);
        // performClick and performLongClick return false when no listener handled the event, so
        // the failed row must handle neither.
        assertFalse(row.findViewById(R.id.Wrapper).performClick());
        assertFalse(row.findViewById(R.id.Wrapper).performLongClick());
    }

    /**
     * Long-presses the row's Wrapper, runs the looper so the dialog's list has children, and
     * clicks the given menu item. The looper runs once more so the action's effects are visible.
     */
    private void chooseFromMenu(View row, int position) {
        row.findViewById(R.id.Wrapper).performLongClick();
        CustomListDialog menu = (CustomListDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) menu.findViewById(R.id.ListView);
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the row count and closes the cursor, so repeated polling leaves no cursor open.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads one integer column from the download's row, or -1 when no row has that did, e.g. after
     * a delete.
     */
    private int column(String did, String name) {
        Cursor c = db.getDownloadCursor(did);
        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(name)) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Polls every 20 ms for up to 15 seconds and idles the main looper each round so posted UI
     * updates run. Past the deadline it fails with "timed out".
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
