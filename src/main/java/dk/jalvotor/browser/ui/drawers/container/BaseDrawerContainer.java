/*
 * Holds one drawer view and forwards tab, bookmark and open or close events to it. Only the child
 * at index 0 is used, and only when it is a BaseDrawerView; if the container is empty or holds
 * another kind of view, each call does nothing.
 */
package dk.jalvotor.browser.ui.drawers.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import dk.jalvotor.browser.ui.drawers.BaseDrawerView;
import dk.jalvotor.browser.ui.tab.Tab;

public class BaseDrawerContainer extends FrameLayout {
    public BaseDrawerContainer(Context context) {
        super(context);
    }

    public BaseDrawerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDrawerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(Tab tab) {
        View v = getChildAt(0);
        if (v != null && v instanceof BaseDrawerView) {
            BaseDrawerView drawerView = (BaseDrawerView) v;
            drawerView.update(tab);
        }
    }

    public void onTabSwitch(String tabId) {
        View v = getChildAt(0);
        if (v != null && v instanceof BaseDrawerView) {
            BaseDrawerView drawerView = (BaseDrawerView) v;
            drawerView.onTabSwitch(tabId);
        }
    }

    public void onBookmarksUpdated() {
        View v = getChildAt(0);
        if (v != null && v instanceof BaseDrawerView) {
            BaseDrawerView drawerView = (BaseDrawerView) v;
            drawerView.onBookmarksUpdated();
        }
    }

    public void onDrawerOpened() {
        View v = getChildAt(0);
        if (v != null && v instanceof BaseDrawerView) {
            BaseDrawerView drawerView = (BaseDrawerView) v;
            drawerView.onDrawerOpened();
        }
    }

    public void onDrawerClosed() {
        View v = getChildAt(0);
        if (v != null && v instanceof BaseDrawerView) {
            BaseDrawerView drawerView = (BaseDrawerView) v;
            drawerView.onDrawerClosed();
        }
    }

    /**
     * After this, every forwarded event is dropped until a new drawer view is added.
     */
    public void clearChilds() {
        removeAllViews();
    }
}
