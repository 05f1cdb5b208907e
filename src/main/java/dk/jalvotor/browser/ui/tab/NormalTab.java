/*
 * A Tab whose constructor always passes false for the incognito flag.
 */
package dk.jalvotor.browser.ui.tab;

import dk.jalvotor.browser.controllers.UIController;

public class NormalTab extends Tab {

	public NormalTab(UIController uiController, String urlToLoad) {
		super(uiController, urlToLoad, false);
	}

}
