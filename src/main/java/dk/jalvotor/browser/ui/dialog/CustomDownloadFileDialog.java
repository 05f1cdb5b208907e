/*
 * A themed confirmation dialog for saving a download: it shows a title, an optional message, an
 * editable file name taken from a URL and a folder button, and reports which of its two buttons
 * was pressed. The constructor inflates the layout, finds the views, registers for theme changes
 * and wires the buttons; either button notifies the listener first and then hides the dialog. The
 * target folder starts at the external storage root and is replaced when a nested directory
 * chooser reports a choice; callers read chosenDir and mFileNameEditText after POSITIVE.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.top.CustomEditText;
import dk.jalvotor.browser.ui.widget.CustomButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.odm.ODM;

public class CustomDownloadFileDialog extends CustomBaseDialog implements ThemeListener {

    /**
     * POSITIVE is sent by the yes button, NEGATIVE by the no button.
     */
    public enum ButtonType {POSITIVE, NEGATIVE}

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    private CustomTextView mTitleTextView;
    public CustomEditText mFileNameEditText;
    private CustomButton mChooseFolderButton;
    private CustomTextView mContentTextView;
    private CustomButton mYesButton;
    private CustomButton mNoButton;
    private LinearLayout mWrapper;
    private DialogClickListener dialogClickListener;
    /**
     * The folder path shown on the folder button, read by the caller after confirmation.
     */
    public String chosenDir;

    public CustomDownloadFileDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_download_file_dialog);
        changePosition();
        mTitleTextView = (CustomTextView) findViewById(R.id.TitleTextView);
        mContentTextView = (CustomTextView) findViewById(R.id.ContentTextView);
        mChooseFolderButton = (CustomButton) findViewById(R.id.ChooseFolderButton);
        mYesButton = (CustomButton) findViewById(R.id.YesButton);
        mNoButton = (CustomButton) findViewById(R.id.NoButton);
        mWrapper = (LinearLayout) findViewById(R.id.Wrapper);
        mFileNameEditText = (CustomEditText) findViewById(R.id.FileNameEditText);
        // Registration and the first changeTheme come after the lookups because changeTheme uses
        // mWrapper.
        ThemeController.getInstance().register(this);
        changeTheme();
        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set the button only hides the dialog.
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
                }
                // hide rather than dismiss keeps the dialog and its entered values so it can be
                // shown again.
                hide();
            }
        });
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.onYesOrNoClick(ButtonType.NEGATIVE);
                }
                hide();
            }
        });

        chosenDir = Environment.getExternalStorageDirectory().getPath();
        mChooseFolderButton.setText(chosenDir);
        mChooseFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new chooser is built per click; its callback writes both chosenDir and the
                // button label so they stay in step.
                CustomDirectoryChooserDialog chooser = new CustomDirectoryChooserDialog(getContext());
                chooser.setDirectoryChooserListener(new CustomDirectoryChooserDialog.DirectoryChooserListener() {
                    @Override
                    public void onDirChosen(String dir) {
                        chosenDir = dir;
                        mChooseFolderButton.setText(chosenDir);
                    }
                });
                chooser.show();
            }
        });
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mWrapper.setBackgroundResource(theme.customDialogBgDrawable);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * A null or empty url hides the name field; otherwise the field is shown and filled with the
     * name ODM.guessFileName returns for the url.
     */
    public void setFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            mFileNameEditText.setVisibility(View.GONE);
        } else {
            mFileNameEditText.setVisibility(View.VISIBLE);
            mFileNameEditText.setText(ODM.guessFileName(url));
        }
    }

    public void setContent(String content) {
        // Made visible here, so the message view appears once content is set.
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
