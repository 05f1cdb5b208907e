package dk.jalvotor.browser.managers.tab_component;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of a tab. Full-screen HTML5 video is shown by its chrome client, a
 * VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }
}
