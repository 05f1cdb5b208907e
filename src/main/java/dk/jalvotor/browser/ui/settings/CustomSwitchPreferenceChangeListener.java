/*
 * Callback that receives a switch preference's new checked value after it changes.
 */
package dk.jalvotor.browser.ui.settings;

public interface CustomSwitchPreferenceChangeListener {
    void onChange(boolean newValue);
}
