/*
 * Inherits all StandardTheme values and replaces only the name and top bar background.
 */
package dk.jalvotor.browser.themes;

public class Purple2Theme extends StandardTheme {

    public Purple2Theme(){
        name="purple2";
        topBarBackgroundColor=color("#db298e");
    }
}
