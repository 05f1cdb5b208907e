/*
 * A CustomTextView whose text colour follows the current theme's settings text colour and is
 * reapplied whenever ThemeController reports a theme change. Every constructor calls init after
 * super, so every instance starts with the right colour.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Settings row title, in the theme's settings text colour.
 */
public class CustomPreferenceTextView extends CustomTextView implements ThemeListener {

    public CustomPreferenceTextView(Context context) {
        super(context);
        init();
    }

    public CustomPreferenceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPreferenceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers for later theme switches, then applies the current colour right away.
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
        setTextColor(ThemeController.getInstance().getCurrentTheme().prefTextColor);
    }
}
