package dk.jalvotor.browser.ui.dialog;

import android.content.Context;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.top.CustomEditText;

/**
 * Yes/no dialog with a title and two text fields. The caller reads the fields when the listener
 * hears the button; the listener is looked up at click time, so it may be set after show().
 */
public class CustomTwoEditTextDialog extends CustomDialog {

    public CustomEditText mEditTextOne;
    public CustomEditText mEditTextTwo;

    public CustomTwoEditTextDialog(Context context) {
        super(context, R.layout.view_custom_two_edit_text_dialog);
        mEditTextOne = (CustomEditText) findViewById(R.id.EditTextOne);
        mEditTextTwo = (CustomEditText) findViewById(R.id.EditTextTwo);
    }

    public void setEditTextOneHint(String hint) {
        mEditTextOne.setHint(hint);
    }

    public void setEditTextTwoHint(String hint) {
        mEditTextTwo.setHint(hint);
    }
}
