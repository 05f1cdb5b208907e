/*
 * Switch preference that listens to its own changes. On every toggle, in either direction, it
 * shows a dialog offering to restart the app, and only the positive button restarts it.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.utils.Utils;

public class CustomSwitchPreferenceThatShowsRestartDialogOnChange extends CustomSwitchPreference implements CustomSwitchPreferenceChangeListener {

    public CustomSwitchPreferenceThatShowsRestartDialogOnChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomSwitchPreferenceChangeListener(this);
    }

    @Override
    public void onChange(boolean newValue) {
        // The switch has already called setChecked before this runs, so cancelling keeps the new
        // value without a restart.
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.restart_now));
        dialog.setNoButtonText(getContext().getString(R.string.action_cancel));
        dialog.setYesButtonText(getContext().getString(R.string.action_restart));
        dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    Utils.restart(getContext());
                }
            }
        });
        dialog.show();
    }

}
