/*
 * Callback that receives suggestions as an ArrayList of HistoryItem objects.
 */
package dk.jalvotor.browser.tasks.suggestion.ggl;

import dk.jalvotor.browser.models.HistoryItem;

import java.util.ArrayList;

public interface SuggestionGoogleTaskListener {
    void onGoogleSuggestionsLoaded(ArrayList<HistoryItem> list);
}
