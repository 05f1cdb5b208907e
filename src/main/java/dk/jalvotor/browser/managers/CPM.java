package dk.jalvotor.browser.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dk.jalvotor.browser.Constants;

import java.util.HashSet;
import java.util.Set;

/**
 * Class for managing persisted preferences.
 *
 */
public class CPM extends BaseManager implements Constants.Preference {

    // Private fields
    private final SharedPreferences mPrefs;
    private static Set<String> empty = new HashSet<>();

    /**
     * Constructor. Preferences is entire accessible
     * from any given context.
     *
     * @param context to initialize preferences manager.
     */
    public CPM(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns whether or not ad blocking is enabled.
     *
     * @return true if ad blocking is enabled, false otherwise
     */
    public boolean isAdBlockEnabled() {
        return getBoolean("PREF_BLOCK_AD", true);
    }

    /**
     * Returns whether or not images should be blocked
     * in a given Webview.
     *
     * @return true if images should be blocked, false otherwise
     */
    public boolean isBlockImage() {
        return mPrefs.getBoolean("PREF_BLOCK_IMAGE", false);
    }

    /**
     * Returns whether we should block third-party cookies.
     *
     * @return true if third-party cookies should be blocked
     */
    public boolean getBlockThirdPartyCookiesEnabled() {
        return getBoolean("PREF_BLOCK_THIRD_PARTY_COOKIES", false);
    }

    /**
     * Returns whether or not cookies should be enabled on
     * a given WebView.
     *
     * @return true if cookies is enabled, false otherwise
     */
    public boolean isCookiesEnabled() {
        return getBoolean("PREF_ENABLE_COOKIES", true);
    }

    /**
     * Returns whether or not we should save history.
     *
     * @return true if we should save history, false otherwise
     */
    public boolean isSaveHistoryEnabled() {
        return getBoolean("PREF_SAVE_HISTORY", true);
    }

    /**
     * Return integer mirroring WebSettings.PluginState
     *
     * @return Zero means OFF, one means ON, and two menas ON_DEMAND
     */
    public int getFlashSupport() {
        return mPrefs.getInt("PREF_ENABLE_FLASH", 0);
    }

    /**
     * Returns whether or not this application is running
     * for the first time on the users device.
     *
     * @return true if first run, false otherwise.
     */
    public boolean isFirstRun() {
        return getBoolean("PREF_IS_FIRST_RUN", true);
    }


    /**
     * Sets the first time running setting.
     */
    public void setFirstRun() {
        putBoolean("PREF_IS_FIRST_RUN", false);
    }


    /**
     * Returns whether or not, the user preference setting
     * is for displaying a page to scale to fit.
     *
     * @return true if we should scale web content to fit, false otherwise
     */
    public boolean isOverviewModeEnabled() {
        return getBoolean("PREF_ENABLE_OVERVIEW_MODE", true);
    }

    /**
     * Returns whether or not we should block pop ups.
     *
     * @return true if we should block pop ups false otherwise
     */
    public boolean isBlockPopups() {
        return getBoolean("PREF_ENABLE_POPUPS", true);
    }

    /**
     * Returns the password saving option.
     *
     * @return "enabled", "ask" or "disabled"; "ask" by default
     */
    public String isSavePasswordsEnabled() {
        return mPrefs.getString("PREF_SAVE_PASSWORDS", "ask");
    }

    /**
     * Returns the search engine name, or
     * the Url for a given search engine.
     *
     * @return the search engine url
     */
    public String getSearchEngineUrl() {
        return mPrefs.getString("PREF_SEARCH_ENGINE", "http://www.google.com/search?client=aon&ie=UTF-8&oe=UTF-8&q=");
    }

    public boolean getTextReflowEnabled() {
        return getBoolean("PREF_TEXT_REFLOW", false);
    }

    public int getTextSize() {
        return Integer.valueOf(mPrefs.getString("PREF_TEXT_SIZE", "100"));
    }

    public int getUserAgent() {
        return mPrefs.getInt("PREF_USER_AGENT", 1);
    }

    public String getUserAgentString(@Nullable String def) {
        return mPrefs.getString("PREF_USER_AGENT_STRING", def);
    }

    public boolean getUseWideViewportEnabled() {
        return getBoolean("PREF_USE_VIEWPORT", true);
    }

    public boolean getDoNotTrackEnabled() {
        return getBoolean("PREF_DO_NOT_TRACK", false);
    }

    public boolean getRemoveIdentifyingHeadersEnabled() {
        return getBoolean("PREF_IDENTIFYING_HEADERS", false);
    }

    public String getLocationPermission() {
        return mPrefs.getString("PREF_LOCATION", "ask");
    }

    public boolean isClearCacheOnExitEnabled() {
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_cache_on_exit");
    }

    public boolean isClearHistoryOnExitEnabled() {
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_history_on_exit");
    }

    public boolean isClearCookiesOnExitEnabled() {
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_cookies_on_exit");
    }

    public boolean isRestoreLostTabs() {
        return getBoolean("PREF_RESTORE_LOST_TABS", true);
    }

    public void putBoolean(@NonNull String name, boolean value) {
        mPrefs.edit().putBoolean(name, value).apply();
    }

    public void putInt(@NonNull String name, int value) {
        mPrefs.edit().putInt(name, value).apply();
    }

    public void putString(@NonNull String name, @Nullable String value) {
        mPrefs.edit().putString(name, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mPrefs.getStringSet(key, defaultValue);
    }

    /**
     * Returns whether or not we should use a proxy.
     *
     * @return true if we are using a proxy, false if not
     */
    public boolean isProxyEnabled() {
        return !mPrefs.getString("PREF_HTTP_PROXY", "none").equals("none");
    }

    public String getTheme() {
        return mPrefs.getString("PREF_THEME_NAME", "standard");
    }


    public String getLastTheme() {
        return mPrefs.getString("PREF_LAST_THEME", "standard");
    }

    public void setTheme(String themeName) {
        putString("PREF_THEME_NAME", themeName);
    }

    public void setLastTheme(String themeName) {
        putString("PREF_LAST_THEME", themeName);
    }

    public boolean getCheckedForTor() {
        return getBoolean("CHECKED_FOR_TOR", false);
    }

    public void setCheckedForTor() {
        putBoolean("CHECKED_FOR_TOR", true);
    }

    public boolean getCheckedForI2P() {
        return getBoolean("CHECKED_FOR_I2P", false);
    }

    public void setCheckedForI2P() {
        putBoolean("CHECKED_FOR_I2P", true);
    }

    public String getProxyChoice() {
        return mPrefs.getString("PREF_HTTP_PROXY", "none");
    }

    public boolean isShowTabsListLikeChromeEnabled() {
        return mPrefs.getBoolean("PREF_SHOW_TABS_LIKE_CHROME", true);
    }

    public String getBottomAndTopBarVisibilityOption() {
        return getString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_auto_hide");
    }

    public boolean isTabletMode() {
        return getBoolean("PREF_IS_TABLET", true);
    }

    public String getManualProxyHost() {
        return mPrefs.getString("PREF_HTTP_PROXY_MANUAL_HOST", null);
    }

    public int getManualProxyPort() {
        return mPrefs.getInt("PREF_HTTP_PROXY_MANUAL_PORT", 0);
    }

    public String getNewTabOption() {
        return getString("PREF_NEW_TAB_OPTIONS", "foreground");
    }

    public String getLeftDrawerContent() {
        return getString("PREF_LEFT_DRAWER", "tabbed_stuff");
    }

    public String getRightDrawerContent() {
        return getString("PREF_RIGHT_DRAWER", "tab_list");
    }

    public boolean isFullScreen() {
        return getBoolean("PREF_FULL_SCREEN", false);
    }

    public void tutorialShown() {
        putBoolean("PREF_TUTORIAL_SHOWED_", true);
    }

    public boolean isTutorialShowed() {
        return getBoolean("PREF_TUTORIAL_SHOWED_", false);
    }

    public void bookmarksMigrated() {
        putBoolean("PREF_BOOKMARKS_MIGRATED", true);
    }

    public boolean isBookmarksMigrated() {
        return getBoolean("PREF_BOOKMARKS_MIGRATED", false);
    }

    public void historyMigrated() {
        putBoolean("PREF_HISTORY_MIGRATED", true);
    }

    public boolean isHistoryMigrated() {
        return getBoolean("PREF_HISTORY_MIGRATED", false);
    }

    public String getTranslator() {
        return getString("PREF_TRANSLATOR", "https://translate.google.com/translate?sl=auto&tl={target}&hl=en&u={url}");
    }

    public String getLang() {
        return getString("PREF_LANG", null);
    }

    public void setLang(String language) {
        putString("PREF_LANG", language);
    }

    public void urlBarMenuShowed() {
        putBoolean("PREF_TOP_MENU_SHOWED", true);
    }

    public boolean isUrlBarMenuShowed() {
        return getBoolean("PREF_TOP_MENU_SHOWED", false);
    }

    public String getLastTabs() {
        return getString("last_tabs", "");
    }

    public void setLastTabs(String lastTabs) {
        putString("last_tabs", lastTabs);
    }
}
