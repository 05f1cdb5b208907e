/*
 * A CustomTextView whose text colour follows the current theme's home view text colour and is
 * reapplied whenever ThemeController reports a theme change. All constructors run init after
 * super, so every instance starts coloured.
 */
package dk.jalvotor.browser.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Text on the home view, in the theme's home view text colour.
 */
public class CustomHomeViewTextView extends CustomTextView implements ThemeListener {

    public CustomHomeViewTextView(Context context) {
        super(context);
        init();
    }

    public CustomHomeViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomHomeViewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registering hooks themeChanged to later switches, and the direct changeTheme call colours
     * the text for the current theme now.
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
        setTextColor(ThemeController.getInstance().getCurrentTheme().homeViewGenericTextColor);
    }
}
