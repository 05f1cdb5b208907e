/*
 * Steers page navigation and loading for one tab. shouldOverrideUrlLoading sends mailto links,
 * intent links and other app-handled URLs to external apps, and otherwise applies the tab's link
 * option. onPageStarted and onPageFinished copy the URL, title and loading state into the tab and
 * notify the UI controller, and a finished page gets ad-sweep, image-block and autofill scripts
 * injected. Requests that AdBlockManager matches are answered with an empty response, while HTTP
 * auth, SSL errors and form resubmission go to the controller's dialog manager; the url and
 * isLoading fields keep the latest state for other code to read.
 */
package dk.jalvotor.browser.managers.tab_component;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.js.objects.JsAdSweep;
import dk.jalvotor.browser.js.objects.JsAutoFill;
import dk.jalvotor.browser.js.objects.JsDivManager;
import dk.jalvotor.browser.js.objects.JsJquery;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.JsManager;
import dk.jalvotor.browser.managers.db.AutoFillManager;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.utils.IntentHelper;
import dk.jalvotor.browser.utils.Utils;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;

/**
 * This is a core part to customize web browser!
 * Handles several web page actions like javascript injection, error handling, open new window
 */
public class CustomWebClient extends WebViewClient {
    private Tab tab;
    private String url;
    /**
     * Built once from the tab's activity; used to hand URLs to other apps before falling back to
     * loading them in the browser.
     */
    private IntentHelper intentHelper;
    /**
     * Set when a page starts and cleared when it finishes; onPageStarted returns early when
     * Utils.containsIp matches, so those URLs leave it unchanged.
     */
    private boolean isLoading;

    public CustomWebClient(Tab tab) {
        this.tab = tab;
        this.intentHelper = new IntentHelper(tab.getUiController().getActivity());
    }

