/*
 * StandardTheme with its own name and top bar background color.
 */
package dk.jalvotor.browser.themes;

public class OrangeTheme extends StandardTheme {

    public OrangeTheme(){
        name="orange";
        topBarBackgroundColor=color("#ff9a3e");
    }
}
