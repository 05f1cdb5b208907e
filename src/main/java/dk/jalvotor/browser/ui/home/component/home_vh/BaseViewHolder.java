/*
 * Shared RecyclerView holder base that each home-screen holder below extends, passing its row view
 * straight up.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
