/*
 * Two no-argument callbacks, changeTheme and themeChanged, that an implementer must both provide.
 */
package dk.jalvotor.browser.themes;

public interface ThemeListener {
    void changeTheme();
    void themeChanged();
}
