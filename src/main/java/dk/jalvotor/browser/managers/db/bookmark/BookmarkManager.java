/*
 * Runs bookmark and folder storage through one eagerly created instance. Items form a tree through
 * their PARENT id, with id 1 as the root: the legacy migration files its items there, and
 * deleteAll keeps it. init must be called with a Context before the legacy manager exists;
 * building that manager may start migrating the old bookmarks file on a background thread, and
 * that thread calls back into addItem.
 */
package dk.jalvotor.browser.managers.db.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.utils.Utils;

import java.util.Date;
import java.util.List;

public class BookmarkManager extends BaseManager {

    private static BookmarkManager ourInstance = new BookmarkManager();

    public static BookmarkManager getInstance() {
        return ourInstance;
    }

    private LegacyBookmarkManager legacyBookmarkManager;

    private BookmarkManager() {

    }

    public void init(Context context) {
        legacyBookmarkManager = new LegacyBookmarkManager(context);
    }

    /**
     * Walks the tree depth first and appends folders to parents in visit order, each tagged with
     * its depth. Starting at parent 1 with level 0, a folder A gets 0 and A's subfolder gets 1.
     * The folder exceptFolderId and its whole subtree are skipped because the walk never descends
     * into it.
     */
    public void getAllFolders(long parentId, List<BookmarkItem> parents, long exceptFolderId, int level) {
        List<BookmarkItem> bookmarkItems = getBookmarksByParent(parentId);
        for (BookmarkItem item : bookmarkItems) {
            if (item.isFolder() && item.getId() != exceptFolderId) {
                item.setLevel(level);
                parents.add(item);
                getAllFolders(item.getId(), parents, exceptFolderId, level + 1);
            }
        }
    }

    public List<BookmarkItem> getBookmarksByParent(long parent) {
        // Children come back in creation order.
        return BookmarkItem.findWithQuery(BookmarkItem.class,
                "SELECT * FROM BOOKMARK_ITEM WHERE PARENT = ? ORDER BY CREATED_AT",
                String.valueOf(parent));
    }

    public void addFolder(String name, long parent) {
        // An empty or null name is stored as "Untitled".
        name = TextUtils.isEmpty(name) ? "Untitled" : name;
        BookmarkItem item = new BookmarkItem();
        item.setName(name);
        item.setIsFolder();
        item.setCreatedAt(new Date());
        item.setParent(parent);
        item.save();
    }

    public long addItem(String name, String url, long parent, Bitmap favicon) {
        BookmarkItem item = new BookmarkItem();
        item.setName(name);
        item.setCreatedAt(new Date());
        item.setUrl(url);
        item.setParent(parent);
        // The favicon bitmap is converted to bytes with Utils.getByte before it is stored.
        item.setBitmap(Utils.getByte(favicon));
        // Returns the value from save(), which the migration logs as its result.
        return item.save();
    }

    public static String getNameById(long parent) {
        BookmarkItem item = BookmarkItem.findById(BookmarkItem.class, parent);
        return item == null ? null : item.getName();
    }

    /**
     * Returns the id of the first row with this exact URL, or -1 when the URL is empty or nothing
     * matches.
     */
    public long isBookmarked(String url) {
        long l = -1;
        if (!TextUtils.isEmpty(url)) {
            List<BookmarkItem> results = BookmarkItem.findWithQuery(BookmarkItem.class, "SELECT * FROM BOOKMARK_ITEM WHERE URL = ?", url);
            if (results.size() > 0) {
                l = results.get(0).getId();
            }
        }
        return l;
    }

    public void delete(long id) {
        // A missing id gives null and nothing is deleted.
        BookmarkItem willDelete = BookmarkItem.findById(BookmarkItem.class, id);

        Log.d("LegacyBookmarkManager", "willDelete: " + willDelete);

        if (willDelete != null)
            willDelete.delete();
    }

    public void deleteAll() {
        // Deletes one item at a time in a loop, so that the root row can be skipped.
        List<BookmarkItem> all = BookmarkItem.listAll(BookmarkItem.class);
        for (BookmarkItem item : all) {
            // the root folder (id 1) is kept
            if (item.getId() != 1L) {
                item.delete();
            }
        }
    }

}
