package dk.jalvotor.browser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Hands a URL to another app when one is made for it: an app that claims this site's links (not
 * just any browser), or any app for a scheme that is not web (tel:, market:, ...).
 */
public class IntentHelper {

    private final Activity activity;

    public IntentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when another app was started for the URL, so the tab must not load it.
     */
    public boolean startActivityForUrl(WebView view, String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        String scheme = intent.getScheme();
        if (scheme == null || "about".equals(scheme) || "javascript".equals(scheme)
                || "file".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        // Only activities that accept browsable links, never a component the page names.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        boolean web = "http".equals(scheme) || "https".equals(scheme);
        List<ResolveInfo> handlers = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        boolean handled = false;
        for (ResolveInfo info : handlers) {
            if (activity.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            // A browser takes every web link; an app made for the site names its host or paths.
            if (!web || (info.filter != null
                    && (info.filter.countDataAuthorities() > 0 || info.filter.countDataPaths() > 0))) {
                handled = true;
            }
        }
        if (!handled) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
