/*
 * List preference that registers itself as its own item-chosen listener. Picking an entry opens a
 * dialog that offers to restart the app, and only the positive button restarts it.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.utils.Utils;

public class CustomListPreferenceThatShowsRestartDialogOnChange extends CustomListPreference implements CustomListPreference.ItemChosenListener {
    public CustomListPreferenceThatShowsRestartDialogOnChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemChosenListener(this);
    }

    @Override
    public void onItemChosen(int pos) {
        // pos is not used, so every choice gets the same prompt.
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
