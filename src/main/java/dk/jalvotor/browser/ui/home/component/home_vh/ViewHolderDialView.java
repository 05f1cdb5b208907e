/*
 * Plain holder for a dial row; it binds no child views.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderDialView extends BaseViewHolder {

	public ViewHolderDialView(View view) {
		super(view);
	}
}
