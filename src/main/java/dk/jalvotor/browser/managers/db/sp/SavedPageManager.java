/*
 * Saves a tab's page as a web archive file and records it as a SavedPageItem row, with its title,
 * URL, favicon bytes, relative path and creation time. The two static queries read those rows back
 * newest first by id. savePage reads the tab's details before the save starts and writes into a
 * saved_pages folder under the app's files directory. It stores the row only when the WebView's
 * callback reports a path.
 */
package dk.jalvotor.browser.managers.db.sp;

import android.webkit.ValueCallback;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.SavedPageItem;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Pages saved for reading offline.
 */
public class SavedPageManager extends BaseManager {

    public static List<SavedPageItem> getSavedPagesForSavedPagesActivity(int limit, int offset) {
        return SavedPageItem.findWithQuery(SavedPageItem.class,
                "SELECT * FROM SAVED_PAGE_ITEM ORDER BY id DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));
    }

    public static List<SavedPageItem> getSavedPageSuggestion(String key) {
        String like = "%" + key + "%";
        // Unlike the history suggestions, this has no row limit and matches the key anywhere in
        // the title or URL.
        return SavedPageItem.findWithQuery(SavedPageItem.class,
                "SELECT * FROM SAVED_PAGE_ITEM WHERE TITLE LIKE ? OR URL LIKE ? ORDER BY id DESC",
                like, like);
    }

    /**
     * Saves the tab's page as a web archive in the app's files and lists it. The path is stored
     * without its leading "/", because the saved-pages screen puts "file:///" before it.
     */
    public void savePage(final UIController uiController, final Tab tab) {
        // These are read now because the callback runs later, and by then the tab may show another
        // page.
        final String title = tab.getTitle();
        final String url = tab.getUrlToLoad();
        final byte[] favicon = Utils.getByte(tab.getFavicon());
        File dir = new File(uiController.getActivity().getFilesDir(), "saved_pages");
        dir.mkdirs();
        tab.getWebView().saveWebArchive(new File(dir, System.currentTimeMillis() + ".mht").getPath(), false,
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String path) {
                        // null: the page could not be saved
                        if (path != null) {
                            SavedPageItem item = new SavedPageItem();
                            item.setTitle(title);
                            item.setUrl(url);
                            // A path such as /data/files/saved_pages/5.mht is stored as
                            // data/files/saved_pages/5.mht.
                            item.setPath(path.substring(1));
                            item.setBitmap(favicon);
                            item.setCreatedAt(new Date());
                            item.save();
                            uiController.toast(uiController.getString(R.string.page_saved));
                        }
                    }
                });
    }
}
