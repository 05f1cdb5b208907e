/*
 * Reuses the two-field dialog with its second edit field hidden, leaving one input.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.view.View;

public class CustomOneEditTextDialog extends CustomTwoEditTextDialog {
    public CustomOneEditTextDialog(Context context) {
        super(context);
        mEditTextTwo.setVisibility(View.GONE);
    }
}
