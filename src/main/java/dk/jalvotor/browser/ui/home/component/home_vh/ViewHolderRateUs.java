/*
 * Holds the rate-us row, exposing its title text, image and wrapper layout as public fields that
 * ButterKnife fills in the constructor.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class ViewHolderRateUs extends BaseViewHolder {

	@BindView(R.id.TextView) public CustomTextView titleTextView;
	@BindView(R.id.ImageView) public ImageView imageView;
	@BindView(R.id.Wrapper) public LinearLayout wrapper;

	public ViewHolderRateUs(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}
}
