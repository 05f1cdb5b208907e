/*
 * Carries one suggestion-list state change and an optional text field, which the constructor
 * leaves null.
 */
package dk.jalvotor.browser.tasks.suggestion;

public class SuggestionListEvent {

    public SuggestionListState suggestionListState;

    public String text;

    public SuggestionListEvent(SuggestionListState suggestionListState) {
        this.suggestionListState = suggestionListState;
    }


    @Override
    public String toString() {
        // Both the State constant and a null state print as {NULL}.
        return suggestionListState==SuggestionListState.OPEN?"{OPEN}":suggestionListState==SuggestionListState.CLOSE?"{CLOSE}":suggestionListState==SuggestionListState.SEARCH?"{SEARCH}":"{NULL}";
    }
}
