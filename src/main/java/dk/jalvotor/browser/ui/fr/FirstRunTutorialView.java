/*
 * Inflates the first-run tutorial layout into this view, and once setUiController is called, ties
 * each on-screen option to a stored preference. The option controls are a tabs-on-top switch, menu
 * style, top and bottom bar visibility, header theme color, search engine and new tab behaviour.
 * Each list option opens a CustomListDialog; a pick writes the matching value through
 * uiController.getCpm() and relabels the button. The constructors only inflate and bind, so
 * setUiController must run before any option is used. The restart button records that the tutorial
 * was shown and then calls Utils.restart.
 */
package dk.jalvotor.browser.ui.fr;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.dialog.CustomThemeChooserDialog;
import dk.jalvotor.browser.ui.widget.CustomButton;
import dk.jalvotor.browser.utils.Utils;

/**
 * Every _init* method and click handler reads uiController, so using this view before
 * setUiController would throw a NullPointerException.
 */
public class FirstRunTutorialView extends LinearLayout {

    private UIController uiController;
    /**
     * Request code for the PendingIntent built in setUiController; with FLAG_CANCEL_CURRENT, a
     * PendingIntent that matches this code and intent is cancelled and replaced each time.
     */
    private int mPendingIntentId = 123456;
    private Intent mStartActivity;
    private PendingIntent mPendingIntent;

    public FirstRunTutorialView(Context context) {
        super(context);
        _init();
    }

