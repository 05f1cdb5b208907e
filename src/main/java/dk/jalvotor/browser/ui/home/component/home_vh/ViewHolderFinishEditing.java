/*
 * Holds the finish-editing row and exposes its Wrapper layout, which ButterKnife binds in the
 * constructor.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;

public class ViewHolderFinishEditing extends BaseViewHolder {

	@BindView(R.id.Wrapper)
	public LinearLayout wrapper;

	public ViewHolderFinishEditing(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}
}
