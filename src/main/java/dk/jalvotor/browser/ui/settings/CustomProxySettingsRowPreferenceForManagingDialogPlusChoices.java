/*
 * List preference for choosing the browser's proxy. On each pick it reads the chosen entry value.
 * For orbot or i2p it shows a hint toast when the matching app is missing, and for manual it opens
 * a two-field dialog for host and port. It then asks ProxyUtils to apply the settings, and the
 * manual dialog applies them again after it saves input.
 */
package dk.jalvotor.browser.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.prxy.ProxyUtils;
import dk.jalvotor.browser.ui.dialog.CustomTwoEditTextDialog;
import dk.jalvotor.browser.utils.Utils;

public class CustomProxySettingsRowPreferenceForManagingDialogPlusChoices extends CustomListPreference implements CustomListPreference.ItemChosenListener {

    /**
     * These are set right after the superclass constructor returns, so getContext is already
     * valid; the cast requires an Activity context.
     */
    private Activity activity = (Activity) getContext();
    private ProxyUtils proxyUtils = new ProxyUtils(getContext());

    public CustomProxySettingsRowPreferenceForManagingDialogPlusChoices(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemChosenListener(this);
    }

    @Override
    public void onItemChosen(int pos) {
        // Matches on the stored entry value, not the label shown. Any other value goes straight to
        // the update below.
        String chosen = getEntryValues()[pos].toString();
        switch (chosen) {
            case "orbot":
                if (!proxyUtils.isOrbotInstalled()){
                    Utils.toast(activity, R.string.install_orbot_txt);
                }
                break;
            case "i2p":
                if (!proxyUtils.isI2PAndroidInstalled()){
                    Utils.toast(activity, R.string.install_i2p_android);
                }
                break;
            case "manual":
                showPortAndHostDialog();
                break;
        }
        // For manual, this runs as soon as the dialog opens, before anything is typed.
        proxyUtils.updateProxySettings(activity);
    }

    /***
     * Shows a dialog for setting the proxy host and port number
     */

    private void showPortAndHostDialog() {
        final CustomTwoEditTextDialog dialog = new CustomTwoEditTextDialog(activity);
        dialog.setEditTextOneHint(getContext().getString(R.string.settings_http_proxy_manual_host));
        dialog.setEditTextTwoHint(getContext().getString(R.string.settings_http_proxy_manual_port));
        // The port field accepts digits only.
        dialog.mEditTextTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setTitle(getContext().getString(R.string.settings_http_proxy_dialog_title));
        dialog.setYesButtonText(getContext().getString(R.string.action_okay));
        dialog.setNoButtonText(getContext().getString(R.string.action_cancel));
        dialog.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                // Saves only when the button is not negative and both fields are non-empty.
                // Otherwise the press stores nothing.
                if (buttonType != CustomTwoEditTextDialog.ButtonType.NEGATIVE && !TextUtils.isEmpty(dialog.mEditTextOne.getText().toString()) && !TextUtils.isEmpty(dialog.mEditTextTwo.getText().toString())) {
                    getSharedPreferences().edit().putString("PREF_HTTP_PROXY_MANUAL_HOST", dialog.mEditTextOne.getText().toString()).apply();
                    getSharedPreferences().edit().putInt("PREF_HTTP_PROXY_MANUAL_PORT", Integer.parseInt(dialog.mEditTextTwo.getText().toString())).apply();
                    proxyUtils.updateProxySettings(activity);
                }
            }
        });
        // Back and outside taps do not close the dialog, so it closes only through its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
