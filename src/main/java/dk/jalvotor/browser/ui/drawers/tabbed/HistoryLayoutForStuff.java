/*
 * History list used as a page in the tabbed drawer; hiding it closes both side drawers, since the
 * layout does not track which side holds it.
 */
package dk.jalvotor.browser.ui.drawers.tabbed;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.ui.history.BaseHistoryLayout;

public class HistoryLayoutForStuff extends BaseHistoryLayout {
    public HistoryLayoutForStuff(Context context) {
        super(context);
    }

    public HistoryLayoutForStuff(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryLayoutForStuff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        uiController.mDrawerLayout.closeDrawer(uiController.mLeftDrawerContainer);
        uiController.mDrawerLayout.closeDrawer(uiController.mRightDrawerContainer);
    }
}
