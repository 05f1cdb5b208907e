/*
 * A LinearLayout that paints itself with the current theme's dial tile background drawable and
 * repaints whenever ThemeController reports a theme change. Every constructor funnels into init,
 * so inflated and code-built instances behave alike.
 */
package dk.jalvotor.browser.ui.home.component.slider_fb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;

/**
 * Background of a slider ad page, drawn with the theme's home view item background.
 */
public class CustomLinearLayoutForSliderFbAdBackground extends LinearLayout implements ThemeListener {

    public CustomLinearLayoutForSliderFbAdBackground(Context context) {
        super(context);
        init();
    }

    public CustomLinearLayoutForSliderFbAdBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLinearLayoutForSliderFbAdBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers first so later changes arrive, then paints once so the view has its theme from
     * creation rather than only after the first change.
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
        setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
    }
}
