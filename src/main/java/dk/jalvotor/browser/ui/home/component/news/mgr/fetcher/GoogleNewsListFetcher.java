/*
 * Polls a news page on a timer and turns it into NewsModel items for a NewsCallBack. set schedules
 * repeated fetches, each posted through myHandler onto the thread that built the fetcher. The base
 * class downloads the page and calls onGetHtml, which either reports a "list" error or runs
 * parseList. parseList rebuilds listNews from each [cid] element inside [st=1] blocks and posts
 * the result under the "google_news" type. cancel stops the polling.
 */
package dk.jalvotor.browser.ui.home.component.news.mgr.fetcher;

import android.os.Handler;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoogleNewsListFetcher extends AbstractNewsDataFetcher {

    /**
     * Reused across refreshes: parseList clears and refills this same list, and the callback
     * receives this object, so a receiver that keeps the reference sees later contents.
     */
    private ArrayList<NewsModel> listNews = new ArrayList<>();

    public GoogleNewsListFetcher() {
        super(url);
    }

    public static String url = "http://news.google.com";

    /**
     * Fetches url now and again every Constants.NEWS_UPDATE_IN_MS until cancel(). The timer thread
     * hands each fetch to myHandler, so it starts on the thread that made this fetcher.
     */
    public void set() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetch(url);
                    }
                });
            }
        }, 0, Constants.NEWS_UPDATE_IN_MS);
    }
    Timer timer = new Timer();
    /**
     * Bound to the Looper of the thread running the constructor, so the fetcher must be built on a
     * thread that has one, normally the main thread.
     */
    final Handler myHandler = new Handler();

    /**
     * A cancelled Timer cannot be scheduled again, so calling set after cancel throws
     * IllegalStateException.
     */
    public void cancel(){
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onGetHtml(Document html) {
        Log("onGetHtml");
        if (html == null) {
            newsCallBack.onNewsError("list");
        } else {
            parseList(html);
        }
    }

    private void parseList(Document html) {

        listNews.clear();

        Elements kategoriler = html.select("[st=1]");
        for (Element kategori : kategoriler) {
            Elements haberler = kategori.select("[cid]");
            for (Element haber : haberler) {
                String baslik;
                String link;
                String resim;
                String medya;
                String dakika;

                Elements firstA = haber.select("a").eq(0);

                // Takes the first non-empty of lazyimgsrc, then imgsrc, then src on the first img
                // of the first link. For example, an empty lazyimgsrc and an imgsrc of "a.jpg"
                // give "a.jpg". It stays empty when that link has no img.
                String imageAddr = "";
                if (firstA.select("img").size() > 0) {
                    if (!firstA.select("img:eq(0)").attr("lazyimgsrc").isEmpty()) {
                        imageAddr = firstA.select("img:eq(0)").attr("lazyimgsrc");
                    } else if (!firstA.select("img:eq(0)").attr("imgsrc").isEmpty()) {
                        imageAddr = firstA.select("img:eq(0)").attr("imgsrc");
                    } else {
                        imageAddr = firstA.select("img:eq(0)").attr("src");
                    }
                }

                link = firstA.attr("href");

                resim = imageAddr;

                // Items with an image shift title and meta blocks by one position
                if (firstA.select("img").size() > 0 && !imageAddr.isEmpty()) {
                    baslik = haber.select("a").eq(1).text().trim().replaceAll("…", " ");
                    String aciklama = haber.select("> div").eq(2).text().trim().replaceAll("…", " ");
                    // Within the meta block, span 0 goes to medya and span 1 to dakika; a missing
                    // span gives an empty string, since text on an empty selection is empty.
                    medya = haber.select("> div:eq(1) > div > span").eq(0).text().trim();
                    dakika = haber.select("> div:eq(1) > div > span").eq(1).text().trim();
                } else {
                    baslik = haber.select("a").eq(0).text().trim().replaceAll("…", " ");
                    String aciklama = haber.select("> div").eq(1).text().trim().replaceAll("…", " ");
                    medya = haber.select("> div:eq(0) > div > span").eq(0).text().trim();
                    dakika = haber.select("> div:eq(0) > div > span").eq(1).text().trim();
                }

                NewsModel newsModel = new NewsModel(baslik, link, resim);
                newsModel.setSource(medya);
                newsModel.setMin(dakika);
                listNews.add(newsModel);
            }
        }

        // Posting defers the callback until the handler's thread finishes its current message and
        // keeps delivery on that thread.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                newsCallBack.onNewsLoaded("google_news", listNews);
            }
        });
    }
}
