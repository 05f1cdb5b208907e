/*
 * Overrides StandardTheme's name and top bar background, and uses one dark color for both the top
 * bar text and the tab text.
 */
package dk.jalvotor.browser.themes;

public class GreyTheme extends StandardTheme {

    public GreyTheme(){
        name="grey";
        topBarBackgroundColor=color("#cccccc");
        topBarTextColor= color("#444444");
        chromeStyleTabsTextColor = color("#444444");
    }

}
