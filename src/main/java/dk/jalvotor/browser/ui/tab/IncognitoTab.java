/*
 * A Tab whose constructor always passes true for the incognito flag.
 */
package dk.jalvotor.browser.ui.tab;

import dk.jalvotor.browser.controllers.UIController;

public class IncognitoTab extends Tab {

	public IncognitoTab(UIController uiController, String urlToLoad) {

		super(uiController, urlToLoad, true);
	}

}
