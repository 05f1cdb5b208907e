/*
 * Holds a news row, looking up its title, source text, image, source icon and wrapper views by id
 * once in the constructor so that later binding code can reuse them.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderNewsItem extends BaseViewHolder {

	public CustomHomeViewTextView titleTextView;
	public CustomHomeViewTextView sourceTextView;

	public ImageView imageView;
	public ImageView sourceImageView;
	public LinearLayout wrapper;

	public ViewHolderNewsItem(View view) {
		super(view);
		// findViewById returns null when an id is absent from the row layout, and the field then
		// stays null.
		titleTextView = view.findViewById(R.id.TextView);
		sourceTextView = view.findViewById(R.id.SourceTextView);
		imageView= view.findViewById(R.id.ImageView);
		sourceImageView= view.findViewById(R.id.SourceImageView);
		wrapper= view.findViewById(R.id.Wrapper);
	}
}
