package dk.jalvotor.browser.ui.home.component.news.mgr;

import java.util.ArrayList;

/**
 * Both callbacks pass the url that was requested, so the receiver can tell which load finished or
 * failed.
 */
public interface NewsCallBack {
	void onNewsLoaded(String url, ArrayList<NewsModel> newsModels);
	void onNewsError(String url);
}
