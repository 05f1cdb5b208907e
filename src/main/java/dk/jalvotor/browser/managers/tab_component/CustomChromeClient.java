/*
 * Routes a tab's WebView browser-chrome callbacks into the tab and its UI controller: page title
 * and favicon updates, popup and new-window requests, window closing, geolocation prompts, file
 * pickers and video placeholders. Most handlers first check whether the tab is being destroyed and
 * return early, so late callbacks from a dying WebView leave the tab's state alone. Decisions come
 * from the tab's link option, falling back to preferences read through the controller's getCpm().
 * Actions the user sees are delegated to the controller or its dialog manager.
 */
package dk.jalvotor.browser.managers.tab_component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.ui.tab.Tab;

/**
 * This is a core part to customize web browser!
 * Handles several web page actions like updating title, icon
 * Handles callbacks like progress changed, open new window, close window
 */
public class CustomChromeClient extends VideoEnabledWebChromeClient {

    public CustomChromeClient(final Tab tab) {
        super(tab);
    }

    /**
     * Set tab's title
     */
    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // A home tab keeps its own title and theme, so only other pages push the received title
        // into the tab and refresh the theme.
        if(tab.isDestroying()){return;}
        if(!tab.isHome()){
            tab.setTitle(title);
            tab.changeTheme();
        }
    }

    /**
     * Set tab's favicon and save new favicon to db
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap favIcon) {
        Log("onReceivedIcon: " + favIcon);
        if(tab.isDestroying()){return;}

        // The tab's favicon is updated only for non-home pages, but the history save below runs
        // for home tabs too.
        if(!tab.isHome()){
            tab.setFavicon(favIcon);
            tab.getUiController().onReceivedIcon(tab);
        }

        // Save icon to db
        if(!tab.isIncognito() && tab.getUiController().getCpm().isSaveHistoryEnabled()) {
            // The entry uses the view's current URL and title at the moment the icon arrives.
            HistoryManager.getInstance().saveHistory(view.getUrl(), view.getTitle(), favIcon);
        }
    }

    /**
     * Log js console message
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log("WebConsole: " + consoleMessage.message() + " [" + consoleMessage.lineNumber() + "]");
        // Returning true tells WebView the message was handled, so only this debug log records it.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(tab.isDestroying()){return;}
    }

    /**
     * Opens the requested window following the link option or the new tab preference
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning true while the tab is being destroyed claims the request without supplying a
        // WebView, so no window opens.
        if(tab.isDestroying()){return true;}

        // Block popups
        if(isDialog && tab.getUiController().getCpm().isBlockPopups()){
            // A dialog window is dropped when popup blocking is on; the bubble tells the user, and
            // true is returned without creating a window.
            tab.getUiController().showBubbleDialog(tab.getUiController().getString(R.string.popup_blocked), null);
            return true;
        }

        // The hit test extra is the link URL under the last touch; when no link was touched,
        // returning false lets WebView refuse the new window.
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra() ;
        if(TextUtils.isEmpty(data)){
            return false;
        } else {

            // A non-empty link option loads the URL in this tab or in a new background or
            // foreground tab directly, without the WebView transport; an option outside the three
            // names returns false.
            String linkOption = tab.getLinkOption();
            Log("linkOption: " + linkOption);
            if("LIKE_OPTION_SAME_TAB".equals(linkOption)){
                view.loadUrl(data);
            } else if("LIKE_OPTION_NEW_TAB_BACKGROUND".equals(linkOption)){
                tab.getUiController().addCloseWhenBackTab(data, tab.isIncognito(), true, true);
            } else if("LIKE_OPTION_NEW_TAB_FOREGROUND".equals(linkOption)){
                tab.getUiController().addCloseWhenBackTab(data, tab.isIncognito(), false, false);
            } else if(TextUtils.isEmpty(linkOption)){

                // default
                String linkOptionPref = tab.getUiController().getCpm().getNewTabOption();
                // With no option set, the new-tab preference decides, and these paths hand a new
                // tab's WebView back to WebView through resultMsg.
                if("background".equals(linkOptionPref))
                    defaultOpenWindow(resultMsg, true);
                if("foreground".equals(linkOptionPref))
                    defaultOpenWindow(resultMsg, false);

            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * After a 100 ms delay on a Handler bound to the calling thread's looper, creates an empty
     * tab, puts that tab's WebView into the transport carried by resultMsg and sends the message
     * so WebView loads the requested page into it. The tab is found by the id addCloseWhenBackTab
     * returns, and resultMsg must be the one onCreateWindow received.
     */
    private void defaultOpenWindow(final Message resultMsg, final boolean background){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                String tabId = tab.getUiController().addCloseWhenBackTab("", tab.isIncognito(), background, true);
                transport.setWebView(tab.getUiController().tabsController.getTabById(tabId).getWebView());
                resultMsg.sendToTarget();
            }
        }, 100);
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The page asked to close its own window, so this tab is closed, but the app stays open
        // even if it was the last tab.
        boolean exitAppIfLastTab = false;
        tab.getUiController().closeTab(tab.getTabId(), exitAppIfLastTab);

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if(tab.isDestroying()){return;}

        // The stored location preference picks the answer; passing true as the third argument asks
        // WebView to retain the decision for the origin. A value other than the three cases leaves
        // the prompt unanswered.
        String status = tab.getUiController().getCpm().getLocationPermission();
        switch (status){
            case "disabled":
                callback.invoke(origin, false, true);
                break;
            case "enabled":
                callback.invoke(origin, true, true);
                break;
            case "ask":
                // In ask mode the dialog manager receives the callback and is left to answer it.
                tab.getUiController().dialogManager.onGeolocationPermissionsShowPrompt(origin, callback);
                break;
        }
    }



    // File chooser
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Older WebView versions call openFileChooser overloads; all three ignore acceptType and
        // capture and pass just the single-file callback to the controller.
        Log("openFileChooser 1");
        tab.getUiController().openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log("openFileChooser 2");
        tab.getUiController().openFileChooser(uploadMsg);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log("openFileChooser 3");
        tab.getUiController().openFileChooser(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log("showFileChooser");
        // Returning true tells WebView that filePathCallback will be answered later; the
        // controller takes over that callback.
        tab.getUiController().showFileChooser(filePathCallback);
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Shown in place of a video before it starts playing; the platform drawable is decoded
        // again on each call.
        return BitmapFactory.decodeResource(tab.getUiController().getActivity().getResources(), android.R.drawable.spinner_background);
    }

    @Override
    public View getVideoLoadingProgressView() {
        LayoutInflater inflater = LayoutInflater.from(tab.getUiController().getActivity());
        // Inflated without a parent; WebView shows it while a video buffers.
        return inflater.inflate(R.layout.layout_video_loading_progress, null);
    }

    private void Log(String message) {
        Log.d(this.getClass().getSimpleName(), message);
    }

}
