/*
 * Tests BookmarkManager against the Sugar database. It covers adding folders and items under a
 * parent, listing by parent, lookup by URL and deleting one or all rows. It also covers the
 * one-time migration of a legacy file, with one JSON bookmark per line, into the table. Each test
 * first saves a Root folder row, which deleteAll keeps.
 */
package dk.jalvotor.browser.managers.db.bookmark;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.orm.SugarApp;

import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.models.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class BookmarkManagerTest {

    private final BookmarkManager manager = BookmarkManager.getInstance();

    /**
     * Saves a folder named Root directly and returns the row id that save() gives back.
     */
    private long root() {
        BookmarkItem root = new BookmarkItem();
        root.setName("Root");
        root.setIsFolder();
        return root.save();
    }

    @Test
    public void foldersAndItemsAreListedByParentAndDeleted() {
        long root = root();
        // The folder is added with an empty name, and the getNameById check below shows it is
        // stored as Untitled.
        manager.addFolder("", root);
        long folder = manager.getBookmarksByParent(root).get(0).getId();
        long item = manager.addItem("Example", "http://example.com/", folder, null);

        assertEquals("Untitled", BookmarkManager.getNameById(folder));
        List<BookmarkItem> children = manager.getBookmarksByParent(folder);
        assertEquals(1, children.size());
        assertEquals("http://example.com/", children.get(0).getUrl());
        // isBookmarked returns the matching item's id, and -1 when no row has the URL.
        assertEquals(item, manager.isBookmarked("http://example.com/"));
        assertEquals(-1, manager.isBookmarked("http://example.org/"));

        manager.delete(item);
        assertEquals(-1, manager.isBookmarked("http://example.com/"));

        manager.addItem("Other", "http://example.org/", root, null);
        // deleteAll removes the folder and both items but keeps the Root row from root(), so
        // exactly one row is left.
        manager.deleteAll();
        List<BookmarkItem> left = BookmarkItem.listAll(BookmarkItem.class);
        assertEquals(1, left.size());
        assertEquals("Root", left.get(0).getName());
    }

    @Test
    public void legacyBookmarksAreMigratedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        root();
        // The file holds two valid JSON lines around one invalid line. The invalid line is
        // skipped, and both bookmarks end up under parent 1, the Root saved first, even though B
        // names folder x.
        FileWriter w = new FileWriter(new File(context.getFilesDir(), "bookmarks.dat"));
        w.write("{\"title\":\"A\",\"url\":\"http://a.com/\",\"folder\":\"\",\"order\":0}\n"
                + "not json\n"
                + "{\"title\":\"B\",\"url\":\"http://b.com/\",\"folder\":\"x\",\"order\":1}\n");
        w.close();

        manager.init(context);
        CPM cpm = new CPM(context);
        // The migrated flag is not set at once, so this polls it up to 100 times at 50 ms.
        for (int i = 0; i < 100 && !cpm.isBookmarksMigrated(); i++) {
            Thread.sleep(50);
        }
        assertTrue(cpm.isBookmarksMigrated());
        assertEquals(2, manager.getBookmarksByParent(1).size());

        // A second init must see the flag and not import again, so after a short wait the count is
        // still 2, not 4.
        manager.init(context);
        Thread.sleep(200);
        assertEquals(2, manager.getBookmarksByParent(1).size());
    }
}
