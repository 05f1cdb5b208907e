/*
 * Keeps every StandardTheme value except its name and top bar background.
 */
package dk.jalvotor.browser.themes;

public class BlueGreyTheme extends StandardTheme {

    public BlueGreyTheme(){
        name="bluegrey";
        topBarBackgroundColor=color("#455a64");
    }

}
