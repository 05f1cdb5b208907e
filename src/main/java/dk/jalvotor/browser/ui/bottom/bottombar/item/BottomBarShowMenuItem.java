/*
 * Bottom bar item that switches between a menu icon and a down-arrow icon. Each constructor runs
 * the base setup first and then sets the menu icon. setHideMenuIcon swaps in the arrow, and
 * setShowMenuIcon restores the menu icon by running init again.
 */
package dk.jalvotor.browser.ui.bottom.bottombar.item;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.R;

public class BottomBarShowMenuItem extends BottomBarItem {

    public BottomBarShowMenuItem(Context context) {
        super(context);
        init();
    }

    public BottomBarShowMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarShowMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This init is separate from the base class's private init, which has already run by this
     * point, so the base layout exists before the image is set.
     */
    private void init() {
        setImage(R.drawable.icon_menu);
    }

    public void setHideMenuIcon() {
        setImage(R.drawable.icon_down_arrow);
    }

    public void setShowMenuIcon() {
        init();
    }

}
