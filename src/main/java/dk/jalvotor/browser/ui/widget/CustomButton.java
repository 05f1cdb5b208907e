/*
 * Button that sets the shared OPEN_SANS typeface from FontCache and paints itself with the current
 * theme's button background and text colour. It registers with ThemeController, so themeChanged
 * reapplies both whenever the theme switches.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import dk.jalvotor.browser.managers.ui.FontCache;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;

/**
 * Button in the app font with the theme's button background and text colour.
 */
public class CustomButton extends Button implements ThemeListener {

    public CustomButton(Context context) {
        super(context);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS));
        // Registering comes first; changeTheme then applies the theme that is current when the
        // view is built.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // The theme is read on each call, so the background drawable and the text colour always
        // follow whichever theme ThemeController holds now.
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        setBackgroundResource(theme.customButtonBgDrawable);
        setTextColor(theme.customButtonTextColor);
    }
}
