/*
 * Holds a banner ad row view and runs a ButterKnife bind over it when constructed.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;

import butterknife.ButterKnife;

public class ViewHolderBannerAdAdmob extends BaseViewHolder {

	public ViewHolderBannerAdAdmob(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}
}
