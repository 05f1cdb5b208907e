package dk.jalvotor.browser.models;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * A page saved for reading offline. path is the saved file's absolute path without its leading
 * "/", so "file:///" + path opens it.
 */
public class SavedPageItem extends SugarRecord {

    private String title;
    private String url;
    private String path;
    private byte[] bitmap;
    private Date createdAt;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
