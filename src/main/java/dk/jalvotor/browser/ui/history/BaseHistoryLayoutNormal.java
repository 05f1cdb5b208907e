/*
 * A concrete history layout whose hide empties the loaded list and sets the view to GONE; offset
 * and search text stay as they are until show resets them.
 */
package dk.jalvotor.browser.ui.history;

import android.content.Context;
import android.util.AttributeSet;

public class BaseHistoryLayoutNormal extends BaseHistoryLayout {

    public BaseHistoryLayoutNormal(Context context) {
        super(context);
    }

    public BaseHistoryLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHistoryLayoutNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        dataList.clear();
        setVisibility(GONE);
    }
}
