/*
 * A Sugar ORM record for one node of the bookmark tree. Each item names its containing folder by
 * that folder's record id in parent, so the tree is rebuilt by querying on parent.
 */
package dk.jalvotor.browser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

/**
 * A bookmark or a bookmark folder. The root folder has id 1 and parent 0.
 */
public class BookmarkItem extends SugarRecord {

    private String name;
    private String url;
    private boolean folder;
    /**
     * The record id of the containing folder, so items directly in the root folder hold 1.
     */
    private long parent;
    private Date createdAt;
    private byte[] bitmap;

    /**
     * Indent of a folder in the folder chooser; not stored.
     */
    @Ignore
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * This only turns the flag on, so an item stays a plain bookmark until it is called.
     */
    public void setIsFolder() {
        this.folder = true;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
