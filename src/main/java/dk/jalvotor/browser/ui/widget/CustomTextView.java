/*
 * TextView whose every constructor sets the shared OPEN_SANS typeface from FontCache, so the font
 * is the same whichever constructor the framework picks.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import dk.jalvotor.browser.managers.ui.FontCache;

/**
 * TextView in the app font.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after super has applied the XML attributes, so this typeface replaces any font set
     * there.
     */
    private void init(Context context) {
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS));
    }
}
