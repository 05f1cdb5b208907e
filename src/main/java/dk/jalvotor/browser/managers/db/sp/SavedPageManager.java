package dk.jalvotor.browser.managers.db.sp;

import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.SavedPageItem;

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
        return SavedPageItem.findWithQuery(SavedPageItem.class,
                "SELECT * FROM SAVED_PAGE_ITEM WHERE TITLE LIKE ? OR URL LIKE ? ORDER BY id DESC",
                like, like);
    }
}
