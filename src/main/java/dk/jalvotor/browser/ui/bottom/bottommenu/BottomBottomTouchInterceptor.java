/*
 * Gives the space below the bottom menu grid its own view type. All behaviour comes from
 * TouchInterceptor, and the three constructors only pass their arguments on, so the view can be
 * built in code or from a layout.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.ui.widget.TouchInterceptor;

/**
 * Empty space below the bottom menu grid.
 */
public class BottomBottomTouchInterceptor extends TouchInterceptor {

    public BottomBottomTouchInterceptor(Context context) {
        super(context);
    }

    public BottomBottomTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBottomTouchInterceptor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
