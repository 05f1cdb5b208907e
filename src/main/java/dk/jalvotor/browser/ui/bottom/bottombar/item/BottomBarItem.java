/*
 * Provides a themed icon button for the bottom bar whose tint follows touch, enabled state and the
 * current theme. Each constructor inflates the item layout, binds the icon and tab-count views,
 * registers with the shared ThemeController and reads the theme's three colors. Later theme
 * callbacks read the colors again. resetColor, onHoldColor and disable share the three color
 * fields, and they tint the tab-count text along with the icon only after setTabsCountHolder has
 * been called.
 */
package dk.jalvotor.browser.ui.bottom.bottombar.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;

public class BottomBarItem extends LinearLayout implements ThemeListener {

    /**
     * Placeholders until changeTheme, which every constructor runs through init, replaces them
     * with the theme's colors.
     */
    protected int normalColor = -1;
    protected int holdColor = -1;
    protected int disableColor = -1;

    @BindView(R.id.ImageView)
    ImageView mImageView;

    @BindView(R.id.TabsCountTextView)
    TextView mTabsCountTextView;

    /**
     * When true, the tab-count text takes the same color as the icon in every state; otherwise
     * only the icon is tinted.
     */
    private boolean tabsCountHolder;

    public BottomBarItem(Context context) {
        super(context);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bottom_bar_item, this);
        ButterKnife.bind(this, wrapper);

        // Registering first lets later theme switches reach this item through themeChanged.
        ThemeController.getInstance().register(this);

        changeTheme();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press tints with the hold color, and a release or cancel returns to the normal
                // color.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onHoldColor();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        resetColor();
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    public void setImage(int id) {
        if (mImageView != null) {
            mImageView.setImageResource(id);
        }
    }

    private void resetColor() {
        if (mImageView != null) {
            mImageView.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }

        if (tabsCountHolder) {
            if (mTabsCountTextView != null) {
                mTabsCountTextView.setTextColor(normalColor);
            }
        }
    }

    private void onHoldColor() {
        if (mImageView != null) {
            mImageView.setColorFilter(holdColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (tabsCountHolder) {
            if (mTabsCountTextView != null) {
                mTabsCountTextView.setTextColor(holdColor);
            }
        }
    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * Shows the count as plain decimal text, for example 12 becomes "12", and makes the label
     * visible without changing its color.
     */
    public void setTabsCount(int count) {
        if (mTabsCountTextView != null) {
            mTabsCountTextView.setVisibility(VISIBLE);
            mTabsCountTextView.setText(String.valueOf(count));
        }
    }

    public void setTabsCountHolder() {
        tabsCountHolder = true;
        // Applies the normal color to the text at once instead of waiting for the next touch or
        // theme change.
        resetColor();
    }

    public void enable() {
        resetColor();
        this.setEnabled(true);
    }

    /**
     * Android does not pass touches to the listener of a disabled view, so this tint stays until
     * enable resets it.
     */
    public void disable() {
        if (mImageView != null) {
            mImageView.setColorFilter(disableColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (tabsCountHolder) {
            if (mTabsCountTextView != null) {
                mTabsCountTextView.setTextColor(disableColor);
            }
        }
        this.setEnabled(false);
    }

    public void hide() {
        // INVISIBLE keeps the item's space in the bar, so the neighbouring items do not shift.
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();

        normalColor = theme.bottomBarItemNormalColor;
        holdColor = theme.bottomBarItemHoldColor;
        disableColor = theme.bottomBarItemDisableColor;

        // The new normal color is applied at once, replacing any hold or disable tint shown at the
        // time of the switch.
        resetColor();
    }
}
