/*
 * An EditText whose constructors all apply the font FontCache returns for OPEN_SANS, so every
 * instance, inflated or built in code, uses it.
 */
package dk.jalvotor.browser.ui.top;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import dk.jalvotor.browser.managers.ui.FontCache;

/**
 * EditText in the app font.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after super in each constructor, so it replaces any typeface set by XML attributes.
     */
    private void init(Context context) {
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS));
    }
}
