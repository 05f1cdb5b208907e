/*
 * Base for the app's dialogs, giving subclasses a helper that sets the window to 300 dp wide,
 * content height and a transparent background so the layout's own drawable shows.
 */
package dk.jalvotor.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.WindowManager;

import dk.jalvotor.browser.utils.Utils;

public abstract class CustomBaseDialog extends Dialog {
    public CustomBaseDialog(Context context) {
        super(context);
    }

    /**
     * Subclasses call this from their constructor after setContentView.
     */
    protected void changePosition() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Converted to pixels so the width scales with screen density.
        lp.width = Utils.dpToPx(getContext(), 300.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
    }
}