    /**
     * Handle callbacks for tab
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every path returns true, so WebView never loads the URL itself; this method calls
        // loadUrl explicitly when the page should load here.
        if(tab.isDestroying()){return true;}

        if (url.startsWith("mailto:")) {
            // The mailto address, subject, body and cc become an email intent; a missing mail app
            // is ignored, and the view is reloaded afterwards.
            MailTo mailTo = MailTo.parse(url);
            Intent i = Utils.newEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            try {
                tab.getUiController().getActivity().startActivity(i);
            } catch (ActivityNotFoundException ex) {
                // No app installed to handle email
            }
            view.reload();
        } else {
            if (url.startsWith("intent://")) {
                Intent intent = null;
                try {
                    // On a parse failure intent stays null and the URL falls through to the
                    // generic handling below.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ex) {
                    // Unparsable intent, handled as a normal link below
                }
                if (intent != null) {
                    // Adding the browsable category and clearing the explicit component and
                    // selector limits the intent to activities that accept browsable links, so the
                    // page does not pick a specific component.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    try {
                        tab.getUiController().getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // No app installed to handle the intent
                    }
                    return true;
                }
            }
            // Only when startActivityForUrl reports false is the URL handled inside the browser.
            if (!intentHelper.startActivityForUrl(view, url)) {
                // load link into tab following last chosen option
                String linkOption = tab.getLinkOption();
                Log("linkOption: " + linkOption);

                // A hit-test type at or below UNKNOWN_TYPE means no element was touched, so the
                // URL loads in this tab whatever the link option. Example: with nothing touched,
                // getType() returns UNKNOWN_TYPE (0), and the first branch loads url even if the
                // option names a new tab.
                if(view.getHitTestResult()!= null && view.getHitTestResult().getType() <= WebView.HitTestResult.UNKNOWN_TYPE){
                    view.loadUrl(url);
                } else if("LIKE_OPTION_SAME_TAB".equals(linkOption)){
                    view.loadUrl(url);
                } else if("LIKE_OPTION_NEW_TAB_BACKGROUND".equals(linkOption)){
                    tab.getUiController().addCloseWhenBackTab(url, tab.isIncognito(), true, true);
                } else if("LIKE_OPTION_NEW_TAB_FOREGROUND".equals(linkOption)){
                    tab.getUiController().addCloseWhenBackTab(url, tab.isIncognito(), false, false);
                } else if(TextUtils.isEmpty(linkOption)){
                    // An unset option also loads in place; a non-empty option outside the three
                    // names loads nothing.
                    view.loadUrl(url);
                }

            }
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(tab.isDestroying()){return;}
        // Pages whose URL Utils.containsIp matches leave the tab's state untouched, and no
        // page-started notification is sent.
        if(Utils.containsIp(url)){
            return;
        }
        isLoading = true;
        this.url = url;
        tab.isOnceOpened = true;

        // urlToLoad is taken from the view rather than from the url argument.
        tab.urlToLoad = view.getUrl();

        tab.setHistorySaved(false);

        tab.setTitle(view.getTitle());

        // Clear favicon while the page loads
        tab.setFavicon(null);
        tab.getUiController().onPageStarted(tab);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(tab.isDestroying()){return;}

        isLoading = false;
        this.url = url;

        // Refreshed from the view at the end of loading so the tab holds the final URL and title.
        tab.urlToLoad = view.getUrl();
        tab.setTitle(view.getTitle());

        tab.changeTheme();

        // Home tabs get no finished-page notification and are not logged to Analytics.
        if(!tab.isHome()) {
            tab.getUiController().onPageFinished(tab);
            Analytics.logPageFinished(tab.getUiController().getActivity(), view.getUrl());
        }

        tab.checkIfBookmarked();
        // A page whose own URL is on the block list closes its tab without exiting the app and
        // shows a notice, and no scripts are injected.
        if(AdBlockManager.getInstance().isBlocked(url)) {
            boolean exitAppIfLastTab = false;
            tab.getUiController().closeTab(tab.getTabId(), exitAppIfLastTab);
            tab.getUiController().showBubbleDialog(tab.getUiController().getString(R.string.site_is_blocked), null);
        } else {

            if(tab.getUiController().getCpm().isAdBlockEnabled()) {
                boolean isYoutube = false;
                try {
                    // The youtube.com base domain is exempt from the ad sweep; if
                    // getBaseDomainName throws, isYoutube stays false and the sweep still runs.
                    if ("youtube.com".equals(Utils.getBaseDomainName(tab.getUrlToLoad()))) {
                        isYoutube = true;
                    }
                }catch(Exception ignored){}

                if(!isYoutube)
                    view.loadUrl(JsManager.getInstance().getJs(JsAdSweep.class).getCode());
            }

            // With image blocking on, the jQuery script is injected first and the JsDivManager
            // script after it.
            if (tab.getUiController().cpm.isBlockImage()) {
                view.loadUrl(JsManager.getInstance().getJs(JsJquery.class).getCode());
                view.loadUrl(JsManager.getInstance().getJs(JsDivManager.class).getCode());
            }

            // Autofill runs for every page that is not blocked, whether or not ad or image
            // blocking is on.
            setAutoFillCredential(view, url);
        }
    }

    private void setAutoFillCredential(WebView webView, String url){
        // The autofill script is loaded first, then AutoFillManager is given the view and url to
        // set credentials.
        webView.loadUrl(JsManager.getInstance().getJs(JsAutoFill.class).getCode());
        AutoFillManager.trySetCredentialForWebView(webView, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if(tab.isDestroying()) return;
        // The dialog manager receives both messages, one that resends the form and one that does
        // not, and picks which to send.
        tab.getUiController().dialogManager.onFormResubmission(dontResend, resend);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // From Lollipop on, resource requests arrive here; a tab being destroyed or a blocked URL
        // gets an empty text/plain response instead of network data, and anything else falls back
        // to the default handling.
        if(tab.isDestroying()) return empty();
        if(AdBlockManager.getInstance().isBlocked(request.getUrl().toString()))
            return empty();
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if(tab.isDestroying()) return empty();
        if(AdBlockManager.getInstance().isBlocked(url))
            return empty();
        // The older string overload returns null so WebView loads the resource normally.
        return null;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if(tab.isDestroying()) return;
        // Only the handler is passed on; host and realm are not forwarded.
        tab.getUiController().dialogManager.onReceivedHttpRequest(handler);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if(tab.isDestroying()) return;
        // The dialog manager receives the handler and the error, and the load waits until the
        // handler is told to proceed or cancel.
        tab.getUiController().dialogManager.onReceivedSslError(handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    private WebResourceResponse empty(){
        // A new response and stream are built on each call, since a stream can be read only once.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    private void Log(String message) {
        Log.d(this.getClass().getSimpleName(), message);
    }

    /**
     * Returns the URL last recorded by onPageStarted or onPageFinished, or null before either has
     * run.
     */
    public String getUrl() {
        return url;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Lets other code set the loading flag between page events.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
