/*
 * Inherits everything from StandardTheme except the name and top bar background.
 */
package dk.jalvotor.browser.themes;

public class LightBlueTheme extends StandardTheme {

    public LightBlueTheme(){
        name="lightblue";
        topBarBackgroundColor=color("#0072c5");
    }
}
