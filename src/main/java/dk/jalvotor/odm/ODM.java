/*
 * Singleton download manager. Each download gets a random id (did) and an ODMDatabase row, and a
 * Task runnable on a pool of three threads streams the URL into its file while further tasks
 * queue. init must run before any other call: it sets the context and database and calls
 * pauseUnfinished. pause, cancel and delete stop a running task through stopTask, and each state
 * change is announced by a broadcast carrying the id in EXTRA_DID. The tasks map and each task's
 * lock keep the caller and the worker from both writing a final state.
 */
package dk.jalvotor.odm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on background threads (at most three at once; the rest wait), keeps
 * their state in ODMDatabase and announces every change with a broadcast.
 */
public class ODM {

    public static final String BROADCAST_ACTION_STARTED = "dk.jalvotor.odm.BROADCAST_ACTION_STARTED";
    public static final String BROADCAST_ACTION_PROGRESS = "dk.jalvotor.odm.BROADCAST_ACTION_PROGRESS";
    public static final String BROADCAST_ACTION_FINISHED = "dk.jalvotor.odm.BROADCAST_ACTION_FINISHED";
    public static final String BROADCAST_ACTION_CANCELLED = "dk.jalvotor.odm.BROADCAST_ACTION_CANCELLED";
    public static final String BROADCAST_ACTION_PAUSED = "dk.jalvotor.odm.BROADCAST_ACTION_PAUSED";
    public static final String BROADCAST_ACTION_ERROR = "dk.jalvotor.odm.BROADCAST_ACTION_ERROR";
    public static final String EXTRA_DID = "did";

