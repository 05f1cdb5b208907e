/*
 * Plain holder for a slider ad row; it binds no child views.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderSliderFbAd extends BaseViewHolder{

	public ViewHolderSliderFbAd(View itemView) {
		super(itemView);
	}
}
