/*
 * Callback that receives suggestions as a List of HistoryItem objects.
 */
package dk.jalvotor.browser.tasks.suggestion.history;

import dk.jalvotor.browser.models.HistoryItem;

import java.util.List;

public interface SuggestionHistoryTaskListener {
    void onHistorySuggestionsLoaded(List<HistoryItem> list);
}
