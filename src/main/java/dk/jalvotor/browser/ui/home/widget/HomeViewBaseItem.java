/*
 * Base for home screen items: a LinearLayout built from a context, whose subclasses must supply
 * the ThemeListener callbacks.
 */
package dk.jalvotor.browser.ui.home.widget;

import android.content.Context;
import android.widget.LinearLayout;

import dk.jalvotor.browser.themes.ThemeListener;

public abstract class HomeViewBaseItem extends LinearLayout implements ThemeListener {
    public HomeViewBaseItem(Context context) {
        super(context);
    }
}
