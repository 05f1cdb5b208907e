/*
 * Configures the WebView for one tab from preferences held in a CPM instance and supplies extra
 * request headers for loads. The constructor records the initial user agent, then runs
 * loadPreferences (headers, JavaScript, layout, user agent, text zoom, cookies, image loading) and
 * after it initializeSettings (storage, cache, zoom, mixed content, file access). Incognito tabs
 * turn off geolocation, form data, DOM storage, databases and caching. loadUrl(String) defers each
 * load and sends it with the shared header map, so header changes made by loadPreferences apply to
 * later loads.
 */
package dk.jalvotor.browser.managers.tab_component;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.ui.tab.BaseTab;

import java.util.Map;

/**
 * This is the web page itself
 */
@SuppressWarnings("deprecation")
public class CustomWebView extends VideoEnabledWebView {
    /**
     * Read by every settings method; created in the constructor and recreated by setTextSize and
     * loadImageBlockPreference if null.
     */
    private CPM mPreferences;
    private BaseTab tab;

    /**
     * Some properties for customizations
     */
    public static final String HEADER_REQUESTED_WITH = "X-Requested-With";
    public static final String HEADER_WAP_PROFILE = "X-Wap-Profile";
    private static final String HEADER_DNT = "DNT";
    /**
     * Headers attached to every single-argument loadUrl; loadPreferences adds or removes entries,
     * so repeated calls follow the current preferences.
     */
    private final Map<String, String> mRequestHeaders = new ArrayMap<>();
    /**
     * The user agent the WebView had before any change; the fallback for choice 1 on older APIs
     * and the value passed when reading the custom agent.
     */
    private String mDefaultUserAgent;

    public CustomWebView(BaseTab tab) {
        super(tab.getContext());

        this.tab = tab;
        // Read before loadPreferences calls setUserAgent, so it holds the platform value.
        mDefaultUserAgent = getSettings().getUserAgentString();
        mPreferences = new CPM(getContext());

        loadPreferences(getSettings());
        initializeSettings(getSettings());
    }

