package dk.jalvotor.browser.ui.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Strip left at the bottom while the bars are hidden for full screen; the controller shows it and
 * listens for taps on it.
 */
public class BottomBarFullScreenHelperView extends View {

    public BottomBarFullScreenHelperView(Context context) {
        super(context);
    }

    public BottomBarFullScreenHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarFullScreenHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
