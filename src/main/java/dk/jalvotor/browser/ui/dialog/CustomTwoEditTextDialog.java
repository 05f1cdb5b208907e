package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.top.CustomEditText;
import dk.jalvotor.browser.ui.widget.CustomButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Dialog with a title, two text fields and yes/no buttons. The caller reads the fields when the
 * listener hears the button; the listener is looked up at click time, so it may be set after
 * show().
 */
public class CustomTwoEditTextDialog extends CustomBaseDialog implements ThemeListener {

    public enum ButtonType {POSITIVE, NEGATIVE}

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    private CustomTextView mTitleTextView;
    public CustomEditText mEditTextOne;
    public CustomEditText mEditTextTwo;
    private CustomButton mYesButton;
    private CustomButton mNoButton;
    private LinearLayout mWrapper;
    private DialogClickListener dialogClickListener;

    public CustomTwoEditTextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_two_edit_text_dialog);
        changePosition();
        mTitleTextView = (CustomTextView) findViewById(R.id.TitleTextView);
        mEditTextOne = (CustomEditText) findViewById(R.id.EditTextOne);
        mEditTextTwo = (CustomEditText) findViewById(R.id.EditTextTwo);
        mYesButton = (CustomButton) findViewById(R.id.YesButton);
        mNoButton = (CustomButton) findViewById(R.id.NoButton);
        mWrapper = (LinearLayout) findViewById(R.id.Wrapper);
        ThemeController.getInstance().register(this);
        changeTheme();
        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
                }
                dismiss();
            }
        });
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.NEGATIVE);
                }
                dismiss();
            }
        });
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setEditTextOneHint(String hint) {
        mEditTextOne.setHint(hint);
    }

    public void setEditTextTwoHint(String hint) {
        mEditTextTwo.setHint(hint);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setYesButtonText(String text) {
        mYesButton.setText(text);
    }

    public void setNoButtonText(String text) {
        mNoButton.setText(text);
    }
}