    @Override
    public void loadUrl(final String url) {
        // Loads with the custom request headers after a short delay
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting with a 10 ms delay makes every load asynchronous, and the two-argument
                // call adds mRequestHeaders, for example DNT: 1 while do-not-track is on.
                loadUrl(url, mRequestHeaders);
            }
        }, 10);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    public void loadPreferences(WebSettings settings) {
        if (mPreferences.getDoNotTrackEnabled()) {
            // The entry is removed when the preference is off, so a value from an earlier call
            // does not linger.
            mRequestHeaders.put(HEADER_DNT, "1");
        } else {
            mRequestHeaders.remove(HEADER_DNT);
        }

        if (mPreferences.getRemoveIdentifyingHeadersEnabled()) {
            // While the preference is on, both headers are sent with empty values; turning it off
            // removes them.
            mRequestHeaders.put(HEADER_REQUESTED_WITH, "");
            mRequestHeaders.put(HEADER_WAP_PROFILE, "");
        } else {
            mRequestHeaders.remove(HEADER_REQUESTED_WITH);
            mRequestHeaders.remove(HEADER_WAP_PROFILE);
        }

        settings.setDefaultTextEncodingName("UTF-8");

        // Location access is enabled only outside incognito; the answer to each prompt comes from
        // the chrome client's geolocation handler.
        if (!tab.isIncognito()) {
            settings.setGeolocationEnabled(true);
        } else {
            settings.setGeolocationEnabled(false);
        }
        if (Constants.API < Build.VERSION_CODES.KITKAT) {
            // Plugin state is set only below KitKat: 0 is off, 1 on demand, 2 on; any other value
            // leaves the current state.
            switch (mPreferences.getFlashSupport()) {
                case 0:
                    settings.setPluginState(WebSettings.PluginState.OFF);
                    break;
                case 1:
                    settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    break;
                case 2:
                    settings.setPluginState(WebSettings.PluginState.ON);
                    break;
            }
        }

        setUserAgent(mPreferences.getUserAgent());

        if (!tab.isIncognito()) {
            // Below Jelly Bean MR2, password saving is enabled unless the preference string is
            // "disabled"; incognito turns it off there and always turns off form data.
            if ((Constants.API < Build.VERSION_CODES.JELLY_BEAN_MR2)
                    && !mPreferences.isSavePasswordsEnabled().equals("disabled")) {
                settings.setSavePassword(true);
            }

        } else {
            if (Constants.API < Build.VERSION_CODES.JELLY_BEAN_MR2)
                settings.setSavePassword(false);
            settings.setSaveFormData(false);
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (mPreferences.getTextReflowEnabled()) {
            // NARROW_COLUMNS is set first as the fallback; on KitKat and later TEXT_AUTOSIZING
            // replaces it, and if that call throws the fallback stays.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // support for flexible layout
            if(Constants.API >= Build.VERSION_CODES.KITKAT) {
                try {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception ignored){}
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Together with scripts being allowed to open windows, this sends window requests to the
        // chrome client's onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(mPreferences.getUseWideViewportEnabled());
        settings.setLoadWithOverviewMode(mPreferences.isOverviewModeEnabled());
        setTextSize();

        // Third party cookies follow the preference
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, !mPreferences.getBlockThirdPartyCookiesEnabled());
        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop the CookieSyncManager instance has to exist before cookies are synced,
        // so it is created before the accept flag is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(getContext());
        // All cookies follow isCookiesEnabled, while the third-party setting above applies only on
        // Lollipop and later.
        cookieManager.setAcceptCookie(mPreferences.isCookiesEnabled());

        // Image blocking is reapplied with the rest, so reloading preferences refreshes it too.
        loadImageBlockPreference();
    }

    public void setTextSize() {
        if (mPreferences == null)
            mPreferences = new CPM(getContext());
        // Only 50, 75, 100, 125 and 150 percent are applied; any other stored value leaves the
        // current text zoom. Example: 125 sets text zoom to 125, while 110 changes nothing.
        switch (mPreferences.getTextSize()) {
            case 50:
                getSettings().setTextZoom(50);
                break;
            case 75:
                getSettings().setTextZoom(75);
                break;
            case 100:
                getSettings().setTextZoom(100);
                break;
            case 125:
                getSettings().setTextZoom(125);
                break;
            case 150:
                getSettings().setTextZoom(150);
                break;
        }
    }

    public void loadImageBlockPreference() {
        if (mPreferences == null)
            mPreferences = new CPM(getContext());
        // Network images are blocked and automatic image loading is turned off together, and both
        // are undone when the preference is off.
        getSettings().setBlockNetworkImage(mPreferences.isBlockImage());
        getSettings().setLoadsImagesAutomatically(!mPreferences.isBlockImage());
    }

    public void initializeSettings(WebSettings settings) {
        // The app cache size is raised to Long.MAX_VALUE only below Jelly Bean MR2.
        if (Constants.API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        if (Constants.API < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setEnableSmoothTransition(true);
        }
        // Above Jelly Bean MR1, media playback waits for a user gesture.
        if (Constants.API > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(true);
            }
        }
        // On Lollipop and later, normal tabs use compatibility mode for mixed content, and
        // incognito tabs never load insecure resources into secure pages.
        if (Constants.API >= Build.VERSION_CODES.LOLLIPOP && !tab.isIncognito()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else if (Constants.API >= Build.VERSION_CODES.LOLLIPOP) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Incognito tabs get no DOM storage, app cache or database, and LOAD_NO_CACHE sends every
        // load to the network instead of the cache.
        if (!tab.isIncognito()) {
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDatabaseEnabled(true);
        } else {
            settings.setDomStorageEnabled(false);
            settings.setAppCacheEnabled(false);
            settings.setDatabaseEnabled(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Pinch zoom is supported while the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        // Content and file URLs may load, but from Jelly Bean on, scripts in file URLs cannot
        // reach other file URLs or any other origin.
        settings.setAllowFileAccess(true);

        if(Constants.API >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

    }

    /**
     * Choice 1 uses the platform default agent, or the value captured at construction below Jelly
     * Bean MR1; 2 and 3 use fixed strings; 4 uses the custom string from preferences. Any other
     * choice leaves the agent as it is.
     */
    @SuppressLint("NewApi")
    public void setUserAgent(final int choice) {
        WebSettings settings = getSettings();
        switch (choice) {
            case 1:
                if (Constants.API >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                    settings.setUserAgentString(WebSettings.getDefaultUserAgent(getContext()));
                else
                    settings.setUserAgentString(mDefaultUserAgent);
                break;
            case 2:
                settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
                break;
            case 3:
                settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                break;
            case 4:
                String ua = tab.getUiController().getCpm().getUserAgentString(mDefaultUserAgent);
                // A null or empty custom agent becomes a single space, so this case never sets an
                // empty string.
                if (ua == null || ua.isEmpty())
                    ua = " ";
                settings.setUserAgentString(ua);
                break;
        }
    }
}
