package dk.jalvotor.browser.managers;

import android.app.Activity;

/**
 * Static hooks for screen, theme, page-finished and drawer events. Every body is empty, so calls
 * currently have no effect.
 */
public class Analytics extends BaseManager {

    public static void logScreen(Activity context, String activity) {

    }

    public static void logThemeEvent(Activity context, String mode) {

    }

    public static void logPageFinished(Activity context, String url) {

    }

    public static void logDrawerOpen(Activity activity, String drawer) {

    }
}
