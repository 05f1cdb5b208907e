/*
 * Shows a themed pick-one list and reports the chosen item's text and position to a listener
 * before closing. The constructor inflates the layout, finds the title, content, list and wrapper
 * views, registers for theme changes and installs the item click handler once. The items arrive
 * later through setListItems. This class sets no cancel listener, so back or an outside tap closes
 * the dialog without calling dialogClickListener.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Dialog listing items under a title and an optional content line. Tapping an item reports it and
 * its position to the listener and closes the dialog.
 */
public class CustomListDialog extends CustomBaseDialog implements ThemeListener {

    public interface DialogClickListener {
        void onClick(String clickedItem, int position);
    }

    private CustomTextView mTitleTextView;
    private CustomTextView mContentTextView;
    private ListView mListView;
    private LinearLayout mWrapper;
    private DialogClickListener dialogClickListener;

    public CustomListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_list_dialog);
        changePosition();
        mTitleTextView = (CustomTextView) findViewById(R.id.TitleTextView);
        mContentTextView = (CustomTextView) findViewById(R.id.ContentTextView);
        mListView = (ListView) findViewById(R.id.ListView);
        mWrapper = (LinearLayout) findViewById(R.id.Wrapper);
        ThemeController.getInstance().register(this);
        changeTheme();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialogClickListener != null) {
                    // The item is read back from the adapter, so the cast holds because
                    // setListItems supplies String items; position is the index into the array
                    // passed there.
                    dialogClickListener.onClick((String) parent.getItemAtPosition(position), position);
                }
                // Dismisses even without a listener, so any item tap closes the dialog.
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

    public void setContent(String content) {
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(content);
    }

    public void setListItems(String[] items) {
        // A fresh adapter on each call replaces the whole list; if show runs before any call, the
        // list is empty.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.view_custom_list_dialog_item, R.id.TextView, items));
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
