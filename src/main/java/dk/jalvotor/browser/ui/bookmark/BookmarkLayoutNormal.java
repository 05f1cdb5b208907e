/*
 * A BaseBookmarkLayout whose hide also clears the folder back stack, so reopening it starts
 * without earlier navigation. The folder form notifies this subclass's uiController after saves.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
import android.util.AttributeSet;

public class BookmarkLayoutNormal extends BaseBookmarkLayout {

    public BookmarkLayoutNormal(Context context) {
        super(context);
    }

    public BookmarkLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookmarkLayoutNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        backStack.clear();
        setVisibility(GONE);
    }
}
