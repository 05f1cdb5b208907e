/*
 * Inherits all StandardTheme values and replaces only the name and top bar background.
 */
package dk.jalvotor.browser.themes;

public class BlueTheme extends StandardTheme {

    public BlueTheme(){
        name="blue";
        topBarBackgroundColor=color("#3b5998");
    }
}
