/*
 * Black container for fullscreen content; onTouchEvent returns true for every touch, so it
 * consumes the touches that reach it instead of passing them on.
 */
package dk.jalvotor.browser.managers.tab_component;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context ctx) {
        super(ctx);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return true;
    }

}
