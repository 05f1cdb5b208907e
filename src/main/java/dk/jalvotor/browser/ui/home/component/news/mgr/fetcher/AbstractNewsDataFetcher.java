/*
 * Base for news fetchers: fetch downloads and parses a page with Jsoup on a background thread,
 * then passes the Document to the subclass's onGetHtml on the main thread. If the request threw
 * IOException, onGetHtml receives null instead. Subclasses report results through the NewsCallBack
 * given to setNewsCallBack.
 */
package dk.jalvotor.browser.ui.home.component.news.mgr.fetcher;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import dk.jalvotor.browser.ui.home.component.news.mgr.NewsCallBack;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class AbstractNewsDataFetcher  {

    protected NewsCallBack newsCallBack;
    private boolean fetching;

    /**
     * Only an empty or null url returns early; the value is not stored, so callers pass the url to
     * fetch again.
     */
    public AbstractNewsDataFetcher(String url) {

        if(TextUtils.isEmpty(url)) return;


    }

    public void fetch(final String url){

        if(fetching) { }

        fetching = true;

        new AsyncTask<Void, Void, Document>(){

            @Override
            protected Document doInBackground(Void... params) {
                // Stays null when connect or get throws, and onGetHtml treats null as the failure
                // case.
                Document document = null;
                try {
                    document = Jsoup.connect(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return document;
            }

            @Override
            protected void onPostExecute(Document document) {
                super.onPostExecute(document);
                onGetHtml(document);
            }
        }.execute();
    }

    protected abstract void onGetHtml(Document html);

    protected void Log(String message){

        // Tags each message with the concrete subclass's simple name, so log output tells fetchers
        // apart.
        Log.d(getClass().getSimpleName(), message);

    }

    public void setNewsCallBack(NewsCallBack newsCallBack) {
        this.newsCallBack = newsCallBack;
    }
}
