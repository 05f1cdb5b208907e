/*
 * Adapts the controller's tab list into rows for the flat tabs list, optionally in reverse order.
 * Each row shows the tab title and a background marking the tab currently browsing. It also shows
 * an icon that is the incognito symbol, the favicon or a tinted globe, plus a close button. Row
 * views are recycled through a RowHolder kept as the view's tag, and colors come from the current
 * theme on every bind.
 */
package dk.jalvotor.browser.ui.tabslist;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class TabsListNormalAdapter extends BaseAdapter {

	private UIController uiController;
	private LayoutInflater mInflater;
	private boolean reverseList;

	public TabsListNormalAdapter(UIController uiController){
		this.uiController = uiController;
		this.mInflater = LayoutInflater.from(uiController.getActivity());
	}

	@Override
	public int getCount() {
		// Reports zero rows while the controller has no tabs controller.
		return (uiController.tabsController != null) ? uiController.tabsController.getTabsCount() : 0;
	}

	public void reverseList(){ reverseList = true; }

	@Override
	public Tab getItem(int position) {
		// Reverse mode maps row positions from the end: with 5 tabs, row 0 is index 4 and row 4 is
		// index 0.
		if (reverseList) {
			int total = uiController.tabsController.getTabsCount();
			return uiController.tabsController.getTabs().get((total - position) - 1);
		}else{
			return uiController.tabsController.getTabs().get(position);
		}
	}

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
		final Tab tab = getItem(position);
		final RowHolder rowHolder;
		// Only a fresh row pays for inflation and findViewById; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_tabs_list_item, viewGroup, false);
			rowHolder = new RowHolder();
			rowHolder.mTitleTextView = (CustomTextView) convertView.findViewById(R.id.TextView);
			rowHolder.mCloseImageView = (ImageButton) convertView.findViewById(R.id.CloseImageView);
			rowHolder.mWorldImageView = (ImageView) convertView.findViewById(R.id.WorldImageView);
			rowHolder.mTabsListItemBackground = (LinearLayout) convertView.findViewById(R.id.TabsListItemBackground);
			convertView.setTag(rowHolder);
		} else {
			rowHolder = (RowHolder)convertView.getTag();
		}

		rowHolder.mTitleTextView.setText(tab.getTitle());
		if(tab.isBrowsing())
			rowHolder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBrowsingBackgroundColor);
		else
			rowHolder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBackgroundColor);

		rowHolder.mTitleTextView.setTextColor(theme.tabsListItemTitleBackgroundColor);
		rowHolder.mCloseImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		rowHolder.mWorldImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);

		// Because rows are recycled, every branch sets the icon and either clears or reapplies the
		// tint, so a favicon or incognito row never keeps a previous row's filter and the globe is
		// always tinted.
		if(tab.isIncognito()){
			rowHolder.mWorldImageView.clearColorFilter();
			rowHolder.mWorldImageView.setImageResource(R.drawable.icon_incognito);
		}else {
			if (tab.getFavicon() != null) {
				rowHolder.mWorldImageView.clearColorFilter();
				rowHolder.mWorldImageView.setImageBitmap(tab.getFavicon());
			} else {
				rowHolder.mWorldImageView.setImageResource(R.drawable.icon_world_2);
				rowHolder.mWorldImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
			}
		}
		// Listeners are set on every bind so they capture the tab now shown in this row, not the
		// one it showed before being recycled.
		rowHolder.mCloseImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				uiController.closeTab(tab.getTabId(), false);
			}
		});
		rowHolder.mTitleTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				uiController.onTabSwitch(tab.getTabId());
			}
		});
		return convertView;
	}


	/**
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	private static class RowHolder {
		CustomTextView mTitleTextView;
		ImageButton mCloseImageView;
		ImageView mWorldImageView;
		LinearLayout mTabsListItemBackground;
	}
}
