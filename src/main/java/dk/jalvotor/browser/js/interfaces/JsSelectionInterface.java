/*
 * Receives text selected in the page through the JavaScript bridge. It keeps only the most recent
 * value in the public lastSelectedText field for other code to read.
 */
package dk.jalvotor.browser.js.interfaces;

import android.webkit.JavascriptInterface;

import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.ui.tab.Tab;

public class JsSelectionInterface {
    private final Tab tab;
    public String lastSelectedText;
    private final MainActivity activity;

    public JsSelectionInterface(Tab tab) {
        this.tab = tab;
        this.activity = tab.getUiController().getActivity();
    }

    @JavascriptInterface
    public void onTextSelectionFetch(String txt) {
        // Each call overwrites the previous selection; nothing is queued.
        lastSelectedText = txt;
    }

}
