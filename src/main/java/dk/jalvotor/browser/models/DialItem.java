/*
 * A Sugar ORM record for one speed-dial tile, holding its name, URL, image bytes and position.
 * compareTo orders tiles by position, so sorting a list of them gives the home page order. The
 * setBitmap overload that takes a Context fills the image from a drawable resource instead of raw
 * bytes.
 */
package dk.jalvotor.browser.models;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import dk.jalvotor.browser.utils.Utils;

/**
 * A speed-dial tile of the home page, ordered by position.
 */
public class DialItem extends SugarRecord implements Comparable<DialItem> {

    private String name;
    private String url;
    /**
     * The sort key read by compareTo; lower values come first.
     */
    private int position;
    private int key;
    private byte[] bitmap;

    /**
     * The "+" tile is kept in memory only.
     */
    @Ignore
    private boolean plusButton;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Stores the drawable's bitmap.
     */
    public void setBitmap(Context context, int drawableRes) {
        // The resource is decoded to a Bitmap, and the byte array that Utils.getByte returns for
        // it becomes the stored image.
        this.bitmap = Utils.getByte(BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }

    public boolean isPlusButton() {
        return plusButton;
    }

    public void setPlusButton(boolean plusButton) {
        this.plusButton = plusButton;
    }

    @Override
    public int compareTo(DialItem another) {
        // Compares rather than subtracts, so extreme positions cannot overflow; for example,
        // positions 2 and 5 give -1, 5 and 2 give 1, and equal positions give 0.
        return position < another.position ? -1 : (position == another.position ? 0 : 1);
    }
}
