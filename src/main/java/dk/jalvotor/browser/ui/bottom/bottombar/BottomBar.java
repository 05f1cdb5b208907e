/*
 * Inflates its buttons from a layout, forwards every tap to the UIController as the tapped view's
 * id, and paints its background and divider from the current theme. The owner keeps it in step by
 * calling update with the current tab for back and forward, setTabsCount and animateTabsCount for
 * the tabs button, and setMenuShowing when the menu opens or closes.
 */
package dk.jalvotor.browser.ui.bottom.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.bottom.bottombar.item.BottomBarItem;
import dk.jalvotor.browser.ui.bottom.bottombar.item.BottomBarShowMenuItem;
import dk.jalvotor.browser.ui.tab.Tab;

/**
 * The row of buttons at the bottom of the main screen: back, forward, home, tabs (with the tab
 * count) and menu. Each tap goes to UIController.onBottomBarEvent with the button's id.
 */
public class BottomBar extends LinearLayout implements ThemeListener, View.OnClickListener {

    private BottomBarItem mBack;
    private BottomBarItem mForward;
    private BottomBarItem mHome;
    private BottomBarItem mTabs;
    private BottomBarShowMenuItem mMenu;
    private View mDivider;
    private View mBackground;

    private UIController uiController;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this LinearLayout itself, so the lookups below find the layout's children;
        // the casts require those ids to be BottomBarItem and BottomBarShowMenuItem views.
        inflate(context, R.layout.view_bottom_bar, this);
        mBack = (BottomBarItem) findViewById(R.id.BottomBarBack);
        mForward = (BottomBarItem) findViewById(R.id.BottomBarForward);
        mHome = (BottomBarItem) findViewById(R.id.BottomBarHome);
        mTabs = (BottomBarItem) findViewById(R.id.BottomBarTabs);
        mMenu = (BottomBarShowMenuItem) findViewById(R.id.BottomBarMenu);
        mDivider = findViewById(R.id.BottomBarDivider);
        mBackground = findViewById(R.id.BottomBarBackground);

        mBack.setImage(R.drawable.icon_back);
        mForward.setImage(R.drawable.icon_forward);
        mHome.setImage(R.drawable.icon_home);
        mTabs.setImage(R.drawable.icon_tabs);
        mTabs.setTabsCountHolder();

        // One listener serves all five buttons, and onClick tells them apart only by view id.
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mTabs.setOnClickListener(this);
        mMenu.setOnClickListener(this);

        // ThemeController holds the bar weakly, so registering does not keep a dropped bar alive.
        // The first paint is done here directly, because no theme change has fired yet.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    /**
     * Must be set before the first tap.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void onClick(View view) {
        // This throws a NullPointerException if setUiController has not been called yet.
        uiController.onBottomBarEvent(view.getId());
    }

    /**
     * Back and forward are enabled only when the tab can go that way.
     */
    public void update(Tab tab) {
        if (tab.canTabGoBack()) {
            mBack.enable();
        } else {
            mBack.disable();
        }
        if (tab.canTabGoForward()) {
            mForward.enable();
        } else {
            mForward.disable();
        }
    }

    public void setTabsCount(int count) {
        mTabs.setTabsCount(count);
    }

    /**
     * A short pulse of the tabs button, telling that a tab was opened in the background.
     */
    public void animateTabsCount() {
        // Scales up to 130% over 150 ms, then the end action scales back to 100% over another 150
        // ms, for 300 ms in all.
        mTabs.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                mTabs.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }

    /**
     * The menu button shows a down arrow while the menu is open.
     */
    public void setMenuShowing(boolean showing) {
        if (showing) {
            mMenu.setHideMenuIcon();
        } else {
            mMenu.setShowMenuIcon();
        }
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the bar's space in the parent layout.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void themeChanged() {
        // ThemeController calls this after it has set the new current theme, so changeTheme reads
        // the new colours.
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mBackground.setBackgroundColor(theme.bottomMenuItemBackgroundColor);
        mDivider.setBackgroundColor(theme.bottomBarDividerColor);
    }
}
