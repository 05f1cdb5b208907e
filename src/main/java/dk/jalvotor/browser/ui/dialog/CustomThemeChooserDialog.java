/*
 * Dialog with a colour palette holding one swatch per non-night theme, each its top bar colour,
 * with the current theme's colour preselected. Picking a swatch hides the dialog, then passes to
 * the listener the name of each theme whose top bar colour equals the pick. Matching is by colour
 * alone, so themes sharing a colour are all reported, and the matching loop does not skip the
 * night theme.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.Window;

import com.thebluealliance.spectrum.SpectrumPalette;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.NightTheme;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeModel;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomThemeChooserDialog extends CustomBaseDialog {

    public interface ThemeChooserListener {
        void onThemeChosen(String theme);
    }

    private SpectrumPalette mColorPalette;
    private int selectedColor;
    private ThemeChooserListener themeChooserListener;
    public void setThemeChooserListener(ThemeChooserListener themeChooserListener) {
        this.themeChooserListener = themeChooserListener;
    }

    public CustomThemeChooserDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_theme_chooser_dialog);
        changePosition();

        selectedColor = ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor;

        themes = ThemeController.getInstance().getThemeModels();
        // Sized for every theme, then trimmed once the night theme has been skipped.
        colorList = new int[themes.size()];

        // i counts only filled slots, so it is also the trimmed length: five themes with one night
        // theme give i = 4.
        int i = 0;
        for (ThemeModel theme : themes) {
            if (theme instanceof NightTheme) continue;
            colorList[i] = theme.topBarBackgroundColor;
            i++;
        }
        // Drops the slots left empty by the skipped night theme.
        colorList = Arrays.copyOf(colorList, i);

        mColorPalette = (SpectrumPalette) findViewById(R.id.palette);
        mColorPalette.setColors(colorList);
        mColorPalette.setSelectedColor(selectedColor);
        mColorPalette.setOnColorSelectedListener(new SpectrumPalette.OnColorSelectedListener() {
            @Override
            public void onColorSelected(@ColorInt int color) {
                selectedColor = color;
                // The dialog hides before the listener runs, so the listener can show other UI.
                hide();
                for (ThemeModel theme : themes) {
                    if (selectedColor == theme.topBarBackgroundColor) {
                        if (themeChooserListener != null) {
                            themeChooserListener.onThemeChosen(theme.name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Package-private, assigned in the constructor and read again by the selection callback.
     */
    ArrayList<ThemeModel> themes;
    private int[] colorList;
}
