package dk.jalvotor.browser.managers.tab_component;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import dk.jalvotor.browser.ui.tab.Tab;

/**
 * Shows a page's full-screen HTML5 video over the whole window, in a FullscreenHolder, and leaves
 * it on back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    protected Tab tab;

    private FullscreenHolder fullscreenHolder;
    private CustomViewCallback customViewCallback;
    private boolean windowWasFullScreen;

    /**
     * Built before the tab's web view exists, so the tab is only kept here.
     */
    public VideoEnabledWebChromeClient(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customViewCallback = callback;
        fullscreenHolder = new FullscreenHolder(tab.getContext());
        fullscreenHolder.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup decor = (ViewGroup) tab.getUiController().getActivity().getWindow().getDecorView();
        decor.addView(fullscreenHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The app's own full-screen setting is kept when the video ends.
        windowWasFullScreen = (tab.getUiController().getActivity().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        tab.getUiController().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenHolder == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) tab.getUiController().getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        if (!windowWasFullScreen) {
            tab.getUiController().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    /**
     * Leaves full-screen video. Returns true when back was used for that.
     */
    public boolean onBackPressed() {
        if (fullscreenHolder != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    /**
     * The framework's hidden file-chooser callback of older versions, declared here so the
     * subclass can override it.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
