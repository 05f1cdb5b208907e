/*
 * Exercises the custom settings rows on a bare activity: each row is given a key, added to a fresh
 * preference screen, then driven through its own view or list dialog. The results are read back
 * through CPM, or through JVM system properties for the proxy row. `add` must run before a row is
 * clicked so that the row has its key and a host screen. `chooseInLatestListDialog` and
 * `assertRestartDialogShown` work on whatever dialog the last click opened, so each call must
 * follow the click that shows it.
 */
package dk.jalvotor.browser.ui.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.ui.dialog.CustomTwoEditTextDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRowsTest {

    private Activity activity;
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        // ThemeController gets the activity before any row is built, so every row in every test is
        // created after the theme is initialised.
        activity = Robolectric.setupActivity(Activity.class);
        ThemeController.getInstance().init(activity);
        // The screen hosts the rows so that each one is attached to this activity's preference
        // manager, whose stored values CPM later reads.
        screen = new PreferenceManager(activity, 0).createPreferenceScreen(activity);
    }

    @Test
    public void switchAndListRowsStoreTheirValueUnderTheirKey() {
        CustomSwitchPreference sw = add(new CustomSwitchPreference(activity, null), "PREF_BLOCK_IMAGE");
        // `getView` inflates the row into a throwaway parent; clicking its SwitchButton both flips
        // the switch and stores true under PREF_BLOCK_IMAGE.
        sw.getView(null, new FrameLayout(activity)).findViewById(R.id.SwitchButton).performClick();

        CustomListPreference list = add(new CustomListPreference(activity, null), "PREF_TEXT_SIZE");
        list.setEntries(new String[]{"Small", "Large"});
        list.setEntryValues(new String[]{"75", "150"});
        // Opens the row's list dialog; picking position 1 selects "Large", whose entry value "150"
        // is stored and comes back from CPM as the int 150.
        list.onClick();
        chooseInLatestListDialog(1);

        CPM cpm = new CPM(activity);
        assertTrue(cpm.isBlockImage());
        assertEquals(150, cpm.getTextSize());
    }

    @Test
    public void restartRowsShowTheRestartDialog() {
        CustomSwitchPreferenceThatShowsRestartDialogOnChange sw =
                add(new CustomSwitchPreferenceThatShowsRestartDialogOnChange(activity, null), "PREF_FULL_SCREEN");
        // The same click that stores true under PREF_FULL_SCREEN must also bring up the restart
        // dialog.
        sw.getView(null, new FrameLayout(activity)).findViewById(R.id.SwitchButton).performClick();
        assertRestartDialogShown();
        assertTrue(new CPM(activity).isFullScreen());

        CustomListPreferenceThatShowsRestartDialogOnChange list =
                add(new CustomListPreferenceThatShowsRestartDialogOnChange(activity, null), "PREF_LEFT_DRAWER");
        list.setEntries(new String[]{"Tabs", "Bookmarks and history"});
        list.setEntryValues(new String[]{"tab_list", "tabbed_stuff"});
        list.onClick();
        // Position 0 is "Tabs", so the stored value checked below is its entry value "tab_list",
        // not the label.
        chooseInLatestListDialog(0);
        assertRestartDialogShown();
        assertEquals("tab_list", new CPM(activity).getLeftDrawerContent());
    }

    @Test
    public void proxyRowAppliesManualHostAndPortOnceEnteredAndNoneClearsIt() {
        CustomProxySettingsRowPreferenceForManagingDialogPlusChoices proxy =
                add(new CustomProxySettingsRowPreferenceForManagingDialogPlusChoices(activity, null), "PREF_HTTP_PROXY");
        proxy.setEntries(new String[]{"None", "Manual"});
        proxy.setEntryValues(new String[]{"none", "manual"});
        proxy.onClick();
        // Choosing "Manual" (position 1) opens a two-field dialog for host and port instead of
        // storing a value right away.
        chooseInLatestListDialog(1);
        CustomTwoEditTextDialog hostAndPort = (CustomTwoEditTextDialog) ShadowDialog.getLatestDialog();
        hostAndPort.mEditTextOne.setText("127.0.0.1");
        hostAndPort.mEditTextTwo.setText("3128");
        // Confirming with YesButton is what applies the entered host and port to the system
        // properties read below.
        hostAndPort.findViewById(R.id.YesButton).performClick();
        assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));

        // The row is reopened and "None" (position 0) is chosen, after which the proxy host
        // property must be gone.
        proxy.onClick();
        chooseInLatestListDialog(0);
        assertNull(System.getProperty("http.proxyHost"));
    }

    /**
     * The key sets where the row stores its value; the title is set to the same string so the row
     * has something to display. Returns the same row, typed, so the call can be chained.
     */
    private <T extends Preference> T add(T pref, String key) {
        pref.setKey(key);
        pref.setTitle(key);
        screen.addPreference(pref);
        return pref;
    }

    /**
     * Clicks the item at `position` in the newest dialog's list, passing the position as the item
     * id too; it assumes that dialog holds a ListView with id ListView.
     */
    private void chooseInLatestListDialog(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, position, position);
    }

    /**
     * Passes only when the newest dialog is a CustomDialog that is still showing and whose title
     * reads the restart_now string.
     */
    private void assertRestartDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        assertEquals(activity.getString(R.string.restart_now), ((TextView) d.findViewById(R.id.TitleTextView)).getText().toString());
    }
}
