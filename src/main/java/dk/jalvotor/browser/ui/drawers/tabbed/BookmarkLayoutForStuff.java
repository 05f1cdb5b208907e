/*
 * Bookmark list used as a page in the tabbed drawer; hiding it empties its navigation back stack
 * and closes the drawer.
 */
package dk.jalvotor.browser.ui.drawers.tabbed;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.ui.bookmark.BaseBookmarkLayout;

public class BookmarkLayoutForStuff extends BaseBookmarkLayout {
    public BookmarkLayoutForStuff(Context context) {
        super(context);
    }

    public BookmarkLayoutForStuff(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookmarkLayoutForStuff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        backStack.clear();
        // Both side drawers are closed because the layout does not track which side holds it;
        // closing one that is not open has no visible effect.
        uiController.mDrawerLayout.closeDrawer(uiController.mLeftDrawerContainer);
        uiController.mDrawerLayout.closeDrawer(uiController.mRightDrawerContainer);
    }
}
