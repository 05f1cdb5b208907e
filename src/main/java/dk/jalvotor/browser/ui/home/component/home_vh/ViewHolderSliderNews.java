/*
 * Plain holder for a news slider row; it binds no child views.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderSliderNews extends BaseViewHolder{

	public ViewHolderSliderNews(View itemView) {
		super(itemView);
	}
}
