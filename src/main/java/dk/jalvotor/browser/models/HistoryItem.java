/*
 * A Sugar ORM record for a visited page, with its URL, title, favicon bytes and visit date. An
 * in-memory type field lets the same class carry search suggestions in one shared list.
 */
package dk.jalvotor.browser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

/**
 * A visited page. The suggestion list also shows search suggestions as items of type SUGGESTION;
 * those are never stored.
 */
public class HistoryItem extends SugarRecord {

    /**
     * These are the values of type; nothing here checks that a set value is one of them.
     */
    public static final int HISTORY = 0;
    public static final int SUGGESTION = 1;

    private String url;
    private String title;
    private byte[] favicon;
    private Date date;

    /**
     * Because this field is not stored, every item loaded from the database comes back as HISTORY,
     * the field's default.
     */
    @Ignore
    private int type = HISTORY;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getFavicon() {
        return favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
