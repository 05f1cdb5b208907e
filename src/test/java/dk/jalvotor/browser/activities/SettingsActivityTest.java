/*
 * Exercises SettingsActivity through the preference screen of its fragment. Each test clicks rows
 * of the fragment's list and picks entries in the dialog a row opens. It then reads the stored
 * values back through a separate CPM on the same application. position finds a row by key, or by
 * title when the row has none, and choose always works on the latest dialog shown. open can be
 * called again to rebuild the activity and check what a fresh screen reads back.
 */
package dk.jalvotor.browser.activities;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.ui.dialog.CustomTwoEditTextDialog;
import dk.jalvotor.browser.ui.settings.CustomThemeChooserPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;
    private PreferenceScreen screen;
    /**
     * Reads the same preferences the screen writes, so the asserts see what the app code would
     * read.
     */
    private CPM cpm;

    @Before
    public void setUp() {
        ThemeController.getInstance().init(RuntimeEnvironment.getApplication());
        cpm = new CPM(RuntimeEnvironment.getApplication());
        open();
    }

    private void open() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The preference screen lives in the fragment placed in SettingsContainer; every helper
        // below reads rows from it.
        screen = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.SettingsContainer)).getPreferenceScreen();
    }

    @Test
    public void openingTheScreenKeepsEveryValueTheCodeReadsAndClearOnExitValuesMatch() {
        assertTrue(screen.findPreference("PREF_THEME_NAME") instanceof CustomThemeChooserPref);
        // Nothing has been clicked yet, so these are the values the screen leaves just by being
        // opened.
        assertTrue(cpm.isBlockPopups() && cpm.isCookiesEnabled() && cpm.isAdBlockEnabled() && cpm.isSaveHistoryEnabled()
                && cpm.isOverviewModeEnabled() && cpm.getUseWideViewportEnabled() && cpm.isRestoreLostTabs()
                && cpm.isShowTabsListLikeChromeEnabled() && cpm.isTabletMode());
        assertFalse(cpm.isBlockImage() || cpm.getBlockThirdPartyCookiesEnabled() || cpm.getTextReflowEnabled()
                || cpm.getDoNotTrackEnabled() || cpm.getRemoveIdentifyingHeadersEnabled() || cpm.isFullScreen() || cpm.isProxyEnabled());
        assertEquals(1, cpm.getUserAgent());
        assertEquals(0, cpm.getFlashSupport());
        assertEquals(100, cpm.getTextSize());
        assertEquals("ask", cpm.isSavePasswordsEnabled());
        assertEquals("ask", cpm.getLocationPermission());
        assertEquals("tabbed_stuff", cpm.getLeftDrawerContent());
        assertEquals("tab_list", cpm.getRightDrawerContent());
        assertEquals("bottom_and_top_auto_hide", cpm.getBottomAndTopBarVisibilityOption());
        assertEquals("foreground", cpm.getNewTabOption());
        assertEquals(Constants.GOOGLE_SEARCH_URL, cpm.getSearchEngineUrl());
        assertEquals("https://translate.google.com/translate?sl=auto&tl={target}&hl=en&u={url}", cpm.getTranslator());

        MultiSelectListPreference clear = (MultiSelectListPreference) screen.findPreference("PREF_CLEAR_ON_EXIT");
        Set<String> all = new HashSet<>();
        // Selecting every entry value of the multi-select row must turn on all three clear-on-exit
        // flags.
        for (CharSequence v : clear.getEntryValues()) all.add(v.toString());
        clear.setValues(all);
        assertTrue(cpm.isClearCacheOnExitEnabled() && cpm.isClearHistoryOnExitEnabled() && cpm.isClearCookiesOnExitEnabled());
    }

    @Test
    public void switchListAndTextSizeStoreWhatTheCodeReadsAndTheIntListReopens() {
        // Clicks the switch inside the row, not the row itself; rowView builds the row's view to
        // reach it.
        rowView("PREF_ENABLE_COOKIES").findViewById(R.id.SwitchButton).performClick();
        click("PREF_USER_AGENT");
        // Entry 1 of the user-agent list stores the int 2, as the assert below shows.
        choose(1);
        click("PREF_TEXT_SIZE");
        // Entry 4 of the text-size list stores 150.
        choose(4);

        assertFalse(cpm.isCookiesEnabled());
        assertEquals(2, cpm.getUserAgent());
        assertEquals(150, cpm.getTextSize());
        open();
        // After reopening, the list shows the int stored for the user agent as its string value
        // "2".
        assertEquals("2", ((ListPreference) screen.findPreference("PREF_USER_AGENT")).getValue());
    }

    @Test
    public void restartRowShowsTheRestartDialog() {
        click("PREF_LANG");
        // Entry 1 of the language list stores da.
        choose(1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        assertEquals(activity.getString(R.string.restart_now), ((TextView) d.findViewById(R.id.TitleTextView)).getText().toString());
        assertEquals("da", cpm.getLang());
        // Yes sets the default locale to the stored language and starts an activity with the
        // launcher category.
        d.findViewById(R.id.YesButton).performClick();
        assertEquals("da", Locale.getDefault().getLanguage());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void proxyRowWithManualAsksForHostAndPortAndStoresThem() {
        click("PREF_HTTP_PROXY");
        // Entry 4 stores manual and opens a dialog asking for host and port.
        choose(4);
        CustomTwoEditTextDialog hostAndPort = (CustomTwoEditTextDialog) ShadowDialog.getLatestDialog();
        hostAndPort.mEditTextOne.setText("127.0.0.1");
        hostAndPort.mEditTextTwo.setText("8080");
        hostAndPort.findViewById(R.id.YesButton).performClick();
        assertEquals("manual", cpm.getProxyChoice());
        assertEquals("127.0.0.1", cpm.getManualProxyHost());
        assertEquals(8080, cpm.getManualProxyPort());
        // The port is also set as the JVM-wide http.proxyPort system property.
        assertEquals("8080", System.getProperty("http.proxyPort"));
        click("PREF_HTTP_PROXY");
        choose(0);
    }

    @Test
    public void blockedSitesRowOpensThatScreen() {
        // This row has no key, so it is found by its title.
        click(activity.getString(R.string.settings_blocked_sites));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlockedSitesActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Position in the screen's list of the row with this key (or, for a row without key, title). */
    private int position(String keyOrTitle) {
        ListAdapter a = screen.getRootAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Preference p = (Preference) a.getItem(i);
            // A row with no title gives String.valueOf(null), the text "null", which matches no
            // key used here.
            if (keyOrTitle.equals(p.getKey()) || keyOrTitle.equals(String.valueOf(p.getTitle()))) return i;
        }
        // Fails the test at once when no row on the screen has that key or title.
        throw new AssertionError("no row " + keyOrTitle);
    }

    private View rowView(String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        return screen.getRootAdapter().getView(position(key), null, list);
    }

    private void click(String keyOrTitle) {
        int i = position(keyOrTitle);
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, i, i);
    }

    /**
     * Clicks an entry by position in the latest dialog's list, whichever row opened that dialog.
     */
    private void choose(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, position, position);
    }
}
