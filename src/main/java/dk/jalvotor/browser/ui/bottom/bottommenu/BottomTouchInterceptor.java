/*
 * Adds no behaviour to TouchInterceptor: each of its three constructors passes its arguments
 * unchanged to the matching TouchInterceptor constructor. Layouts can therefore name it as a view
 * type of its own.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.ui.widget.TouchInterceptor;

/**
 * Empty space above the bottom menu grid.
 */
public class BottomTouchInterceptor extends TouchInterceptor {

    public BottomTouchInterceptor(Context context) {
        super(context);
    }

    public BottomTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTouchInterceptor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
