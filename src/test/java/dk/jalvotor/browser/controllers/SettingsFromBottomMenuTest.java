/*
 * Opens the settings screen from the main screen's bottom menu and writes four preferences the way
 * its rows would. It then hands back a cancelled result with no data. At that point the tab that
 * was already open must pick up image blocking and the text zoom. A tab made afterwards must use
 * the desktop user agent, the same zoom and cookies turned off.
 */
package dk.jalvotor.browser.controllers;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.activities.SettingsActivity;
import dk.jalvotor.browser.managers.CPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen from the main screen: the bottom menu opens it, and what it stored reaches
 * the open tabs when it closes and every new tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromBottomMenuTest {

    @Test
    public void bottomMenuOpensSettingsThenOpenAndNewTabsUseWhatItStored() {
        MainScreen screen = new MainScreen();
        MainActivity activity = screen.activity;
        UIController ui = screen.ui;
        // Taken before settings open, to show that this same live settings object changes.
        WebSettings open = ui.getTab().getWebView().getSettings();

        ui.mainMenu.findViewById(R.id.BottomMenuSettings).performClick();
        // Runs the click's posted work so the start request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        // What the screen's rows store (SettingsActivityTest), then the screen closes.
        CPM cpm = new CPM(activity);
        cpm.putBoolean("PREF_BLOCK_IMAGE", true);
        // Text size is stored as a string, yet it applies as the int zoom 150.
        cpm.putString("PREF_TEXT_SIZE", "150");
        cpm.putInt("PREF_USER_AGENT", 2);
        cpm.putBoolean("PREF_ENABLE_COOKIES", false);
        // Even a cancelled result makes the main screen apply the stored values.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(open.getBlockNetworkImage());
        assertEquals(150, open.getTextZoom());

        WebSettings fresh = ui.tabsController.getTabById(ui.newTab()).getWebView().getSettings();
        assertEquals(Constants.DESKTOP_USER_AGENT, fresh.getUserAgentString());
        assertEquals(150, fresh.getTextZoom());
        assertFalse(CookieManager.getInstance().acceptCookie());
    }
}
