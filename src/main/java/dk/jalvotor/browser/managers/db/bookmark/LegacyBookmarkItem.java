/*
 * Holds one entry read from an old bookmarks file: its title, URL, containing folder name,
 * position, bitmap and folder flag. Title and URL can be read and written, folder and order only
 * written, and the folder flag and bitmap only read.
 */
package dk.jalvotor.browser.managers.db.bookmark;

import android.graphics.Bitmap;

/**
 * One line of the old bookmarks file. folder is the name of the folder the bookmark sat in.
 */
public class LegacyBookmarkItem {

    private String title;
    private String url;
    private String folder;
    private int order;
    private boolean isFolder;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // The bitmap and the folder flag are left out of this text.
        return "LegacyBookmarkItem{title=" + title + ", url=" + url + ", folder=" + folder + ", order=" + order + "}";
    }
}
