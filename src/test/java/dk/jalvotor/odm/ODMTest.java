/*
 * Runs the download manager against a local HTTP server that returns the same 300000-byte body for
 * any path, with two special paths. "/missing" answers 404, and "/slow" stops halfway until
 * `release` opens. The server records every Range header it gets, and a receiver logs every
 * download broadcast, so tests can check how a download resumed and what it announced. Tests start
 * a download, poll its state row with `waitFor`/`waitUntil` while idling the main looper so
 * broadcasts arrive, then compare the saved file with CONTENT byte for byte. The database
 * singleton is reset in setUp so each test sees only its own rows.
 */
package dk.jalvotor.odm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The body every request is served from, whole or from a Range offset.
     */
    private static final byte[] CONTENT = new byte[300000];

    static {
        for (int i = 0; i < CONTENT.length; i++) {
            // Each byte comes from its index, so a byte saved at the wrong offset breaks the array
            // comparison; for example, i = 8 gives 8*31 + 8/7 = 249, stored as the byte -7.
            CONTENT[i] = (byte) (i * 31 + i / 7);
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Filled from server threads and read by the test thread, hence the synchronized add below.
     */
    private final List<String> ranges = new ArrayList<>();
    /** "/slow" sends half of CONTENT, then waits for this before the rest. */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Broadcast actions in the order they were received on the main looper.
     */
    private final List<String> actions = new ArrayList<>();
    private ODM odm;
    private ODMDatabase db;
    private String dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; `base` is built from the real one once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                String p = ex.getRequestURI().getPath();
                if (p.equals("/missing")) {
                    // Length -1 sends the 404 with no body.
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                int from = 0;
                if (range != null) {
                    synchronized (ranges) {
                        ranges.add(range);
                    }
                    // Strips every non-digit, which reads an open-ended header such as
                    // "bytes=150000-" as 150000.
                    from = Integer.parseInt(range.replaceAll("\\D", ""));
                    // For from = 150000 this sends "bytes 150000-299999/300000" and, below, a body
                    // length of 150000.
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (CONTENT.length - 1) + "/" + CONTENT.length);
                }
                ex.sendResponseHeaders(range != null ? 206 : 200, CONTENT.length - from);
                OutputStream out = ex.getResponseBody();
                try {
                    // Without a Range, "/slow" sends the first 150000 bytes, flushes so the client
                    // can write them, and blocks until `release` opens or 20 seconds pass. It then
                    // continues from the middle.
                    if (p.equals("/slow") && range == null) {
                        out.write(CONTENT, 0, CONTENT.length / 2);
                        out.flush();
                        release.await(20, TimeUnit.SECONDS);
                        from = CONTENT.length / 2;
                    }
                    // Write failures are swallowed because a paused or cancelled download closes
                    // its connection while the handler is still writing.
                    out.write(CONTENT, from, CONTENT.length - from);
                } catch (Exception e) {
                    // the client went away
                }
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // The cached database instance is cleared by reflection, so `getInstance` below builds one
        // for this test's application instead of reusing one from an earlier test.
        Field f = ODMDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        odm = ODM.getInstance();
        odm.init(app);
        db = ODMDatabase.getInstance(app);
        dir = tmp.getRoot().getPath();

        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        // One receiver is registered per action, and each delivery appends that action to
        // `actions`.
        for (String a : new String[]{ODM.BROADCAST_ACTION_STARTED, ODM.BROADCAST_ACTION_PROGRESS, ODM.BROADCAST_ACTION_FINISHED,
                ODM.BROADCAST_ACTION_CANCELLED, ODM.BROADCAST_ACTION_PAUSED, ODM.BROADCAST_ACTION_ERROR}) {
            app.registerReceiver(r, new IntentFilter(a));
        }
    }

    @After
    public void tearDown() {
        // Opens the latch so a "/slow" handler still waiting finishes before the server stops.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadLandsWithGivenOrGuessedNameAndBroadcastsFinished() throws Exception {
        final String given = odm.download(dir, "given.bin", base + "/any");
        // With no name given, the file name is taken from the URL's last path segment, here
        // report.pdf.
        final String guessed = odm.download(dir, null, base + "/files/report.pdf");
        waitFor(given, "COMPLETED");
        waitFor(guessed, "COMPLETED");
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(dir, "given.bin").toPath()));
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(dir, "report.pdf").toPath()));
        assertTrue(actions.contains(ODM.BROADCAST_ACTION_FINISHED));

        // Both finished downloads must appear with their full size in filesize and 100 in
        // progress, and none may be left running.
        Cursor c = db.getCompletedDownloadCursor(5);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(CONTENT.length, c.getInt(c.getColumnIndex("filesize")));
        assertEquals(100, c.getInt(c.getColumnIndex("progress")));
        c.close();
        assertEquals(0, count(db.getRunningDownloadCursor()));
    }

    @Test
    public void pauseThenResumeCompletesWithWholeContent() throws Exception {
        final File file = new File(dir, "slow.bin");
        String did = odm.download(dir, "slow.bin", base + "/slow");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The file holds exactly half the body only while the "/slow" handler is waiting
                // on the latch, so pausing here stops a download that is midway.
                return file.length() == CONTENT.length / 2;
            }
        });
        odm.pause(did);
        // The state row says PAUSED right after the call, but the PAUSED broadcast is only checked
        // once the latch opens and the transfer stops.
        assertEquals("PAUSED", state(did));
        release.countDown();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return actions.contains(ODM.BROADCAST_ACTION_PAUSED);
            }
        });
        // A paused download still counts among the rows of the running-download cursor.
        assertEquals(1, count(db.getRunningDownloadCursor()));

        odm.resume(did);
        waitFor(did, "COMPLETED");
        // The resumed request must start at the byte already on disk, so the first recorded Range
        // is "bytes=150000-".
        assertEquals("bytes=" + CONTENT.length / 2 + "-", ranges.get(0));
        assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelRemovesFileAndDownloadAgainCompletes() throws Exception {
        final File file = new File(dir, "slow.bin");
        // No name is given, so the file is named slow.bin from the URL.
        String did = odm.download(dir, null, base + "/slow");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return file.length() == CONTENT.length / 2;
            }
        });
        odm.cancel(did);
        assertEquals("CANCELLED", state(did));
        // Cancelling deletes the partial file at once.
        assertFalse(file.exists());
        release.countDown();

        odm.downloadAgain(did);
        waitFor(did, "COMPLETED");
        assertTrue(actions.contains(ODM.BROADCAST_ACTION_CANCELLED));
        assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
        // Downloading again starts over with a plain request, so no Range header is ever recorded.
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void deleteRemovesRowAndFile() throws Exception {
        String did = odm.download(dir, "d.bin", base + "/d");
        waitFor(did, "COMPLETED");
        odm.delete(did);
        assertEquals(0, count(db.getDownloadCursor(did)));
        assertFalse(new File(dir, "d.bin").exists());
    }

    @Test
    public void notFoundEndsInErrorWithBroadcast() throws Exception {
        String did = odm.download(dir, "x.bin", base + "/missing");
        // A 404 ends in ERROR, and the ERROR broadcast may arrive after the state changes, so it
        // is waited for separately.
        waitFor(did, "ERROR");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return actions.contains(ODM.BROADCAST_ACTION_ERROR);
            }
        });
        // The failed download is counted by the completed-download cursor.
        assertEquals(1, count(db.getCompletedDownloadCursor(5)));
    }

    @Test
    public void sizeStringIsReadable() {
        assertEquals("512 B", ODMUtils.getSizeString(512));
        assertEquals("1 MB", ODMUtils.getSizeString(1024 * 1024));
        // A negative size has no readable form and gives "?"; 1048576 bytes gives "1 MB".
        assertEquals("?", ODMUtils.getSizeString(-1));
    }

    /**
     * Reads the row count and closes the cursor, so callers can pass a fresh cursor inline.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Returns the download's state column, or null when no row has that id.
     */
    private String state(String did) {
        Cursor c = db.getDownloadCursor(did);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("state")) : null;
        } finally {
            c.close();
        }
    }

    private void waitFor(final String did, final String state) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return state.equals(state(did));
            }
        });
    }

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 15 seconds and fails with "timed out" after that.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling the main looper delivers broadcasts queued there, which several conditions
            // wait for.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds delivers broadcasts posted in the meantime
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
