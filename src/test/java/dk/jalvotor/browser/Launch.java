package dk.jalvotor.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import dk.jalvotor.browser.ui.tab.Tab;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the browser under Robolectric, its host here, as Android would: the App, then
 * MainActivity, with the URL given as a VIEW intent. Once it has settled it prints what the main
 * screen holds and writes a picture of it to target/main-screen.png. Run (see README):
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=dk.jalvotor.browser.Launch [-Dexec.arguments=URL]
 */
public class Launch {

    public static void main(String[] args) {
        if (args.length > 0) {
            // The host runs in Robolectric's own class loader; a property reaches it.
            System.setProperty("launch.url", args[0]);
        }
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            String url = System.getProperty("launch.url");
            Intent intent = url == null ? new Intent(Intent.ACTION_MAIN)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // News comes only from a page given as -Dnews.url (served on 127.0.0.1), never the news site.
            GoogleNewsListFetcher.url = System.getProperty("news.url", "http://127.0.0.1:1/");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            UIController ui = activity.getUiController();

            // The first run seeds the database on a background thread, then tells the dial.
            for (int i = 0; i < 250 && (new CPM(activity).isFirstRun()
                    || ui.homeView.getDialViewItemsManager().size() < DialItem.count(DialItem.class)); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (int i = 0; i < 100 && System.getProperty("news.url") != null && ui.homeView.dataList.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

            System.out.println("Tabs: " + ui.tabsController.getTabsCount());
            for (Tab tab : ui.tabsController.getTabs()) {
                System.out.println((tab == ui.getTab() ? "  * " : "    ")
                        + (tab.isIncognito() ? "incognito " : "")
                        + (tab.isHome() ? "about:home" : shadowOf(tab.getWebView()).getLastLoadedUrl()));
            }
            System.out.println("URL bar: " + ui.topBar.getUrlBar().mUrlEditText.getText());
            System.out.println("Home page shown: " + (ui.homeView.getVisibility() == View.VISIBLE));
            System.out.println("Dial tiles:");
            for (DialItem item : ui.homeView.getDialViewItemsManager().dialItems) {
                System.out.println("    " + (item.isPlusButton() ? "+" : item.getName() + " " + item.getUrl()));
            }
            System.out.println("News rows:");
            for (Object row : ui.homeView.dataList) {
                if (row instanceof NewsModel) {
                    System.out.println("    " + ((NewsModel) row).getTitle() + " " + ((NewsModel) row).getLink());
                }
            }
            System.out.println("First-run tutorial shown: " + (ui.mFirstRunTutorialView.getVisibility() == View.VISIBLE));

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen: " + png.getAbsolutePath());
            ui.homeView.cancelNewsFetch();
        }
    }
}
