/*
 * Fetches a site's favicon off the main thread. doInBackground calls
 * HttpUtils.getSiteFaviconFromUrl with the URL given to the constructor, and onPostExecute hands
 * the Bitmap to the listener on the UI thread.
 */
package dk.jalvotor.browser.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import dk.jalvotor.browser.utils.HttpUtils;

public class DownloadFaviconTask extends AsyncTask<Void, Void, Bitmap> {

    private BitmapListener bitmapListener;
    private final String url;

    public DownloadFaviconTask(String url) {
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return HttpUtils.getSiteFaviconFromUrl(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A listener set after the task has finished never receives the bitmap, so
        // setBitmapListener has to be called before the result is posted.
        if (bitmapListener != null) {
            bitmapListener.onBitmapDownloaded(bitmap);
        }
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    public interface BitmapListener {
        void onBitmapDownloaded(Bitmap bitmap);
    }
}
