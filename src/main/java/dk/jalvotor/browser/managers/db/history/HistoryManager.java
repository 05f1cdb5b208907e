/*
 * Stores visited pages through HistoryItem's static find, query and save calls, keeping one row
 * per URL. saveHistory updates an existing row or creates one, and stamps it with the current
 * time. Both read queries sort by that date, newest first, so revisiting a page moves it to the
 * top. One shared instance serves callers, and deleteAll is static so it works without it.
 */
package dk.jalvotor.browser.managers.db.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.HistoryItem;
import dk.jalvotor.browser.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Visited pages, one row a URL, newest first.
 */
public class HistoryManager extends BaseManager {

    private static final int SUGGESTION_LIMIT = 5;

    private static HistoryManager ourInstance = new HistoryManager();

    public static HistoryManager getInstance() {
        return ourInstance;
    }

    private HistoryManager() {
    }

    public void init(Context context) {
    }

    /**
     * A URL visited again moves to the top with its latest title and favicon.
     */
    public void saveHistory(String url, String title, Bitmap favicon) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The lookup is by exact URL, and if several rows match, only the first is updated.
        List<HistoryItem> found = HistoryItem.find(HistoryItem.class, "URL = ?", url);
        HistoryItem item = found.isEmpty() ? new HistoryItem() : found.get(0);
        item.setUrl(url);
        item.setTitle(title);
        // A null favicon keeps the one stored from an earlier visit.
        if (favicon != null) {
            item.setFavicon(Utils.getByte(favicon));
        }
        item.setDate(new Date());
        item.save();
    }

    public List<HistoryItem> getHistoryForHistoryActivity(int limit, int offset) {
        // Paged: with limit 20 and offset 20, this returns the 21st to 40th newest rows.
        return HistoryItem.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM ORDER BY DATE DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));
    }

    /**
     * Newest pages whose URL or title holds the query.
     */
    public List<HistoryItem> getHistorySuggestion(String query) {
        String like = "%" + query + "%";
        return HistoryItem.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM WHERE URL LIKE ? OR TITLE LIKE ? ORDER BY DATE DESC LIMIT ?",
                like, like, String.valueOf(SUGGESTION_LIMIT));
    }

    public static void deleteAll() {
        HistoryItem.deleteAll(HistoryItem.class);
    }

    public void clearAll() {
        deleteAll();
    }
}
