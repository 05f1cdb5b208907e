/*
 * Drives the main screen's bottom menu through a shared tap helper that opens the menu from the
 * bottom bar, picks an item and checks the menu closed again. Each test builds a fresh MainScreen
 * in start and opens any page it needs. It then checks the item's effect on the UI controller, the
 * open tab's WebView, preferences, the database or the next started activity. Page-level calls
 * such as find-in-page are read back through the PageShadow registered in @Config, which
 * pageShadow exposes for a tab.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.DownloadsActivity;
import dk.jalvotor.browser.activities.SavedPagesActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.js.objects.JsDayMode;
import dk.jalvotor.browser.js.objects.JsNightMode;
import dk.jalvotor.browser.managers.JsManager;
import dk.jalvotor.browser.managers.db.AutoFillManager;
import dk.jalvotor.browser.models.AutoFillModel;
import dk.jalvotor.browser.models.HistoryItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomOneEditTextDialog;
import dk.jalvotor.browser.ui.tab.Tab;

import java.util.Arrays;
import java.util.HashSet;

import static dk.jalvotor.browser.MainScreen.click;
import static dk.jalvotor.browser.MainScreen.web;
import static dk.jalvotor.browser.MainScreen.pageShadow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each item of the bottom menu, tapped as a person would: menu button, then the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreen.PageShadow.class)
public class BottomMenuTest {

    /**
     * Rebuilt before every test, so no menu, bar or tab state carries over; ui and menu are read
     * from it and point into the same screen.
     */
    private MainScreen screen;
    private UIController ui;
    private BottomMenu menu;

    @Before
    public void start() {
        screen = new MainScreen();
        ui = screen.ui;
        menu = ui.mainMenu;
    }

    /**
     * Asserts the menu shows after the menu button and is gone after the item, so every test also
     * checks that choosing an item dismisses the menu.
     */
    private void tap(BottomMenuItem item) {
        click(ui.bottomBar.findViewById(R.id.BottomBarMenu));
        assertTrue(menu.isShowing());
        click(item);
        assertFalse(menu.isShowing());
    }

    /**
     * Reads the item's visible text, which the toggling items change to show their new state.
     */
    private String label(BottomMenuItem item) {
        return item.mTextView.getText().toString();
    }

    /**
     * Robolectric hands out recorded start intents one at a time, so each call consumes one; if
     * nothing was started, the chain fails with a null pointer.
     */
    private String started() {
        return shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cleanBoostClearsWhatIsTicked() {
        // The page gives the clear a tab to act on: its WebView records the cache clear and the
        // script load checked below.
        Tab tab = screen.page("http://example.com/", "Example");
        CookieManager.getInstance().setCookie("http://example.com/", "a=b");
        // One saved credential row, used at the end to show that the unticked passwords entry is
        // left alone.
        AutoFillManager.saveFormData("{\"uname\":\"u\",\"upass\":\"p\",\"site\":\"http://example.com/\"}");
        tap(menu.mBottomMenuCleanBoost);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // History and cache come ticked; cookies and local storage are ticked here, passwords not.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(dialog).clickOnItem(4);
        // Confirming applies the choices as they are ticked at this point.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        MainScreen.idle(20);

        assertEquals(0, HistoryItem.count(HistoryItem.class));
        assertTrue(web(tab).wasClearCacheCalled());
        assertFalse(CookieManager.getInstance().hasCookies());
        // Local storage is cleared by loading a script URL in the tab, so the last loaded URL
        // shows it.
        assertEquals("javascript:localStorage.clear();", web(tab).getLastLoadedUrl());
        // Still one row, because passwords were not ticked.
        assertEquals(1, AutoFillModel.count(AutoFillModel.class));
    }

    @Test
    public void bookmarksOpensThePanel() {
        tap(menu.mBottomMenuBookmarks);
        assertTrue(ui.mBookmarkLayout.isShown());
    }

    @Test
    public void noPictureBlocksImagesInOpenTabs() {
        Tab tab = screen.page("http://example.com/", "Example");
        tap(menu.mBottomMenuNoPicture);
        // The setting is stored and also pushed into the already open tab's WebView settings, as
        // the second check shows.
        assertTrue(ui.getCpm().isBlockImage());
        assertTrue(tab.getWebView().getSettings().getBlockNetworkImage());
        assertEquals(screen.activity.getString(R.string.bottom_menu_no_picture_active), label(menu.mBottomMenuNoPicture));
    }

    @Test
    public void historyOpensThePanel() {
        tap(menu.mBottomMenuHistory);
        assertTrue(ui.mHistoryLayout.isShown());
    }

    @Test
    public void savedPagesOpensItsScreen() {
        tap(menu.mBottomMenuSavedPages);
        assertEquals(SavedPagesActivity.class.getName(), started());
    }

    @Test
    public void downloadsOpensItsScreen() {
        tap(menu.mBottomMenuDownloads);
        assertEquals(DownloadsActivity.class.getName(), started());
    }

    @Test
    public void findInPageSearchesStepsAndCloses() {
        // Set before the page opens, so the check at the end on the Chrome-like tab strip does not
        // depend on the stored default.
        ui.getCpm().putBoolean("PREF_SHOW_TABS_LIKE_CHROME", false);
        Tab tab = screen.page("http://example.com/", "Example");
        tap(menu.mBottomMenuFindInpage);
        // The find item opens a one-field text dialog, and its Yes button passes the typed text to
        // the page search.
        CustomOneEditTextDialog dialog = (CustomOneEditTextDialog) ShadowDialog.getLatestDialog();
        dialog.mEditTextOne.setText("word");
        click(dialog.findViewById(R.id.YesButton));
        assertEquals("word", pageShadow(tab).found);
        // While a search is shown, the find bar takes the place of the top bar.
        assertTrue(ui.findInPageView.isShown());
        assertFalse(ui.topBar.isShown());

        click(ui.findInPageView.findViewById(R.id.FindNext));
        click(ui.findInPageView.findViewById(R.id.FindPrevios));
        // The shadow counts each arrow tap once.
        assertEquals(1, pageShadow(tab).next);
        assertEquals(1, pageShadow(tab).previous);
        click(ui.findInPageView.findViewById(R.id.FindCancel));
        // Cancel clears the page's matches and brings the top bar back.
        assertTrue(pageShadow(tab).cleared);
        assertTrue(ui.topBar.isShown());
        // The strip stays hidden when the tabs are not shown like Chrome.
        assertFalse(ui.tabsListLikeChrome.isShown());
    }

    @Test
    public void nightAndDayModeSwitchThemeAndPageScript() {
        Tab tab = screen.page("http://example.com/", "Example");
        // The first tap turns night mode on and injects the night script into the open page; the
        // second tap undoes both.
        tap(menu.mBottomMenuNight);
        assertTrue(ThemeController.getInstance().isNightMode());
        assertEquals(JsManager.getInstance().getJs(JsNightMode.class).getPureCode(), web(tab).getLastEvaluatedJavascript());
        // The label now offers the opposite mode.
        assertEquals(screen.activity.getString(R.string.bottom_menu_day_mode), label(menu.mBottomMenuNight));
        // Forward stays greyed out in the new theme, as there is no page to go forward to.
        ImageView forward = ui.bottomBar.findViewById(R.id.BottomBarForward).findViewById(R.id.ImageView);
        assertEquals(new PorterDuffColorFilter(ThemeController.getInstance().getCurrentTheme().bottomBarItemDisableColor,
                PorterDuff.Mode.SRC_ATOP), forward.getColorFilter());

        tap(menu.mBottomMenuNight);
        // Leaving night mode restores the theme named standard.
        assertEquals("standard", ThemeController.getInstance().getCurrentTheme().name);
        assertEquals(JsManager.getInstance().getJs(JsDayMode.class).getPureCode(), web(tab).getLastEvaluatedJavascript());
        assertEquals(screen.activity.getString(R.string.bottom_menu_night_mode), label(menu.mBottomMenuNight));
    }

    @Test
    public void uiOptionFullScreenHidesTheBarsAndAlwaysShowHoldsAfterTheHelper() {
        Tab tab = screen.page("http://example.com/", "Example");
        tap(menu.mBottomMenuUIOption);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, 2, 2);
        // The third row of the options list, clicked above, stores full screen for both bars.
        assertEquals("bottom_and_top_full_screen", ui.getCpm().getBottomAndTopBarVisibilityOption());
        assertFalse(ui.topBar.isShown());
        assertFalse(ui.bottomBar.isShown());
        // With both bars hidden, only the helper stays on screen.
        assertTrue(ui.mBottomBarFullScreenHelper.isShown());

        // The helper is tapped before the menu is opened again, so the later choice is made after
        // the helper was used.
        click(ui.mBottomBarFullScreenHelper);
        tap(menu.mBottomMenuUIOption);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, 0, 0);
        // The first row was chosen this time. A down and an up at the same point and time make a
        // tap on the page, after which the top bar must be shown and the helper gone.
        long now = SystemClock.uptimeMillis();
        tab.getWebView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        tab.getWebView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(ui.topBar.isShown());
        assertFalse(ui.mBottomBarFullScreenHelper.isShown());
    }

    @Test
    public void exitClearsWhatTheSettingsAskAndFinishes() {
        // apply updates the in-memory preferences at once, so the exit sees the set, which names
        // history only.
        PreferenceManager.getDefaultSharedPreferences(screen.activity).edit()
                .putStringSet("PREF_CLEAR_ON_EXIT", new HashSet<>(Arrays.asList("clear_history_on_exit"))).apply();
        screen.page("http://example.com/", "Example");
        // A cookie is set to show that exit leaves alone what the setting does not name.
        CookieManager.getInstance().setCookie("http://example.com/", "a=b");
        tap(menu.mBottomMenuExit);
        assertEquals(0, HistoryItem.count(HistoryItem.class));
        assertTrue(CookieManager.getInstance().hasCookies());
        // Exit also finishes the activity.
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void adBlockTogglesAndShowsItsState() {
        tap(menu.mBottomMenuAdBlock);
        // One tap leaves ad blocking off, so the test relies on it starting on.
        assertFalse(ui.getCpm().isAdBlockEnabled());
        assertEquals(screen.activity.getString(R.string.bottom_menu_icon_ad_block_passive), label(menu.mBottomMenuAdBlock));
    }
}
