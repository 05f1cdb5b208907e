/*
 * Builds a themed two-button confirmation dialog and sends every way of closing it to one listener
 * callback. The constructor inflates a layout and looks up the title, content, button and wrapper
 * views by id. It then registers with ThemeController, paints the wrapper, and wires both buttons
 * and the cancel path. Subclasses pass their own layout through the protected constructor, so that
 * layout must hold views with the same ids and types, or the casts and later calls fail. The
 * listener field is read at click time, so it can be set or replaced after construction.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Yes/no dialog with a title and an optional content line. Either button reports its type to the
 * listener and closes the dialog; back or a tap outside reports NEGATIVE.
 */
public class CustomDialog extends CustomBaseDialog implements ThemeListener {

    public enum ButtonType {POSITIVE, NEGATIVE}

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    private CustomTextView mTitleTextView;
    private CustomTextView mContentTextView;
    private CustomButton mYesButton;
    private CustomButton mNoButton;
    private LinearLayout mWrapper;
    private DialogClickListener dialogClickListener;

    public CustomDialog(Context context) {
        this(context, R.layout.view_custom_dialog);
    }

    /**
     * For a dialog whose layout holds the same title, Wrapper and yes/no buttons.
     */
    protected CustomDialog(Context context, int layout) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        changePosition();
        mTitleTextView = (CustomTextView) findViewById(R.id.TitleTextView);
        mContentTextView = (CustomTextView) findViewById(R.id.ContentTextView);
        mYesButton = (CustomButton) findViewById(R.id.YesButton);
        mNoButton = (CustomButton) findViewById(R.id.NoButton);
        mWrapper = (LinearLayout) findViewById(R.id.Wrapper);
        // Registering makes themeChanged repaint the wrapper on later theme switches, and the
        // changeTheme call right after paints the current theme once now.
        ThemeController.getInstance().register(this);
        changeTheme();
        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
                }
                // Dismissing does not fire the cancel listener, so a button click reports exactly
                // one type.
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
        // Back and outside taps cancel the dialog rather than press a button, and Android reports
        // them here, so they count as NEGATIVE.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.NEGATIVE);
                }
            }
        });
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Runs at construction and on each theme change, and takes the drawable resource id from
        // the current theme model.
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setContent(String content) {
        // Visibility is only ever set here, so a dialog that never gets content keeps whatever
        // visibility the layout gives this view.
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(content);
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
