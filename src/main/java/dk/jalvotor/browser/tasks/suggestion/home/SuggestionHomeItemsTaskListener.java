/*
 * Callback that receives the home dial items after they have been converted to HistoryItem
 * entries.
 */
package dk.jalvotor.browser.tasks.suggestion.home;

import dk.jalvotor.browser.models.HistoryItem;

import java.util.List;

public interface SuggestionHomeItemsTaskListener {
    void onHomeItemSuggestionsLoaded(List<HistoryItem> list);
}
