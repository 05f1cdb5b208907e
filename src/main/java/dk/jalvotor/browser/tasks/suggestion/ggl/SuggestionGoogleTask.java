package dk.jalvotor.browser.tasks.suggestion.ggl;

import android.net.Uri;
import android.os.AsyncTask;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.models.HistoryItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the search-suggestion service for completions of the typed text. The service answers in
 * the form ["text", ["suggestion 1", "suggestion 2", ...]].
 */
public class SuggestionGoogleTask {

    /**
     * The service's address; the language and the encoded text are appended. Tests and tries
     * point it at a server on 127.0.0.1.
     */
    public static String SUGGESTION_URL = "https://suggestqueries.google.com/complete/search?client=firefox&ie=UTF-8&oe=UTF-8";

    private SuggestionGoogleTaskListener suggestionGoogleTaskListener;
    private AsyncTask asyncTask;

    public SuggestionGoogleTask(SuggestionGoogleTaskListener _suggestionGoogleTaskListener) {
        this.suggestionGoogleTaskListener = _suggestionGoogleTaskListener;
    }

    /**
     * Each suggestion becomes an item of type SUGGESTION whose URL is the search engine's URL for
     * it. A failed request gives no items. An unfinished earlier query is cancelled.
     */
    public void query(UIController uiController, final String text) {
        cancel();

        final String language = uiController.getLanguage();
        final String searchEngineUrl = uiController.getCpm().getSearchEngineUrl();

        asyncTask = new AsyncTask<Void, Void, ArrayList<HistoryItem>>() {
            @Override
            protected ArrayList<HistoryItem> doInBackground(Void... params) {
                ArrayList<HistoryItem> results = new ArrayList<>();
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(SUGGESTION_URL + "&hl=" + language
                            + "&q=" + Uri.encode(text)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    in = connection.getInputStream();
                    JSONArray suggestions = new JSONArray(IOUtils.toString(in, "UTF-8")).getJSONArray(1);
                    for (int i = 0; i < suggestions.length() && i < Constants.SUGGESTION_LIST_GOOGLE_ITEM_COUNT; i++) {
                        HistoryItem item = new HistoryItem();
                        item.setType(HistoryItem.SUGGESTION);
                        item.setTitle(suggestions.getString(i));
                        item.setUrl(searchEngineUrl + Uri.encode(suggestions.getString(i)));
                        results.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return results;
            }

            @Override
            protected void onPostExecute(ArrayList<HistoryItem> results) {
                suggestionGoogleTaskListener.onGoogleSuggestionsLoaded(results);
            }
        };

        asyncTask.execute(new Void[0]);
    }

    public void cancel() {
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }
    }
}
