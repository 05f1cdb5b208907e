/*
 * View that consumes every touch it receives and turns each finger lift into a click that reports
 * the view's id to the EmptySpaceClickListener. Because onTouchEvent returns true, views below
 * never get these touches. One listener can tell several interceptors apart by their ids.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers the empty space around a panel, takes the touches there and reports a tap with its own
 * id.
 */
public class TouchInterceptor extends View {

    public interface EmptySpaceClickListener {
        void onEmptySpaceClicked(int id);
    }

    private EmptySpaceClickListener emptySpaceClickListener;

    public TouchInterceptor(Context context) {
        super(context);
    }

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmptySpaceClickListener(EmptySpaceClickListener emptySpaceClickListener) {
        this.emptySpaceClickListener = emptySpaceClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so a press, drag and lift anywhere on the view yields one click.
        // DOWN and MOVE are swallowed without effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick keeps any OnClickListener and the accessibility click event working
        // before the listener gets the id.
        super.performClick();
        if (emptySpaceClickListener != null) {
            emptySpaceClickListener.onEmptySpaceClicked(getId());
        }
        return true;
    }
}
