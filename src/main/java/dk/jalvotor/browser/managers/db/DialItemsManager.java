/*
 * Keeps the in-memory list of speed-dial items that a DialView shows, plus a trailing "plus"
 * button entry that is never stored. The list is rebuilt from the database by reset after each
 * change, and also whenever the dial-items-saved broadcast arrives; after a rebuild the adapter is
 * notified. The receiver registered in the constructor has to be released through destroy. New
 * items are put after the current highest position, and their favicon is either taken from the
 * caller or downloaded first.
 */
package dk.jalvotor.browser.managers.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.tasks.DownloadFaviconTask;
import dk.jalvotor.browser.ui.home.component.dial.DialView;
import dk.jalvotor.browser.utils.Utils;

import java.util.Collections;
import java.util.List;

public class DialItemsManager extends BaseManager {

    /**
     * Ordered by POSITION from storage, with the plus entry appended, then re-sorted by reset.
     */
    public List<DialItem> dialItems;
    private DialView dialView;
    private BroadcastReceiver dialItemsFirstInitListener;

    public DialItemsManager(final DialView dialView) {

        this.dialView = dialView;
        // Loads the list before the receiver exists, so the adapter has data straight away.
        reset();

        dialItemsFirstInitListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reset();
                dialView.getAdapter().notifyDataSetChanged();
            }
        };

        dialView.getContext().registerReceiver(dialItemsFirstInitListener, new IntentFilter("dk.jalvotor.browser.intent.INTENT_DIAL_ITEMS_SAVED"));

    }

    /**
     * Stops listening for the dial-items-saved broadcast once the dial view is done with.
     */
    public void destroy() {
        dialView.getContext().unregisterReceiver(dialItemsFirstInitListener);
    }

    /**
     * Replaces the list entirely, which discards any in-memory changes that were not saved.
     */
    public void reset() {
        dialItems = DialItem.listAll(DialItem.class, "POSITION");
        Log("size: " + size());
        DialItem plusButton = new DialItem();
        plusButton.setPlusButton(true);
        // 999999 lies far beyond the positions that addUrl hands out, which count up from 0.
        plusButton.setPosition(999999);
        plusButton.setKey(999999);
        dialItems.add(plusButton);
        Log("plus added");

        sort();
    }

    public void sort() {
        Collections.sort(dialItems);
    }

    public DialItem getItem(int position) {
        return dialItems.get(position);
    }

    /**
     * Counts only the stored items and leaves out the plus entry, so an empty database gives 0
     * even though the list holds one element.
     */
    public int size() {
        int i = 0;
        for (DialItem dialItem : dialItems) {
            if (!dialItem.isPlusButton()) {
                i++;
            }
        }
        return i;
    }

    public void remove(DialItem itemData) {

        // Deletes the row first, so the reload in reset no longer returns it.
        itemData.delete();
        dialItems.remove(itemData);
        reset();

    }

    public void addUrl(String title, final String url, Bitmap favicon) {

        // Without a title or a URL, nothing is added.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }

        int lastPosition = 0;

        // Fetches the row or rows holding the highest position; an empty table gives no rows.
        List<DialItem> lastPositionItem = DialItem.findWithQuery(DialItem.class, "SELECT * FROM DIAL_ITEM WHERE POSITION = (SELECT MAX(POSITION) FROM DIAL_ITEM);");

        // Only exactly one match is used: positions 0, 1 and 2 give the new item position 3. An
        // empty table, or several rows sharing the maximum, leaves position 0.
        if (lastPositionItem.size() == 1) {
            lastPosition = lastPositionItem.get(0).getPosition() + 1;
        }

        Log("lastPosition: " + lastPosition);

        final DialItem item = new DialItem();
        item.setUrl(url);
        item.setPosition(lastPosition);
        item.setKey(lastPosition);
        item.setName(title);

        // With no favicon, the item is saved only inside the download callback, so it appears on
        // the dial after the download finishes.
        if (favicon == null) {
            DownloadFaviconTask df = new DownloadFaviconTask(url);
            df.setBitmapListener(new DownloadFaviconTask.BitmapListener() {
                @Override
                public void onBitmapDownloaded(Bitmap bitmap) {
                    Log("Utils.getByte(bitmap): " + Utils.getByte(bitmap));
                    item.setBitmap(Utils.getByte(bitmap));
                    item.save();
                    reset();
                    dialView.getAdapter().notifyDataSetChanged();
                    dialView.uiController.toast(dialView.uiController.getString(R.string.added_to_home));
                }
            });
            df.execute();
        } else {
            item.setBitmap(Utils.getByte(favicon));
            item.save();
            reset();
            dialView.getAdapter().notifyDataSetChanged();
            dialView.uiController.toast(dialView.uiController.getString(R.string.added_to_home));
        }

    }

}
