/*
 * StandardTheme with its own name and top bar background color.
 */
package dk.jalvotor.browser.themes;

public class YellowTheme extends StandardTheme {

    public YellowTheme(){
        name="yellow";
        topBarBackgroundColor=color("#f5bf3d");
    }
}
