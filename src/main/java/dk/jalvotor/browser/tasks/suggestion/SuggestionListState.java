/*
 * Four states for the suggestion list, printed by SuggestionListEvent.toString.
 */
package dk.jalvotor.browser.tasks.suggestion;

public enum SuggestionListState {
    OPEN,
    CLOSE,
    State,
    SEARCH,
}
