/*
 * Same pattern as GenericListTextView but using genericListWeakTextColor: it registers with
 * ThemeController at construction and sets its text colour from the current theme, then again on
 * every themeChanged call.
 */
package dk.jalvotor.browser.ui.widget.generic;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Secondary text of a generic list row, in the theme's weak list text colour.
 */
public class GenericListWeakTextView extends CustomTextView implements ThemeListener {

    public GenericListWeakTextView(Context context) {
        super(context);
        init();
    }

    public GenericListWeakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenericListWeakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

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
        // Read on each call, so a theme switch recolours an existing row without rebuilding it.
        setTextColor(ThemeController.getInstance().getCurrentTheme().genericListWeakTextColor);
    }
}
