/*
 * Runs the history lookup on a worker thread with an AsyncTask and hands the resulting list to the
 * listener on the main thread. query and cancel share the single asyncTask field.
 */
package dk.jalvotor.browser.tasks.suggestion.history;

import android.os.AsyncTask;

import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.models.HistoryItem;

import java.util.List;

/**
 * Looks up visited pages whose URL or title holds the typed text.
 */
public class SuggestionHistoryTask {

    private SuggestionHistoryTaskListener suggestionHistoryTaskListener;
    private AsyncTask asyncTask;

    public SuggestionHistoryTask(SuggestionHistoryTaskListener _suggestionHistoryTaskListener) {
        this.suggestionHistoryTaskListener = _suggestionHistoryTaskListener;
    }

    /**
     * An unfinished earlier query is cancelled, so its results never arrive after newer ones.
     */
    public void query(final String text) {
        cancel();

        asyncTask = new AsyncTask<Void, Void, List<HistoryItem>>() {
            @Override
            protected List<HistoryItem> doInBackground(Void... params) {
                // This runs on the worker thread, so HistoryManager is queried off the main
                // thread.
                return HistoryManager.getInstance().getHistorySuggestion(text);
            }

            @Override
            protected void onPostExecute(List<HistoryItem> results) {
                // Runs on the main thread, and only when the task was not cancelled, because
                // AsyncTask calls onCancelled instead in that case.
                suggestionHistoryTaskListener.onHistorySuggestionsLoaded(results);
            }
        };

        asyncTask.execute(new Void[0]);
    }

    public void cancel() {
        // A finished task is left alone; cancel(true) also interrupts a lookup that is still
        // running.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }
    }
}
