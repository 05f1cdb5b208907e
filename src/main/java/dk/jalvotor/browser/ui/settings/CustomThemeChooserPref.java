/*
 * Preference row that shows the current theme's top bar colour as a preview swatch. Tapping the
 * swatch opens a theme chooser. Choosing a theme switches to it through the ThemeController
 * singleton and recolours the swatch.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomThemeChooserDialog;

public class CustomThemeChooserPref extends Preference {

    /**
     * Kept as a field so the chooser callback can recolour the swatch from the latest bind.
     */
    private View mPreviewView;

    public CustomThemeChooserPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.view_settings_custom_theme_chooser_preference);
    }

    @Override
    protected void onBindView(View wrapper) {
        super.onBindView(wrapper);
        ((CustomPreferenceTextView) wrapper.findViewById(R.id.TitleTextView)).setText(getTitle());
        mPreviewView = wrapper.findViewById(R.id.PreviewView);
        // Set again on each bind, so the swatch follows theme changes made elsewhere.
        mPreviewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
        mPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomThemeChooserDialog dialog = new CustomThemeChooserDialog(getContext());
                dialog.setThemeChooserListener(new CustomThemeChooserDialog.ThemeChooserListener() {
                    @Override
                    public void onThemeChosen(String name) {
                        ThemeController.getInstance().changeTheme(name);
                        // The colour is read back from the controller after the change, so the
                        // swatch shows the theme now in effect.
                        mPreviewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
                    }
                });
                dialog.show();
            }
        });
    }

}
