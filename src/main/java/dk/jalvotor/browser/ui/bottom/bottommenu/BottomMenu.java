/*
 * Shows a LinearLayout panel of menu items and reports each item tap to a UIController as the
 * tapped item's view id. Construction inflates the layout, binds the children with ButterKnife,
 * sets fixed icons and labels, hooks both touch interceptors to this view and registers with
 * ThemeController. show and hide switch visibility, guarded by isShowing, and a back press hides
 * the menu when it is showing. Theme changes refresh the night, no-image and ad-block items and
 * the brand colors. setUiController must run before any item or empty-space tap, because those
 * handlers call uiController without a null check.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;

public class BottomMenu extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener {

    @BindView(R.id.BottomMenuCleanBoost)
    public BottomMenuItem mBottomMenuCleanBoost;
    @BindView(R.id.BottomMenuNoPicture)
    BottomMenuItem mBottomMenuNoPicture;
    @BindView(R.id.BottomMenuUIOption)
    BottomMenuItem mBottomMenuUIOption;
    @BindView(R.id.BottomMenuHistory)
    BottomMenuItem mBottomMenuHistory;
    @BindView(R.id.BottomMenuExit)
    BottomMenuItem mBottomMenuExit;
    @BindView(R.id.BottomMenuDownloads)
    BottomMenuItem mBottomMenuDownloads;
    @BindView(R.id.BottomMenuFindInpage)
    BottomMenuItem mBottomMenuFindInpage;
    @BindView(R.id.BottomMenuNight)
    BottomMenuItem mBottomMenuNight;
    @BindView(R.id.BottomMenuBookmarks)
    BottomMenuItem mBottomMenuBookmarks;
    @BindView(R.id.BottomMenuSavedPages)
    BottomMenuItem mBottomMenuSavedPages;
    @BindView(R.id.BottomMenuAdBlock)
    BottomMenuItem mBottomMenuAdBlock;
    @BindView(R.id.BottomMenuSettings)
    BottomMenuItem mBottomMenuSettings;
    @BindView(R.id.BottomTopInterceptor)
    public BottomTouchInterceptor mTopInterceptor;
    @BindView(R.id.BottomBottomInterceptor)
    public BottomBottomTouchInterceptor mBottomInterceptor;

    @BindView(R.id.BottomMenuBrandNameLayout)
    LinearLayout mBottomMenuBrandNameLayout;
    @BindView(R.id.BottomMenuBrandNameLogo)
    ImageView mBottomMenuBrandNameLogo;
    @BindView(R.id.BottomMenuBrandNameTextView)
    CustomTextView mBottomMenuBrandNameTextView;

    /**
     * Tracked apart from the view's visibility. show and hide compare against this flag, not
     * against getVisibility.
     */
    private boolean isShowing = false;
    /**
     * Null until setUiController is called; the check methods do nothing while it is null.
     */
    private UIController uiController;

    public BottomMenu(Context context) {
        super(context);
        init(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children. ButterKnife.bind must come
     * before the setData calls, because the fields are null until then. NoPicture, Night and
     * AdBlock are not set here: changeTheme sets Night, and the other two are set once a
     * controller exists.
     */
    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bottom_menu, this);
        ButterKnife.bind(this, wrapper);

        mBottomMenuCleanBoost.setData(R.drawable.icon_clean_boost_2, R.string.bottom_menu_boost);
        mBottomMenuUIOption.setData(R.drawable.icon_full_screen, R.string.bottom_menu_ui_option);
        mBottomMenuHistory.setData(R.drawable.icon_history, R.string.bottom_menu_history);
        mBottomMenuExit.setData(R.drawable.icon_shutdown, R.string.bottom_menu_exit);
        mBottomMenuDownloads.setData(R.drawable.icon_downloads, R.string.bottom_menu_downloads);
        mBottomMenuFindInpage.setData(R.drawable.icon_find, R.string.bottom_menu_find_in_page);
        mBottomMenuBookmarks.setData(R.drawable.icon_bookmark, R.string.bottom_menu_bookmarks);
        mBottomMenuSavedPages.setData(R.drawable.icon_saved_pages, R.string.bottom_menu_saved_pages);
        mBottomMenuSettings.setData(R.drawable.icon_settings, R.string.bottom_menu_settings);


        // Both interceptors send taps on empty space to onEmptySpaceClicked.
        mTopInterceptor.setEmptySpaceClickListener(this);
        mBottomInterceptor.setEmptySpaceClickListener(this);

        // Registering means later theme changes call themeChanged; the direct changeTheme call
        // applies the current theme immediately.
        ThemeController.getInstance().register(this);
        changeTheme();
    }


    /**
     * Sends the item's view id as the event; for example, tapping History passes
     * R.id.BottomMenuHistory to onBottomMenuEvent.
     */
    @OnClick({R.id.BottomMenuCleanBoost, R.id.BottomMenuBookmarks, R.id.BottomMenuNoPicture, R.id.BottomMenuHistory, R.id.BottomMenuSavedPages, R.id.BottomMenuDownloads, R.id.BottomMenuFindInpage, R.id.BottomMenuNight, R.id.BottomMenuUIOption, R.id.BottomMenuExit, R.id.BottomMenuSettings, R.id.BottomMenuAdBlock})
    public void onGridItemClick(BottomMenuItem view) {
        uiController.onBottomMenuEvent(view.getId());
    }


    /**
     * Does nothing if already showing. Otherwise it resets every item's background color and fades
     * the panel in from alpha 0 to 1 over 100 ms.
     */
    public void show() {
        if (isShowing) return;

        mBottomMenuCleanBoost.resetBgColor();
        mBottomMenuNoPicture.resetBgColor();
        mBottomMenuUIOption.resetBgColor();
        mBottomMenuHistory.resetBgColor();
        mBottomMenuExit.resetBgColor();
        mBottomMenuDownloads.resetBgColor();
        mBottomMenuFindInpage.resetBgColor();
        mBottomMenuNight.resetBgColor();
        mBottomMenuBookmarks.resetBgColor();
        mBottomMenuSavedPages.resetBgColor();
        mBottomMenuAdBlock.resetBgColor();
        mBottomMenuSettings.resetBgColor();

        // Alpha is set to 0 before making the view visible, so it never shows for a moment at its
        // old opacity.
        setAlpha(0f);
        setVisibility(View.VISIBLE);

        animate().alpha(1).setDuration(100).start();

        isShowing = true;

    }

    /**
     * Unlike show, this hides the panel at once with GONE and no fade.
     */
    public void hide() {
        if (!isShowing) return;
        isShowing = false;
        setVisibility(View.GONE);
    }


    /**
     * Returns true only when the menu was showing and has now been hidden, meaning the back press
     * was used.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return isShowing;
    }


    /**
     * The id argument is ignored; every empty-space tap is reported as an R.id.BottomBarMenu
     * bottom-bar event.
     */
    @Override
    public void onEmptySpaceClicked(int id) {
        uiController.onBottomBarEvent(R.id.BottomBarMenu);
    }

    /**
     * The tab argument is not used; only the ad-block item is refreshed.
     */
    public void update(Tab active) {

        checkAdBlockMenuItem();
    }

    /**
     * In night mode the item shows the day icon and label; otherwise it shows the night ones.
     */
    public void updateNightModeIcon() {
        if (ThemeController.getInstance().isNightMode()) {
            mBottomMenuNight.setData(R.drawable.icon_day, R.string.bottom_menu_day_mode);
        } else {
            mBottomMenuNight.setData(R.drawable.icon_night, R.string.bottom_menu_night_mode);
        }
    }

    /**
     * Refreshes the two items whose state comes from the controller, since any earlier check calls
     * skipped them while uiController was null.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        checkAdBlockMenuItem();
        checkNoImageMenuItem();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Runs from init, where uiController is still null, so the two check calls do nothing at that
     * point.
     */
    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();

        updateNightModeIcon();

        checkNoImageMenuItem();
        checkAdBlockMenuItem();

        mBottomMenuBrandNameLayout.setBackgroundColor(theme.bottomMenuItemBackgroundColor);
        mBottomMenuBrandNameTextView.setTextColor(theme.bottomMenuItemImageNormalColor);
    }

    /**
     * The icon and label follow the controller's ad-block flag, and the color filter is cleared in
     * both states.
     */
    public void checkAdBlockMenuItem() {
        //Update ADBlock menu item state
        if (uiController != null) {

            if (uiController.getCpm().isAdBlockEnabled()) {
                mBottomMenuAdBlock.setData(R.drawable.ad_block_on, R.string.bottom_menu_icon_ad_block_active);
            } else {
                mBottomMenuAdBlock.setData(R.drawable.ad_block_off, R.string.bottom_menu_icon_ad_block_passive);
            }

            mBottomMenuAdBlock.clearImageColorFilter();
        }
    }

    /**
     * Both states use the same drawable. Active clears the color filter and passive adds it, so
     * the tint shows whether image blocking is on.
     */
    public void checkNoImageMenuItem() {
        //Update No Image menu item state
        if (uiController != null) {
            if (uiController.getCpm().isBlockImage()) {
                mBottomMenuNoPicture.setData(R.drawable.icon_image_block, R.string.bottom_menu_no_picture_active);
                mBottomMenuNoPicture.clearImageColorFilter();
            } else {
                mBottomMenuNoPicture.setData(R.drawable.icon_image_block, R.string.bottom_menu_no_picture_passive);
                mBottomMenuNoPicture.addImageColorFilter();
            }
        }
    }
}
