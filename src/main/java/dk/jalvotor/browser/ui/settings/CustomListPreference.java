/*
 * Replaces ListPreference's built-in dialog with CustomListDialog, and can store the choice as an
 * int instead of a string. onClick copies the entries into plain strings for the dialog. The
 * dialog's callback maps the tapped position to the entry value at the same index. The
 * persistString and getPersistedString overrides convert at the storage boundary, so
 * ListPreference itself still works with strings.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;

/**
 * List preference drawn with its own row layout and choosing through a CustomListDialog. The chosen
 * entry value is stored under the key before the optional listener hears the position.
 */
public class CustomListPreference extends ListPreference {

    public interface ItemChosenListener {
        void onItemChosen(int pos);
    }

    private ItemChosenListener itemChosenListener;
    /**
     * Set by the row's persistInt attribute, for keys the code reads with getInt.
     */
    private boolean persistInt;

    public void setItemChosenListener(ItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.view_settings_list_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomListPreference);
        // Defaults to false, so rows without the attribute store strings as a plain ListPreference
        // does.
        persistInt = a.getBoolean(R.styleable.CustomListPreference_persistInt, false);
        a.recycle();
    }

    @Override
    protected boolean persistString(String value) {
        // With persistInt set, every entry value must parse as an integer: "2" is stored as int 2,
        // while "auto" would throw NumberFormatException.
        return persistInt ? persistInt(Integer.parseInt(value)) : super.persistString(value);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Returns the stored int as text so ListPreference can match it against entry values; the
        // caller's default is not used, and a missing key reads as "0".
        return persistInt ? String.valueOf(getPersistedInt(0)) : super.getPersistedString(defaultReturnValue);
    }

    @Override
    protected void onBindView(View wrapper) {
        // The custom row layout must hold a CustomPreferenceTextView with this id; the title is
        // set on every bind.
        super.onBindView(wrapper);
        ((CustomPreferenceTextView) wrapper.findViewById(R.id.TitleTextView)).setText(getTitle());
    }

    @Override
    protected void onClick() {
        // Entries and entry values must be parallel arrays, because the tapped position indexes
        // both.
        CharSequence[] entries = getEntries();
        String[] items = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            items[i] = entries[i].toString();
        }
        CustomListDialog dialog = new CustomListDialog(getContext());
        dialog.setTitle(getTitle().toString());
        dialog.setListItems(items);
        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                String value = getEntryValues()[position].toString();
                // A registered change listener can veto the value; then nothing is stored and
                // itemChosenListener is not called.
                if (callChangeListener(value)) {
                    setValue(value);
                    if (itemChosenListener != null) {
                        itemChosenListener.onItemChosen(position);
                    }
                }
            }
        });
        dialog.show();
    }
}
