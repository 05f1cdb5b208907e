/*
 * Migrates bookmarks from an older file format into the database-backed BookmarkManager, once per
 * install. The constructor checks the migrated flag in CPM; if it is unset, a background thread
 * reads bookmarks.dat from the app files directory. It parses one JSON object per line into a map
 * keyed by URL and adds each non-folder entry under root parent 1. It then sets the flag so later
 * constructions skip the work.
 */
package dk.jalvotor.browser.managers.db.bookmark;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import dk.jalvotor.browser.managers.CPM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class LegacyBookmarkManager {

    private static final String TAG = "LegacyBookMark";

    private static final String FILE_BOOKMARKS = "bookmarks.dat";

    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String FOLDER = "folder";
    private static final String ORDER = "order";
    /**
     * Set only after the file has been read; getAllBookmarks depends on it not being null.
     */
    private Map<String, LegacyBookmarkItem> mBookmarksMap;
    private File mFilesDir;
    private CPM cpm;

    @SuppressWarnings("ConstantConditions")
    public LegacyBookmarkManager(@NonNull Context context) {
        cpm = new CPM(context);
        if (!cpm.isBookmarksMigrated()) {
            // The files directory is recorded only when a migration is going to run.
            mFilesDir = context.getFilesDir();
            initBookmarks();
        }
    }

    private void initBookmarks() {
        // Reads the file and writes to the database off the calling thread, so the constructor
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                _initBookmarks();
            }
        }).start();
    }

    private void _initBookmarks() {
        Map<String, LegacyBookmarkItem> bookmarksMap = new HashMap<>();
        File bookmarks = new File(mFilesDir, FILE_BOOKMARKS);
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            // without a legacy file there is nothing to migrate
            if (!bookmarks.exists() || !bookmarks.isFile()) {
                // This return runs before the map is assigned and before the migration, so the
                // migrated flag stays unset and the check happens again on the next construction.
                return;
            }
            fis = new FileInputStream(bookmarks);
            br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    // Each line has to be a complete JSON object with title, url, folder and
                    // order; if any key is missing, getString or getInt throws and the line is
                    // skipped.
                    JSONObject jo = new JSONObject(line);
                    LegacyBookmarkItem bookmarkItem = new LegacyBookmarkItem();
                    bookmarkItem.setTitle(jo.getString(TITLE));
                    bookmarkItem.setUrl(jo.getString(URL));
                    bookmarkItem.setFolder(jo.getString(FOLDER));
                    bookmarkItem.setOrder(jo.getInt(ORDER));
                    // Keyed by URL, so when two lines share a URL the later one replaces the
                    // earlier.
                    bookmarksMap.put(jo.getString(URL), bookmarkItem);
                } catch (JSONException t) {
                    Log.e(TAG, "Can't parse line " + line, t);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error reading the bookmarks file", e);
        } finally {
            IOUtils.closeQuietly(br);
            IOUtils.closeQuietly(fis);
        }
        // Reached after a read error as well, so whatever lines were parsed before the error still
        // get migrated.
        mBookmarksMap = bookmarksMap;
        migrateBookmarks();
    }

    private void migrateBookmarks() {
        // Sorted order, so non-folder items are added with title order matching creation order.
        List<LegacyBookmarkItem> bookmarkList = getAllBookmarks(true);
        for (LegacyBookmarkItem l : bookmarkList) {
            if (!l.isFolder()) {

                Log.d(TAG, "migrating: " + l);

                try {
                    // Every legacy entry goes under parent 1, whatever its old folder value was.
                    long result = BookmarkManager.getInstance().addItem(l.getTitle(), l.getUrl(), 1, l.getBitmap());
                    Log.d(TAG, "result: " + result);
                } catch (Exception e) {
                }
            }
        }

        // Set after the loop whatever happened to each item, so an item that failed is not
        // retried.
        cpm.bookmarksMigrated();

    }

    @NonNull
    public synchronized List<LegacyBookmarkItem> getAllBookmarks(boolean forDisplay) {
        List<LegacyBookmarkItem> bookmarks = new ArrayList<>(mBookmarksMap.values());
        if (forDisplay) {
            Collections.sort(bookmarks, new SortIgnoreCase());
        }
        return bookmarks;
    }

    /**
     * Puts non-folder items before folders, and within each group orders by title compared in
     * lower case under the default locale. For example, "b", "A" and folder "C" sort to "A", "b",
     * "C". A null on either side counts as equal.
     */
    private static class SortIgnoreCase implements Comparator<LegacyBookmarkItem> {
        @Override
        public int compare(@Nullable LegacyBookmarkItem o1, @Nullable LegacyBookmarkItem o2) {
            if (o1 == null || o2 == null) {
                return 0;
            } else if (o1.isFolder() == o2.isFolder()) {
                return o1.getTitle().toLowerCase(Locale.getDefault()).compareTo(
                        o2.getTitle().toLowerCase(Locale.getDefault()));
            } else {
                return o1.isFolder() ? 1 : -1;
            }
        }
    }


}
