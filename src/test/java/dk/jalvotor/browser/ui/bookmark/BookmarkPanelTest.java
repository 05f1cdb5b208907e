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

import static dk.jalvotor.browser.MainScreen.answer;
import static dk.jalvotor.browser.MainScreen.choose;
import static dk.jalvotor.browser.MainScreen.click;
import static dk.jalvotor.browser.MainScreen.dialog;
import static dk.jalvotor.browser.MainScreen.settle;
import static dk.jalvotor.browser.MainScreen.web;
import static org.junit.Assert.assertEquals;

/**
 * The bookmarks panel of the bottom menu: Root holds the folder News (with Paper and the folder
 * Sub) and the bookmark Home.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPanelTest {

    private MainScreen s;
    private BaseBookmarkLayout panel;
    private long news;

    @Before
    public void openPanel() {
        s = new MainScreen();
        BookmarkManager m = BookmarkManager.getInstance();
        m.addFolder("News", 1L);
        news = byName("News").getId();
        m.addItem("Paper", "http://paper.example/", news, null);
        m.addFolder("Sub", news);
        m.addItem("Home", "http://home.example/", 1L, null);
        panel = s.ui.mBookmarkLayout;
        click(s.ui.bottomBar.findViewById(R.id.BottomBarMenu));
        click(s.ui.mainMenu.findViewById(R.id.BottomMenuBookmarks));
        shows("Root", "News", "Home");
    }

    private static BookmarkItem byName(String name) {
        return BookmarkItem.find(BookmarkItem.class, "NAME = ?", name).get(0);
    }

    /**
     * Waits until the panel lists these rows under this folder name.
     */
    private void shows(String folder, String... names) {
        settle(() -> {
            if (!folder.equals(panel.mTextViewFolderName.getText().toString())
                    || panel.mListView.getAdapter().getCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                if (!names[i].equals(((BookmarkItem) panel.mListView.getAdapter().getItem(i)).getName())) {
                    return false;
                }
            }
            return true;
        });
    }

    private View row(int position) {
        return panel.mListView.getAdapter().getView(position, null, panel.mListView);
    }

    private void longPress(int position) {
        row(position).performLongClick();
    }

    /**
     * Picks a folder in the BookmarkFolderChooser opened from a location field.
     */
    private void chooseFolder(View locationField, String... expectedThenPick) {
        click(locationField);
        ListView list = dialog().findViewById(R.id.ListView);
        assertEquals(expectedThenPick.length - 1, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.TextView);
            assertEquals(expectedThenPick[i], text.getText().toString());
            if (text.getText().toString().trim().equals(expectedThenPick[expectedThenPick.length - 1])) {
                click(text);
            }
        }
    }

    @Test
    public void foldersOpenAndGoBackAndABookmarkOpensInTheTab() {
        click(row(0));
        shows("News", "Sub", "Paper");
        click(panel.mBackButton);
        shows("Root", "News", "Home");

        click(row(0));
        shows("News", "Sub", "Paper");
        click(row(1));
        assertEquals("http://paper.example/", web(s.tab()).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void addFolderGoesIntoTheFolderOnScreen() {
        click(row(0));
        shows("News", "Sub", "Paper");
        click(panel.mAddFolderButton);
        BookmarkFolderOperationsLayout form = panel.mBookmarkFolderOperationsLayout;
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("News", form.mLocationEditText.getText().toString());
        form.mFolderNameEditText.setText("Sport");
        click(form.mAddButton);

        assertEquals(news, byName("Sport").getParent());
        assertEquals(View.GONE, form.getVisibility());
        shows("Root", "News", "Home");
    }

    @Test
    public void editRenamesAndMovesABookmarkThroughTheChooser() {
        longPress(1);
        choose(2);
        BookmarkItemOperationsLayout form = panel.mBookmarkItemOperationsLayout;
        assertEquals("Home", form.mItemNameEditText.getText().toString());
        form.mItemNameEditText.setText("Start");
        chooseFolder(form.mLocationEditText, "Root", " News", "  Sub", "Sub");
        assertEquals("Sub", form.mLocationEditText.getText().toString());
        click(form.mAddButton);

        BookmarkItem moved = byName("Start");
        assertEquals((long) byName("Sub").getId(), moved.getParent());
        assertEquals("http://home.example/", moved.getUrl());
        shows("Root", "News");
    }

    @Test
    public void editMovesAFolderButNeverIntoItself() {
        click(row(0));
        shows("News", "Sub", "Paper");
        longPress(0);
        choose(1);
        BookmarkFolderOperationsLayout form = panel.mBookmarkFolderOperationsLayout;
        assertEquals("Sub", form.mFolderNameEditText.getText().toString());
        chooseFolder(form.mLocationEditText, "Root", " News", "Root");
        click(form.mAddButton);

        assertEquals(1L, byName("Sub").getParent());
        shows("Root", "News", "Sub", "Home");
    }

    @Test
    public void deleteOneThenDeleteAll() {
        longPress(1);
        choose(3);
        shows("Root", "News");
        assertEquals(0, BookmarkItem.find(BookmarkItem.class, "NAME = ?", "Home").size());

        click(panel.mDeleteAlImageView);
        answer(true);
        shows("Root");
        assertEquals(1, BookmarkItem.count(BookmarkItem.class));
        assertEquals(View.VISIBLE, panel.mNoDataTextView.getVisibility());
    }

    @Test
    public void openInBackgroundTabKeepsTheCurrentTab() {
        String current = s.tab().getTabId();
        longPress(1);
        choose(1);

        assertEquals(2, s.ui.tabsController.getTabsCount());
        assertEquals(current, s.tab().getTabId());
        // A tab off screen loads once it is shown.
        s.ui.onTabSwitch(s.ui.tabsController.getTabs().get(1).getTabId());
        MainScreen.idle();
        assertEquals("http://home.example/", web(s.tab()).getLastLoadedUrl());
    }
}
