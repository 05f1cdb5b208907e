package dk.jalvotor.browser.ui.drawers;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.tab.Tab;

public abstract class BaseDrawerView extends LinearLayout implements ThemeListener {

    protected final UIController uiController;
    protected final View wrapper;

    /**
     * Order matters: views are bound before changeTheme and onDrawerViewInflated. Both run inside
     * this constructor, before any subclass constructor body or field initializer, so subclasses
     * must not rely on their own initialized fields there.
     */
    public BaseDrawerView(UIController controller, int layoutResId) {
        super(controller.getActivity());

        this.uiController = controller;

        // Inflate the given layout into this view
        this.wrapper = inflate(controller.getActivity(), layoutResId, this);

        // Wire up any views
        ButterKnife.bind(this, wrapper);

        // Register for theme changes
        ThemeController.getInstance().register(this);
        // Applied once at construction so the view starts in the current theme, not only after the
        // next change.
        changeTheme();

        // Initialize this layout
        onDrawerViewInflated();
    }

    protected void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * This method is executed when the inflater has finished expanding
     * {@link #wrapper} into this view.
     */
    public abstract void onDrawerViewInflated();

    public abstract void onTabSwitch(String tabId);

    public abstract void update(Tab tab);

    public abstract void onBookmarksUpdated();

    public abstract void onDrawerOpened();

    public abstract void onDrawerClosed();

}
