/*
 * A menu entry view that inflates its own layout, binds an icon, a label and a wrapper, and
 * colours them from the current theme. Construction inflates, binds, registers with the theme
 * controller and applies the theme once; later theme changes rerun the same method. A touch
 * listener switches the background to the hold colour on press and back to the normal colour on
 * release, cancel, or a move that leaves the bounds recorded at press time. The listener returns
 * false, so the view still handles the touch itself.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * This class works like selector for ImageView and TextView
 */
public class BottomMenuItem extends LinearLayout implements ThemeListener {

    @BindView(R.id.ImageView)
    public ImageView mImageView;
    @BindView(R.id.TextView)
    public CustomTextView mTextView;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;

    /**
     * The view's bounds in parent coordinates, captured on each ACTION_DOWN; null before the first
     * press.
     */
    private Rect rect;
    private int mResId;

    private int normalImageColor;
    private int normalBgColor;
    private int holdImageColor;
    private int holdBgColor;

    public BottomMenuItem(Context context) {
        super(context);
        init(context);
    }

    public BottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must come before changeTheme, because changeTheme dereferences mTextView and
     * mWrapper.
     */
    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bottom_menu_item, this);
        ButterKnife.bind(this, wrapper);
        ThemeController.getInstance().register(this);
        changeTheme();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onHoldColor();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        resetColor();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to this view, so left and top are added
                        // to compare in parent coordinates like rect; a view at left 100 touched
                        // at x 30 is tested at 130.
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                            resetColor();
                        break;
                    default:
                        break;
                }
                // Not consuming the event lets the view's own touch handling and click listener
                // still run.
                return false;
            }
        });
    }

    /**
     * id is a drawable resource and txt a string resource; mResId keeps the last drawable id set.
     */
    public void setData(int id, int txt) {
        if (mImageView != null) {
            mResId = id;
            mImageView.setImageResource(id);
        }
        if (mTextView != null)
            mTextView.setText(getContext().getString(txt));
    }

    /**
     * Restores the theme's normal background; used on release, cancel, leaving the bounds, and
     * after each theme change.
     */
    public void resetColor() {
        setBackgroundColor(normalBgColor);
    }

    public void resetBgColor() {
        setBackgroundColor(normalBgColor);
    }

    private void onHoldColor() {
        // Bounds are recaptured on every press, so a move or resize between presses is picked up.
        rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        setBackgroundColor(holdBgColor);
    }

    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        // Both normal and hold colours are cached so the touch handler can switch backgrounds
        // without asking the theme controller again.
        this.normalBgColor = theme.bottomMenuItemBackgroundColor;
        this.holdBgColor = theme.bottomMenuItemHoldBackgroundColor;
        this.normalImageColor = theme.bottomMenuItemImageNormalColor;
        this.holdImageColor = theme.bottomMenuItemImageHoldColor;

        // The label takes the icon's normal colour so text and icon match.
        mTextView.setTextColor(theme.bottomMenuItemImageNormalColor);
        mWrapper.setBackgroundResource(theme.bottomMenuItemBackgroundDrawable);
        resetColor();
        addImageColorFilter();
    }

    public void clearImageColorFilter(){
        if(mImageView != null){
            mImageView.clearColorFilter();
        }
    }

    public void addImageColorFilter(){
        if(mImageView != null){
            // SRC_ATOP paints the colour only over the drawable's opaque pixels, tinting the icon
            // while keeping its shape.
            mImageView.setColorFilter(normalImageColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
