/*
 * A short-lived message bubble. showBubble stores an optional tap action, sets the message and
 * shows the bubble. A Handler hides it after 2500 ms unless it is closed earlier. A tap on the
 * body runs the stored action and then hides the bubble. A tap on the close icon only hides it.
 * hide clears the action, so an action from an earlier bubble never runs for a later one. The
 * constructors inflate view_bubble, bind the fields, register with ThemeController and apply the
 * colours once.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;

public class BubbleDialog extends LinearLayout implements ThemeListener {

    @BindView(R.id.Wrapper)
    LinearLayout wrapper;
    @BindView(R.id.TextView)
    CustomTextView textView;
    @BindView(R.id.CloseImageView)
    ImageView closeImageView;

    /**
     * Set by showBubble and cleared by hide, so it holds an action only while its bubble is
     * showing.
     */
    private View.OnClickListener tmpListener;
    private final Handler handler = new Handler();

    public BubbleDialog(Context context) {
        super(context);

        init(context);
    }

    public BubbleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BubbleDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bubble, this);
        ButterKnife.bind(this, wrapper);

        ThemeController.getInstance().register(this);

        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeController.getInstance().getCurrentTheme();
        // The text and the close icon are always white, whatever theme is active.
        textView.setTextColor(Color.WHITE);
        closeImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @OnClick(R.id.CloseImageView)
    public void onCloseImageViewClick(View view) {
        hide();
    }

    @OnClick(R.id.Wrapper)
    public void onWrapperClick(View view) {
        // The listener can be null when showBubble was given null or when show was called alone.
        // In that case the tap only hides the bubble.
        if (tmpListener != null) {
            tmpListener.onClick(view);
        }
        hide();
    }

    /**
     * The listener is stored before show runs, so a tap right after the bubble appears already
     * reaches it.
     */
    public void showBubble(String message, View.OnClickListener listener) {
        tmpListener = listener;
        textView.setText(message);
        show();
    }

    /**
     * show alone keeps whatever listener is already stored and does not change the text.
     */
    public void show() {
        setVisibility(VISIBLE);
        // The handler uses the looper of the thread that built this view, the UI thread. Showing
        // again drops the earlier timer, so the new bubble stays its full 2500 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 2500);
    }

    /**
     * INVISIBLE keeps the bubble's space in the layout. hide does not cancel the pending timer,
     * which will later just call hide again on a bubble that is already hidden.
     */
    public void hide() {
        tmpListener = null;
        setVisibility(INVISIBLE);
    }

    /**
     * isShown also needs every ancestor to be visible. A true result means the back press was used
     * to close the bubble.
     */
    public boolean onBackPressed() {
        boolean gone = false;

        if (isShown()) {
            hide();
            gone = true;
        }

        return gone;
    }
}
