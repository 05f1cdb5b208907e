/*
 * StandardTheme with its own name and top bar background color.
 */
package dk.jalvotor.browser.themes;

public class GreenTheme extends StandardTheme {

    public GreenTheme(){
        name="green";
        topBarBackgroundColor=color("#689f38");
    }
}
