package dk.jalvotor.browser.themes;

import android.content.Context;

import dk.jalvotor.browser.managers.CPM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the themes and the current one, and tells the registered views when the theme changes.
 * Listeners are held weakly, since nothing unregisters them, and are told in the order they
 * registered.
 */
public class ThemeController {

    private static ThemeController instance = new ThemeController();

    private CPM cpm;
    private ArrayList<ThemeModel> themeModels = new ArrayList<>();
    private ThemeModel currentTheme = new StandardTheme();
    private final ArrayList<WeakReference<ThemeListener>> listeners = new ArrayList<>();

    private ThemeController() {
    }

    public static ThemeController getInstance() {
        return instance;
    }

    public void init(Context context) {
        cpm = new CPM(context);
        themeModels = new ArrayList<>();
        themeModels.add(new StandardTheme());
        themeModels.add(new BlueGreyTheme());
        themeModels.add(new BlueTheme());
        themeModels.add(new GreenTheme());
        themeModels.add(new GreyTheme());
        themeModels.add(new LightBlueTheme());
        themeModels.add(new OrangeTheme());
        themeModels.add(new Purple2Theme());
        themeModels.add(new PurpleTheme());
        themeModels.add(new YellowTheme());
        themeModels.add(new NightTheme());
        setCurrent(find(cpm.getTheme()));
    }

    public ThemeModel getCurrentTheme() {
        return currentTheme;
    }

    public ArrayList<ThemeModel> getThemeModels() {
        return themeModels;
    }

    public void register(ThemeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Stores the chosen theme and tells every live listener. Going to the night theme keeps the day
     * theme it leaves as the last theme, so it can be restored later.
     */
    public void changeTheme(String name) {
        ThemeModel theme = find(name);
        if (theme instanceof NightTheme && !isNightMode()) {
            cpm.setLastTheme(currentTheme.name);
        }
        setCurrent(theme);
        cpm.setTheme(theme.name);

        // A copy, since views built while repainting may register.
        for (WeakReference<ThemeListener> ref : new ArrayList<>(listeners)) {
            ThemeListener listener = ref.get();
            if (listener == null) {
                listeners.remove(ref);
            } else {
                listener.themeChanged();
            }
        }
    }

    public boolean isNightMode() {
        return currentTheme instanceof NightTheme;
    }

    private void setCurrent(ThemeModel theme) {
        currentTheme.setUsing(false);
        theme.setUsing(true);
        currentTheme = theme;
    }

    /**
     * An unknown name gives the standard theme.
     */
    private ThemeModel find(String name) {
        for (ThemeModel theme : themeModels) {
            if (theme.name.equals(name)) {
                return theme;
            }
        }
        return themeModels.get(0);
    }
}
