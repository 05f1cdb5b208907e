/*
 * A text view that switches between a "GO" label and a "Cancel" label and keeps the matching enum
 * value in curState, so callers can ask for the mode without reading the text. Every constructor
 * calls init, so a new button starts in the cancel state.
 */
package dk.jalvotor.browser.ui.top.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GoOrCancelButton extends TextView {

    private enum State {
        GO, CANCEL
    }

    /**
     * Changed only by setGoState and setCancelState, which also set the label, so the state and
     * the text always agree.
     */
    private State curState;

    public GoOrCancelButton(Context context) {
        super(context);
        init(context);
    }

    public GoOrCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoOrCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setCancelState();
    }

    public void setGoState() {
        curState = State.GO;
        setText("GO");
    }

    public void setCancelState() {
        curState = State.CANCEL;
        setText("Cancel");
    }

    public boolean isGoState() {
        return State.GO == curState;
    }

    public boolean isCancelState() {
        return State.CANCEL == curState;
    }


}
