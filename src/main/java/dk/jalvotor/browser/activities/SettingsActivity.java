/*
 * Shows the app's settings screen. The activity lays out a back header and a container, tints the
 * container with the current theme's preference background, and places a fragment that fills the
 * container with the rows from the settings XML. Tapping back in the header finishes the activity.
 */
package dk.jalvotor.browser.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.widget.BackHeaderView;

/**
 * Settings screen: the rows of res/xml/settings.xml under a back header.
 */
public class SettingsActivity extends BaseActivity implements BackHeaderView.BackClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((BackHeaderView) findViewById(R.id.BackHeader)).setBackClickListener(this);
        findViewById(R.id.SettingsContainer).setBackgroundColor(ThemeController.getInstance().getCurrentTheme().prefBg);
        // A restored activity already holds the fragment the system recreated, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.SettingsContainer, new SettingsFragment()).commit();
        }
        Analytics.logScreen(this, "settings");
    }

    @Override
    public void onBackClick() {
        // UIController refreshes the tabs' page settings on REQUEST_SETTINGS whatever result code
        // comes back.
        finish();
    }

    /**
     * Static, so the system can recreate it through its no-argument constructor.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }
}
