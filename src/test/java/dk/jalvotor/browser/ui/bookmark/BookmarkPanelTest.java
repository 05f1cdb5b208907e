/*
 * Builds a bookmark tree under Root (id 1) through BookmarkManager and opens the bookmarks panel
 * from the bottom menu. The tests then drive the panel by clicks: entering folders and going back,
 * opening a bookmark, adding, editing, moving and deleting rows, and adding a bookmark from the
 * URL bar menu. Checks read the panel's list adapter and folder title, or the saved rows found by
 * name. The shows helper waits with settle because the list fills after a reload.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.models.BookmarkItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;

/**
 * The bookmarks panel of the bottom menu over Root: folder News (folder Sub, bookmark Paper), Home.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPanelTest {

    private MainScreen s;
    private BaseBookmarkLayout panel;

    @Before
    public void openPanel() {
        s = new MainScreen();
        BookmarkManager m = BookmarkManager.getInstance();
        // Paper is added before Sub, yet News lists Sub first, so folders come ahead of bookmarks.
        m.addFolder("News", 1L);
        m.addItem("Paper", "http://paper.example/", byName("News").getId(), null);
        m.addFolder("Sub", byName("News").getId());
        m.addItem("Home", "http://home.example/", 1L, null);
        panel = s.ui.mBookmarkLayout;
        click(s.ui.bottomBar.findViewById(R.id.BottomBarMenu));
        click(s.ui.mainMenu.findViewById(R.id.BottomMenuBookmarks));
        shows("Root", "News", "Home");
    }

    private static BookmarkItem byName(String name) {
        // Every name used in these tests is distinct, so the first row with the name is the one
        // meant.
        return BookmarkItem.find(BookmarkItem.class, "NAME = ?", name).get(0);
    }

    /**
     * Waits until the panel lists these rows under this folder name.
     */
    private void shows(String folder, String... names) {
        // Polls until both the folder title and the exact row names, in order, match.
        settle(() -> {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < panel.mListView.getAdapter().getCount(); i++) {
                rows.add(((BookmarkItem) panel.mListView.getAdapter().getItem(i)).getName());
            }
            return folder.equals(panel.mTextViewFolderName.getText().toString()) && rows.equals(Arrays.asList(names));
        });
    }

    private View row(int position) {
        // Asks the adapter for a fresh view of the row at this position, so a test can click it
        // without finding it on screen.
        return panel.mListView.getAdapter().getView(position, null, panel.mListView);
    }

    /**
     * Opens the BookmarkFolderChooser from a location field, checks the folders it offers and
     * picks one.
     */
    private void chooseFolder(View field, int pick, String... offered) {
        // The chooser indents each folder by one space per depth: Root, " News", "  Sub".
        click(field);
        ListView list = dialog().findViewById(R.id.ListView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView)).getText().toString());
        }
        assertEquals(Arrays.asList(offered), shown);
        click(list.getAdapter().getView(pick, null, list).findViewById(R.id.TextView));
    }

    @Test
    public void foldersOpenAndGoBackAndABookmarkOpensInTheTab() {
        // Under Root, row 0 is News and row 1 is Home; under News, row 0 is Sub and row 1 is
        // Paper.
        click(row(0));
        shows("News", "Sub", "Paper");
        click(panel.mBackButton);
        shows("Root", "News", "Home");
        click(row(0));
        shows("News", "Sub", "Paper");

        // Opening Paper loads it in the current tab and hides the panel.
        click(row(1));
        assertEquals("http://paper.example/", web(s.tab()).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void addFolderGoesIntoTheFolderOnScreen() {
        click(row(0));
        shows("News", "Sub", "Paper");
        // The add-folder form starts with the folder on screen, News, as its location. After
        // adding, the form hides and the panel returns to Root.
        click(panel.mAddFolderButton);
        BookmarkFolderOperationsLayout form = panel.mBookmarkFolderOperationsLayout;
        assertEquals("News", form.mLocationEditText.getText().toString());
        form.mFolderNameEditText.setText("Sport");
        click(form.mAddButton);

        assertEquals((long) byName("News").getId(), byName("Sport").getParent());
        assertEquals(View.GONE, form.getVisibility());
        shows("Root", "News", "Home");
    }

    @Test
    public void editRenamesAndMovesABookmarkThroughTheChooser() {
        // Long press on Home. In its menu, row 1 opens a background tab, row 2 edits and row 3
        // deletes.
        row(1).performLongClick();
        choose(2);
        BookmarkItemOperationsLayout form = panel.mBookmarkItemOperationsLayout;
        assertEquals("Home", form.mItemNameEditText.getText().toString());
        form.mItemNameEditText.setText("Start");
        // Picking index 2, Sub, moves the bookmark, renamed Start, into Sub while its URL stays
        // the same.
        chooseFolder(form.mLocationEditText, 2, "Root", " News", "  Sub");
        assertEquals("Sub", form.mLocationEditText.getText().toString());
        click(form.mAddButton);

        assertEquals((long) byName("Sub").getId(), byName("Start").getParent());
        assertEquals("http://home.example/", byName("Start").getUrl());
        // Home has left Root, so only News remains there.
        shows("Root", "News");
    }

    @Test
    public void aBookmarkFromTheUrlBarMenuStartsAtRootAfterOneWentIntoAFolder() {
        // The URL bar menu's bookmark action uses the same item form as the panel.
        BookmarkItemOperationsLayout form = panel.mBookmarkItemOperationsLayout;
        s.page("http://a.example/", "A");
        click(s.ui.topBar.findViewById(R.id.ShowUrlBarMenuIcon));
        click(s.ui.mUrlBarMenu.findViewById(R.id.UrlBarMenuBookmark));
        // The first bookmark goes into News. The second add must start at Root again rather than
        // reuse News.
        chooseFolder(form.mLocationEditText, 1, "Root", " News", "  Sub");
        click(form.mAddButton);

        s.page("http://b.example/", "B");
        click(s.ui.topBar.findViewById(R.id.ShowUrlBarMenuIcon));
        click(s.ui.mUrlBarMenu.findViewById(R.id.UrlBarMenuBookmark));
        assertEquals("Root", form.mLocationEditText.getText().toString());
        click(form.mAddButton);
        assertEquals((long) byName("News").getId(), byName("A").getParent());
        assertEquals(1L, byName("B").getParent());
    }

    @Test
    public void editMovesAFolderButNeverIntoItself() {
        // In News, Sub is row 0, and for a folder, menu row 1 edits it.
        click(row(0));
        shows("News", "Sub", "Paper");
        row(0).performLongClick();
        choose(1);
        BookmarkFolderOperationsLayout form = panel.mBookmarkFolderOperationsLayout;
        assertEquals("Sub", form.mFolderNameEditText.getText().toString());
        // The chooser offers Root and News but not Sub itself. Picking Root moves Sub up, and it
        // is listed after News and before Home, with folders first.
        chooseFolder(form.mLocationEditText, 0, "Root", " News");
        click(form.mAddButton);

        assertEquals(1L, byName("Sub").getParent());
        shows("Root", "News", "Sub", "Home");
    }

    @Test
    public void deleteOneThenDeleteAll() {
        // Deleting Home leaves four rows: Root, News, Paper and Sub.
        row(1).performLongClick();
        choose(3);
        shows("Root", "News");
        assertEquals(4, BookmarkItem.count(BookmarkItem.class));

        // Delete all asks first, and after yes only the Root row stays.
        click(panel.mDeleteAlImageView);
        answer(true);
        // The list empties at once; the note shows when the reload of Root has finished.
        settle(() -> panel.mNoDataTextView.getVisibility() == View.VISIBLE);
        shows("Root");
        assertEquals(1, BookmarkItem.count(BookmarkItem.class));
    }

    @Test
    public void openInBackgroundTabKeepsTheCurrentTabAndItsHomePage() {
        String current = s.tab().getTabId();
        row(1).performLongClick();
        // Menu row 1 opens Home in a background tab, and the current tab stays the same.
        choose(1);
        assertEquals(current, s.tab().getTabId());
        // The current tab's home page stays shown behind the panel.
        assertEquals(View.VISIBLE, s.ui.homeView.getVisibility());

        // A tab off screen loads once it is shown.
        s.ui.onTabSwitch(s.ui.tabsController.getTabs().get(1).getTabId());
        // Runs queued main-thread work so the tab that was switched to can load before the URL is
        // checked.
        idle();
        assertEquals("http://home.example/", web(s.tab()).getLastLoadedUrl());
    }
}
