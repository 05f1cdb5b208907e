/*
 * Keeps one SQLite table of downloads keyed by a text id, did, and every caller shares a single
 * helper obtained from getInstance. insert adds a row in WAITING state. setState, setProgress and
 * update change columns of the row with that did, and delete removes the row. The running list is
 * read with a shared state IN clause over three states. The completed list uses the same clause
 * negated, so a row with one of the six states appears in exactly one of the two lists.
 */
package dk.jalvotor.odm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per download. state is one of RUNNING, WAITING, PAUSED (the running list) or
 * COMPLETED, CANCELLED, ERROR (the completed list); progress is 0..100, filesize the total length
 * in bytes (-1 while unknown) and dltotal the bytes written so far.
 */
public class ODMDatabase extends SQLiteOpenHelper {

    public static final String STATE_RUNNING = "RUNNING";
    public static final String STATE_WAITING = "WAITING";
    public static final String STATE_PAUSED = "PAUSED";
    public static final String STATE_COMPLETED = "COMPLETED";
    public static final String STATE_CANCELLED = "CANCELLED";
    public static final String STATE_ERROR = "ERROR";

    private static final String TABLE = "downloads";
    /**
     * RUNNING_WHERE and RUNNING_ARGS must stay in step: three placeholders for three states.
     * getCompletedDownloadCursor repeats the same three values in its own argument array.
     */
    private static final String RUNNING_WHERE = "state IN (?, ?, ?)";
    private static final String[] RUNNING_ARGS = {STATE_RUNNING, STATE_WAITING, STATE_PAUSED};

    /**
     * The single shared helper, created lazily under the class lock in getInstance.
     */
    private static ODMDatabase instance;

    private ODMDatabase(Context context) {
        super(context, "odm.db", null, 1);
    }

    public static synchronized ODMDatabase getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, so the static instance does not hold an
            // activity. Later calls ignore their context argument.
            instance = new ODMDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // did is UNIQUE, so SQLiteDatabase.insert with a did that already exists returns -1
        // instead of throwing, and the existing row stays as it was.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT UNIQUE, "
                + "url TEXT, filename TEXT, path TEXT, state TEXT, progress INTEGER DEFAULT 0, "
                + "filesize INTEGER DEFAULT -1, dltotal INTEGER DEFAULT 0, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String did, String url, String fileName, String path) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("url", url);
        v.put("filename", fileName);
        v.put("path", path);
        v.put("state", STATE_WAITING);
        // date is the creation time until setState marks the row COMPLETED, which overwrites it
        // with the completion time.
        v.put("date", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, v);
    }

    public void update(String did, ContentValues v) {
        // Only the columns present in v change. A did that matches no row changes nothing.
        getWritableDatabase().update(TABLE, v, "did = ?", new String[]{did});
    }

    public void setState(String did, String state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        if (STATE_COMPLETED.equals(state)) {
            v.put("date", System.currentTimeMillis());
        }
        update(did, v);
    }

    public void setProgress(String did, long dltotal, long filesize) {
        ContentValues v = new ContentValues();
        v.put("dltotal", dltotal);
        v.put("filesize", filesize);
        // The percentage is rounded down and computed in long before the cast, e.g. 10000 of 40000
        // bytes gives 25. A filesize of -1 (unknown) or 0 gives 0 rather than a division by zero.
        v.put("progress", filesize > 0 ? (int) (dltotal * 100 / filesize) : 0);
        update(did, v);
    }

    public void delete(String did) {
        getWritableDatabase().delete(TABLE, "did = ?", new String[]{did});
    }

    /**
     * Downloads left RUNNING or WAITING by an ended process are paused, so they can be resumed.
     */
    public void pauseUnfinished() {
        ContentValues v = new ContentValues();
        v.put("state", STATE_PAUSED);
        // Rows already PAUSED and rows in the three completed states are left untouched.
        getWritableDatabase().update(TABLE, v, "state IN (?, ?)", new String[]{STATE_RUNNING, STATE_WAITING});
    }

    public Cursor getDownloadCursor(String did) {
        // The caller must close the cursor. It holds at most one row because did is unique.
        return getReadableDatabase().query(TABLE, null, "did = ?", new String[]{did}, null, null, null);
    }

    public Cursor getRunningDownloadCursor() {
        // Newest inserted first, by the autoincrement id.
        return getReadableDatabase().query(TABLE, null, RUNNING_WHERE, RUNNING_ARGS, null, null, "_id DESC");
    }

    public Cursor getCompletedDownloadCursor(int limit) {
        // Takes four arguments: the three running states fill the negated IN clause and the limit
        // fills LIMIT ?. Rows are ordered by date, which setState resets on completion, and the id
        // breaks ties.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE NOT " + RUNNING_WHERE
                + " ORDER BY date DESC, _id DESC LIMIT ?", new String[]{STATE_RUNNING, STATE_WAITING, STATE_PAUSED, String.valueOf(limit)});
    }
}
