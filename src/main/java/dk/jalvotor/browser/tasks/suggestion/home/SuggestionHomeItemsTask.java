/*
 * Loads the saved dial items in the background and delivers them as HistoryItem suggestions. Each
 * call to query first cancels any unfinished earlier task, then starts a fresh AsyncTask. The
 * background step reads all DialItem rows, and onPostExecute sorts and converts them on the UI
 * thread before calling the listener.
 */
package dk.jalvotor.browser.tasks.suggestion.home;

import android.os.AsyncTask;
import android.util.Log;

import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.models.HistoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestionHomeItemsTask {

    private SuggestionHomeItemsTaskListener suggestionListTaskListener;

    public SuggestionHomeItemsTask(SuggestionHomeItemsTaskListener _suggestionListTaskListener) {
        this.suggestionListTaskListener = _suggestionListTaskListener;
    }

    AsyncTask asyncTask;

    public void query() {
        // A cancelled AsyncTask skips onPostExecute, so only the latest query reaches the
        // listener.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }

        // An AsyncTask instance can execute only once, hence a new one for each query.
        asyncTask = new AsyncTask<Void, Void, List<DialItem>>() {

            @Override
            protected List<DialItem> doInBackground(Void... params) {
                return DialItem.listAll(DialItem.class, "POSITION");
            }

            @Override
            protected void onPostExecute(List<DialItem> results) {
                super.onPostExecute(results);
                // Re-sorts by DialItem's own compareTo after the database has already ordered the
                // rows by the POSITION column.
                Collections.sort(results);
                ArrayList<HistoryItem> tempResults = new ArrayList<HistoryItem>();
                // Copies only favicon, title and URL into each HistoryItem, one entry per dial
                // item and in sorted order; an empty table yields an empty list.
                for (DialItem dialItem : results) {
                    HistoryItem item = new HistoryItem();
                    item.setFavicon(dialItem.getBitmap());
                    item.setTitle(dialItem.getName());
                    item.setUrl(dialItem.getUrl());
                    tempResults.add(item);
                }
                if (suggestionListTaskListener != null)
                    suggestionListTaskListener.onHomeItemSuggestionsLoaded(tempResults);
            }
        };

        asyncTask.execute(new Void[0]);

    }


    public void cancel() {

    }


    private void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }
}
