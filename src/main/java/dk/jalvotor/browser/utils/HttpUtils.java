/*
 * Fetches the favicon of a page's site by requesting /favicon.ico on the same protocol, host and
 * port, and decodes the response into a Bitmap. Any failure gives null.
 */
package dk.jalvotor.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * The site's /favicon.ico, fetched on the calling thread; null when it can't be had.
     */
    public static Bitmap getSiteFaviconFromUrl(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            URL page = new URL(url);
            connection = (HttpURLConnection) new URL(page.getProtocol(), page.getHost(), page.getPort(), "/favicon.ico").openConnection();
            // The ten-second connect and read limits bound how long the calling thread blocks.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
