/*
 * Parses the carousel links of a downloaded page into NewsModel items of title, link and image.
 * The items go to the callback under the "slider" type; a null page reports a "slider" error
 * instead.
 */
package dk.jalvotor.browser.ui.home.component.news.mgr.fetcher;

import android.text.TextUtils;

import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MsnNewsSliderFetcher extends AbstractNewsDataFetcher {

    private ArrayList<NewsModel> sliderNews = new ArrayList<>();
    private ArrayList<NewsModel> listNews = new ArrayList<>();

    @Override
    protected void onGetHtml(Document html) {
        if (html == null) {
            newsCallBack.onNewsError("slider");
        } else {
            parseSlider(html);
        }
    }

    public MsnNewsSliderFetcher() {
        super("http://www.msn.com");
    }

    private void parseSlider(Document html) {

        Elements news = html.select(".swipenav li a");

        for (Element e : news) {

            String link = e.attr("href");
            String title = e.select(".caption .title").text();

            String imageJson = e.select("img").attr("data-src");
            String image = null;

            try {
                image = new JSONObject(imageJson).getString("default");
            } catch (JSONException ignored) {
            }

            if (!TextUtils.isEmpty(link) && link.startsWith("http://")) continue;

            sliderNews.add(new NewsModel(title, link, image));




        }

        // The first kept item is dropped before delivery, so four kept anchors yield three slides.
        // The size check keeps an empty list from throwing.
        if(sliderNews.size() > 0) sliderNews.remove(0);

        newsCallBack.onNewsLoaded("slider", sliderNews);


    }

}
