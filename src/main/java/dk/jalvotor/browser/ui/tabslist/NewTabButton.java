package dk.jalvotor.browser.ui.tabslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The "new tab" button of the tabs lists; its icon comes from the layout.
 */
public class NewTabButton extends ImageButton {

    public NewTabButton(Context context) {
        super(context);
    }

    public NewTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
