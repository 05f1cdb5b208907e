/*
 * Parses headline links from a downloaded page into NewsModel items carrying title, link, image,
 * source name and source icon. The items go to the callback under the "list" type; a null page
 * reports a "list" error instead.
 */
package dk.jalvotor.browser.ui.home.component.news.mgr.fetcher;

import android.text.TextUtils;

import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MsnNewsListFetcher extends AbstractNewsDataFetcher {


    private ArrayList<NewsModel> listNews = new ArrayList<>();

    @Override
    protected void onGetHtml(Document html) {
        if (html == null) {
            newsCallBack.onNewsError("list");
        } else {
            parseList(html);
        }
    }

    public MsnNewsListFetcher() {
        super("http://www.msn.com");
    }

    private void parseList(Document html) {

        Elements news = html.select(".headlines li a");

        for (Element e : news) {

            String link = e.attr("href");

            if (!TextUtils.isEmpty(link) && link.startsWith("http://")) continue;

            String title = e.select("div h4").text();
            // Both data-src attributes hold JSON whose "default" key gives the image address. An
            // absent attribute yields an empty string, which fails to parse and leaves the value
            // null.
            String imageJson = e.select("img").attr("data-src");
            String image = null;
            String sourceJson = e.select("div img").attr("data-src");
            String sourceImage = null;
            String source = e.select("div span").text();


            // Both images share one try. If the first JSON fails to parse, sourceImage stays null
            // as well.
            try {

                image = new JSONObject(imageJson).getString("default");
                sourceImage = new JSONObject(sourceJson).getString("default");

            } catch (Exception ignored) {
            }

            Log(source + ", " + sourceImage);


            NewsModel newsModel = new NewsModel(title, link, image);
            newsModel.setSource(source);
            newsModel.setSourceImg(sourceImage);
            listNews.add(newsModel);
        }

        newsCallBack.onNewsLoaded("list", listNews);


    }

}
