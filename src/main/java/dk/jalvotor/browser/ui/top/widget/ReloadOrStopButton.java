/*
 * An image view that shows a reload icon or a pause icon, chosen from the stored curState.
 * setState stores a state and redraws; update works out the state from a tab.
 */
package dk.jalvotor.browser.ui.top.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.tab.Tab;

public class ReloadOrStopButton extends ImageView {

    public enum State {
        CANCEL, RELOAD
    }

    private State curState = State.CANCEL;

    public ReloadOrStopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Any state other than RELOAD, which here can only be CANCEL, shows the pause icon. The
     * constructor calls this to draw the starting CANCEL state.
     */
    public void reset() {
        if (curState == State.RELOAD) {
            setImageResource(R.drawable.icon_reload);
        } else {
            setImageResource(R.drawable.icon_pause);
        }
    }

    public void setState(State state) {
        curState = state;
        reset();
    }

    /**
     * A background tab leaves the button unchanged. A home tab always gets RELOAD. Any other tab
     * gets CANCEL while it loads and RELOAD once it stops.
     */
    public void update(Tab currentTab) {
        if (!currentTab.isBackgroundTab()) {
            if (currentTab.isHome()) {
                setState(State.RELOAD);
            } else {
                if (currentTab.isLoading()) {
                    setState(State.CANCEL);
                } else {
                    setState(State.RELOAD);
                }
            }
        }
    }


    private void Log(String data) {
        android.util.Log.d(getClass().getSimpleName(), data);
    }

    public State getState() {
        return curState;
    }
}
