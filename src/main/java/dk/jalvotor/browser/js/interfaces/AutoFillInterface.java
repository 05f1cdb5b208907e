/*
 * Gives page JavaScript a bridge method that receives form data when a form is clicked. It acts
 * according to the tab's password-saving preference: it saves the data directly, asks the user
 * through a dialog, or drops it.
 */
package dk.jalvotor.browser.js.interfaces;

import android.util.Log;
import android.webkit.JavascriptInterface;

import dk.jalvotor.browser.managers.db.AutoFillManager;
import dk.jalvotor.browser.ui.tab.Tab;

public class AutoFillInterface {

    private Tab tab;

    public AutoFillInterface(Tab tab) {
        this.tab = tab;
    }

    @JavascriptInterface
    public void ___formClicked___(String formData) {
        // Home and tabs being torn down are ignored, so nothing is saved or shown for them.
        if (tab.isDestroying() || tab.isHome()) return;
        Log.d(AutoFillInterface.class.getSimpleName(), "___formClicked___");
        String state = tab.getUiController().getCpm().isSavePasswordsEnabled();
        // The default value from CPM is "ask", so an unset preference leads to the dialog. Any
        // unrecognised value falls through to default with "disabled" and is discarded.
        switch (state) {
            case "enabled":
                AutoFillManager.saveFormData(formData);
                break;
            case "ask":
                // The bridge calls in on its own thread; dialogs belong to the main thread.
                tab.getUiController().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tab.getUiController().dialogManager.showSavePasswordDialog(formData);
                    }
                });
                break;
            case "disabled":
            default:
                return;
        }
    }

}
