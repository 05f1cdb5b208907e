package dk.jalvotor.browser.ui.home.component.news.mgr;

import java.util.ArrayList;

/**
 * Both callbacks pass the type a fetcher reports under ("google_news", "list" or "slider"), so
 * the receiver can tell which load finished or failed.
 */
public interface NewsCallBack {
	void onNewsLoaded(String type, ArrayList<NewsModel> newsModels);
	void onNewsError(String type);
}
