/*
 * ListView that is its own scroll listener and calls ListViewListener.onEndOfList when scrolling
 * comes to rest with the last adapter row on screen. The owner sets the listener and appends rows
 * in that callback. Only the change to the idle state is checked, so the call comes once per stop
 * rather than on every scroll frame.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that tells its listener when the user stops scrolling with the last row in view, so the
 * owner can append the next page.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

    public interface ListViewListener {
        void onEndOfList();
    }

    private ListViewListener listViewListener;

    public EndlessListView(Context context) {
        super(context);
        // Each constructor installs this view as the scroll listener; a later setOnScrollListener
        // call by the owner would replace it and end the end-of-list calls.
        setOnScrollListener(this);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public EndlessListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setListViewListener(ListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The getCount() > 0 test keeps an empty list silent, since there getLastVisiblePosition()
        // and getCount() - 1 are both -1. Example: with 20 rows, coming to rest with position 19
        // visible fires the call.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && listViewListener != null) {
            listViewListener.onEndOfList();
        }
    }

    /**
     * Left empty, because the check runs only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
