/*
 * CustomTextView, so it already has the app font, that takes its text colour from the current
 * theme's genericListTextColor. It registers with ThemeController so that themeChanged reapplies
 * the colour when the theme switches.
 */
package dk.jalvotor.browser.ui.widget.generic;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Main text of a generic list row, in the theme's list text colour.
 */
public class GenericListTextView extends CustomTextView implements ThemeListener {

    public GenericListTextView(Context context) {
        super(context);
        init();
    }

    public GenericListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenericListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the CustomTextView constructor has set the font; it registers first, then applies
     * the colour of the theme current now.
     */
    private void init() {
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        setTextColor(ThemeController.getInstance().getCurrentTheme().genericListTextColor);
    }
}