    public FirstRunTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        _init();
    }

    public FirstRunTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        _init();
    }

    private void _init() {
        // Passing this as the root attaches the inflated layout's children directly to this
        // LinearLayout, so binding on the returned view finds them.
        View wrapper = inflate(getContext(),R.layout.view_first_run_tutorial, this);
        ButterKnife.bind(this, wrapper);
    }

    /**
     * The six option set-ups are independent of each other. Calling this again re-reads the stored
     * values and replaces each listener, because setOnClickListener and setOnCheckedChangeListener
     * keep only the latest one.
     */
    public void setUiController(final UIController uiController) {
        this.uiController = uiController;

        _initTabsOnTopOption();

        _initMenuOption();

        _initViewOption();

        _initHeaderBarColor();

        _initSearchEngine();

        _initNewTabOption();

        mStartActivity = new Intent(getContext(),MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent before a new one is created, and
        // FLAG_IMMUTABLE stops the receiver from filling in the wrapped intent.
        mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        findViewById(R.id.ButtonRestart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial flag is written first, so it is already set when Utils.restart
                // runs.
                uiController.getCpm().tutorialShown();
                Utils.restart(getContext());
            }
        });
    }

    private void _initTabsOnTopOption() {
        SwitchButton switchButtonTabsOnTop = ButterKnife.findById(this,R.id.SwitchButtonTabsOnTop);

        // The initial state is set before the listener is attached, so this setChecked call does
        // not write the preference back; only later toggles do.
        switchButtonTabsOnTop.setChecked(uiController.getCpm().isShowTabsListLikeChromeEnabled());

        switchButtonTabsOnTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                uiController.getCpm().putBoolean("PREF_SHOW_TABS_LIKE_CHROME",isChecked);
            }
        });
    }

    private void _initMenuOption() {
        final CustomButton button = ButterKnife.findById(this,R.id.ButtonMenuOption);

        // The label always starts as "combined", whatever PREF_IS_TABLET holds; the preference is
        // written only when the user picks in the dialog.
        button.setText(R.string.menu_combined);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomListDialog customListDialog = new CustomListDialog(getContext());

                customListDialog.setTitle(getContext().getString(R.string.menu));
                customListDialog.setListItems(new String[]{
                        getContext().getString(R.string.menu_combined),
                        getContext().getString(R.string.menu_separated)
                });

                customListDialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String item, int position) {
                        // Position 0 (combined) stores PREF_IS_TABLET as true and position 1
                        // (separated) stores false; any other position changes nothing.
                        if( position == 0 ) {
                            uiController.getCpm().putBoolean("PREF_IS_TABLET",true);
                            button.setText(getContext().getString(R.string.menu_combined));
                        }

                        if( position == 1 ) {
                            uiController.getCpm().putBoolean("PREF_IS_TABLET",false);
                            button.setText(getContext().getString(R.string.menu_separated));
                        }
                    }
                });

                customListDialog.show();
            }
        });
    }

    private void _initViewOption() {
        final CustomButton button = ButterKnife.findById(this,R.id.ButtonViewOption);

        // The entries array and its values array are indexed with the same dialog position, so
        // both must list their items in the same order. If the values array is shorter,
        // items[position] throws ArrayIndexOutOfBoundsException.
        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries);

        // The starting label is the second entry, whatever is stored, so the array needs at least
        // two entries.
        button.setText(entries[1]);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomListDialog customListDialog = new CustomListDialog(uiController.getActivity());

                customListDialog.setTitle(uiController.getString(R.string.menu));
                customListDialog.setListItems(entries);

                customListDialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String item, int position) {
                        // For example, picking position 2 stores values[2] under the preference
                        // key and shows entries[2] on the button.
                        String[] items = uiController.getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries_values);
                        uiController.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION",items[position]);
                        button.setText(entries[position]);
                    }
                });

                customListDialog.show();
            }
        });
    }

    private void _initHeaderBarColor() {
        final View previewView = ButterKnife.findById(this,R.id.HeaderBgPreview);
        // The preview shows the current theme's top bar color. After a pick, changeTheme runs
        // before the color is read again, so the preview follows the new theme.
        previewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomThemeChooserDialog customThemeChooserDialog = new CustomThemeChooserDialog(getContext());
                customThemeChooserDialog.setThemeChooserListener(new CustomThemeChooserDialog.ThemeChooserListener() {
                    @Override
                    public void onThemeChosen(String theme) {
                        ThemeController.getInstance().changeTheme(theme);
                        previewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
                    }
                });
                customThemeChooserDialog.show();
            }
        });
    }

    private void _initSearchEngine() {
        final CustomButton button = ButterKnife.findById(this,R.id.ButtonSearchEngineOption);

        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.search_engine_list_entries);

        // The first entry is shown until the user picks; the stored PREF_SEARCH_ENGINE value is
        // not read here.
        button.setText(entries[0]);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomListDialog customListDialog = new CustomListDialog(uiController.getActivity());

                customListDialog.setTitle(uiController.getString(R.string.menu));
                customListDialog.setListItems(entries);

                customListDialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String item, int position) {
                        // This values array is parallel to search_engine_list_entries: the label
                        // and the stored value come from the same position.
                        String[] items = uiController.getActivity().getResources().getStringArray(R.array.search_engine_list_entries_values);
                        uiController.getCpm().putString("PREF_SEARCH_ENGINE",items[position]);
                        button.setText(entries[position]);
                    }
                });

                customListDialog.show();
            }
        });
    }

    private void _initNewTabOption() {
        final CustomButton button = ButterKnife.findById(this,R.id.ButtonNewTabOption);

        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.settings_new_tab_options_entries);

        // As with the search engine, the label starts at entries[0], and the stored
        // PREF_NEW_TAB_OPTIONS value is not consulted.
        button.setText(entries[0]);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomListDialog customListDialog = new CustomListDialog(uiController.getActivity());

                customListDialog.setTitle(uiController.getString(R.string.menu));
                customListDialog.setListItems(entries);

                customListDialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String item, int position) {
                        // The value at the picked position, not the shown label, is stored under
                        // PREF_NEW_TAB_OPTIONS.
                        String[] items = uiController.getActivity().getResources().getStringArray(R.array.settings_new_tab_options_entries_values);
                        uiController.getCpm().putString("PREF_NEW_TAB_OPTIONS",items[position]);
                        button.setText(entries[position]);
                    }
                });

                customListDialog.show();
            }
        });
    }
}