    /**
     * Minimum gap between progress writes and broadcasts while bytes arrive, so a fast download
     * does not touch the database for every 8 KiB buffer.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static ODM instance = new ODM();
    /**
     * Three worker threads; a fourth download waits in the executor queue, marked STATE_WAITING,
     * until a thread frees up.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Queued or running tasks by id, so pause, cancel and delete can find them.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private Context context;
    private ODMDatabase database;

    private ODM() {
    }

    public static ODM getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so broadcasts sent later from worker threads do not hold
        // an activity.
        this.context = context.getApplicationContext();
        database = ODMDatabase.getInstance(context);
        database.pauseUnfinished();
    }

    public static String guessFileName(String url) {
        // With null content disposition and MIME type, URLUtil guesses the name from the URL
        // alone.
        return URLUtil.guessFileName(url, null, null);
    }

    /**
     * Starts downloading url into dirPath; a null or empty fileName is guessed from the url.
     * Returns the download id.
     */
    public String download(String dirPath, String fileName, String url) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = guessFileName(url);
        }
        // A random UUID gives each call its own id, so two downloads of the same URL get separate
        // rows.
        String did = UUID.randomUUID().toString();
        database.insert(did, url, fileName, new File(dirPath, fileName).getPath());
        start(did, false);
        return did;
    }

    public void pause(String did) {
        // Only a task that stopTask actually stopped is saved as paused. With none running, no row
        // changes and nothing is broadcast.
        Task t = stopTask(did);
        if (t != null) {
            database.setProgress(did, t.done, t.total);
            database.setState(did, ODMDatabase.STATE_PAUSED);
            broadcast(BROADCAST_ACTION_PAUSED, did);
        }
    }

    /**
     * Continues a paused download from the end of its partial file.
     */
    public void resume(String did) {
        // resume=true makes the task request only the bytes after the partial file's current
        // length.
        start(did, true);
    }

    public void cancel(String did) {
        // Stopping first marks the task over under its lock, so it writes no later state over the
        // cancelled one; the partial file is then removed.
        stopTask(did);
        new File(getPath(did)).delete();
        database.setState(did, ODMDatabase.STATE_CANCELLED);
        broadcast(BROADCAST_ACTION_CANCELLED, did);
    }

    /**
     * Downloads the file again from the start.
     */
    public void downloadAgain(String did) {
        // Resets the counts to 0 done and unknown (-1) total; resume=false makes the task ignore
        // the partial file and rewrite it from byte 0.
        database.setProgress(did, 0, -1);
        start(did, false);
    }

    /**
     * Stops the download if it runs, then removes its file and its row.
     */
    public void delete(String did) {
        stopTask(did);
        new File(getPath(did)).delete();
        database.delete(did);
    }

    private String getPath(String did) {
        Cursor c = database.getDownloadCursor(did);
        try {
            // An unknown id gives an empty path, so cancel and delete then remove no file.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("path")) : "";
        } finally {
            c.close();
        }
    }

    private void start(String did, boolean resume) {
        Cursor c = database.getDownloadCursor(did);
        if (c.moveToFirst()) {
            // An id with no row starts nothing and sends no broadcast.
            Task t = new Task(did, c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("path")), resume);
            // The saved counts are preloaded, so pausing a task still waiting in the queue stores
            // the old progress rather than zeros.
            t.done = c.getLong(c.getColumnIndex("dltotal"));
            t.total = c.getLong(c.getColumnIndex("filesize"));
            // The entry is put before execute, so stopTask can find the task even while it waits
            // in the queue.
            tasks.put(did, t);
            database.setState(did, ODMDatabase.STATE_WAITING);
            executor.execute(t);
            broadcast(BROADCAST_ACTION_STARTED, did);
        }
        c.close();
    }

    /**
     * Marks the running task of did as over, so it writes nothing more; returns it, or null when
     * none was running.
     */
    private Task stopTask(String did) {
        // Removing first means a second stop for the same id finds nothing and returns null.
        Task t = tasks.remove(did);
        if (t == null) {
            return null;
        }
        synchronized (t) {
            // over already set means the task completed or failed on its own, so the caller must
            // not write its own state over that one.
            if (t.over) {
                return null;
            }
            t.over = true;
        }
        return t;
    }

    private void broadcast(String action, String did) {
        context.sendBroadcast(new Intent(action).putExtra(EXTRA_DID, did));
    }

    private class Task implements Runnable {
        final String did;
        final String url;
        final String path;
        final boolean resume;
        // Guarded by this task's lock: once over is set, the task writes nothing more.
        boolean over;
        long done;
        long total;

        Task(String did, String url, String path, boolean resume) {
            this.did = did;
            this.url = url;
            this.path = path;
            this.resume = resume;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                File file = new File(path);
                // Resuming starts from the partial file's length: 300000 bytes on disk sends
                // "Range: bytes=300000-".
                long offset = resume ? file.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = connection.getResponseCode();
                // A 200 means the server ignored the range and sends the whole file, so the offset
                // drops to 0 and the file is overwritten. Only 206 keeps the offset, and any other
                // code is an error.
                if (code == HttpURLConnection.HTTP_OK) {
                    offset = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // -1 when the server sends no length.
                int length = connection.getContentLength();
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                // Appends only when continuing from a non-zero offset; otherwise the file is
                // replaced.
                OutputStream out = new FileOutputStream(file, offset > 0);
                try {
                    // Checked under the lock before anything is stored, so a task stopped while it
                    // was connecting records no running state.
                    synchronized (this) {
                        if (over) {
                            return;
                        }
                        done = offset;
                        // 300000 bytes already held plus a 700000-byte response gives a total of
                        // 1000000. An unknown length keeps the total at -1.
                        total = length < 0 ? -1 : offset + length;
                        database.setProgress(did, done, total);
                        database.setState(did, ODMDatabase.STATE_RUNNING);
                    }
                    broadcast(BROADCAST_ACTION_PROGRESS, did);
                    byte[] buffer = new byte[8192];
                    long lastUpdate = System.currentTimeMillis();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Each buffer is written under the lock, so once stopTask has set over, no
                        // further byte reaches the file or the row.
                        synchronized (this) {
                            if (over) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress goes out at most once per PROGRESS_INTERVAL_MS. Counts
                            // since the last update are stored only by the completion step below.
                            if (System.currentTimeMillis() - lastUpdate >= PROGRESS_INTERVAL_MS) {
                                lastUpdate = System.currentTimeMillis();
                                database.setProgress(did, done, total);
                                broadcast(BROADCAST_ACTION_PROGRESS, did);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                synchronized (this) {
                    if (over) {
                        return;
                    }
                    over = true;
                    // Total is set to done, so a download of unknown size (-1) also ends with
                    // matching counts.
                    database.setProgress(did, done, done);
                    database.setState(did, ODMDatabase.STATE_COMPLETED);
                }
                broadcast(BROADCAST_ACTION_FINISHED, did);
            } catch (IOException e) {
                Log.d("ODM", "download " + did + " failed: " + e);
                // If a stop call already set over, its state stands and no error is recorded.
                synchronized (this) {
                    if (over) {
                        return;
                    }
                    over = true;
                    database.setState(did, ODMDatabase.STATE_ERROR);
                }
                broadcast(BROADCAST_ACTION_ERROR, did);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // The two-argument remove drops only this task, not a newer one that a later start
                // put under the same id.
                tasks.remove(did, this);
            }
        }
    }
}
