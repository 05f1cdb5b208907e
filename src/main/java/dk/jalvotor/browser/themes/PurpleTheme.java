/*
 * Keeps every StandardTheme value except its name and top bar background.
 */
package dk.jalvotor.browser.themes;

public class PurpleTheme extends StandardTheme {

    public PurpleTheme(){
        name="purple";
        topBarBackgroundColor=color("#c429db");
    }
}
