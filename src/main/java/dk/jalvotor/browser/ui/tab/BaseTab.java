/*
 * Base view for a browser tab: a LinearLayout that inflates the tab layout into itself, binds its
 * content frame and holds per-tab state such as a random id, the URL to load, title, favicon and
 * flags for incognito, background, desktop mode and history. Subclasses must supply mWebView and
 * the pause, resume and destroy lifecycle. Desktop mode starts on only for a real tablet in
 * landscape, and switching it later changes the web view's user agent.
 */
package dk.jalvotor.browser.ui.tab;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.tab_component.CustomWebView;
import dk.jalvotor.browser.utils.Utils;

import java.util.UUID;

public abstract class BaseTab extends LinearLayout {

	/**
	 * Filled by ButterKnife.bind in the constructor, so it is non-null from then on for
	 * subclasses.
	 */
	@BindView(R.id.ContentFrame) protected FrameLayout mContentFrame;
	
	protected UIController uiController;
	
	// tab data
	protected UUID id;
	public String urlToLoad;
	protected String title;
	private Bitmap favicon;

	// booleans
	protected boolean isDesktopMode;
	private boolean isIncognito;
	private boolean isBackgroundTab;
	private boolean closeTabWhenBack;
	private boolean historySaved;

	/**
	 * The UIController's activity is the view's context, so uiController must be non-null before
	 * anything else runs.
	 */
	public BaseTab(UIController uiController, String urlToLoad,
			boolean isIncognito) {
		// Creating the LinearLayout
		super(uiController.getActivity());
		// Inflating with this as the root attaches the layout to the tab, and the bind must run
		// before any subclass code touches mContentFrame.
		ButterKnife.bind(this, inflate(getContext(), R.layout.view_tab,
				this));
		// initializing the TabView
		this.uiController = uiController;
		// generating the UUID
		id = UUID.randomUUID();
		// setting the url
		this.urlToLoad = urlToLoad;
		// setting incognito
		this.isIncognito = isIncognito;
		// finding out the mode
		if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext()))
			this.isDesktopMode = true;
		else
			this.isDesktopMode = false;
	}

	public UIController getUiController() {
		return uiController;
	}

	public String getTabId() {
		// A new random UUID is drawn per instance, so two tabs opened on the same URL still get
		// different ids.
		return id.toString();
	}

	public void Log(String message) {
		Log.d(getClass().getSimpleName(), message);
	}

	public CustomWebView getWebView() {
		// Null until a subclass assigns mWebView, and Tab sets it back to null in onDestroy.
		return mWebView;
	}

	public boolean isIncognito() {
		return isIncognito;
	}

	public boolean isBackgroundTab() {
		return isBackgroundTab;
	}

	public void setBackgroundTab(boolean backgroundTab) {
		isBackgroundTab = backgroundTab;
	}

	public boolean isCloseTabWhenBack() {
		return closeTabWhenBack;
	}

	public void setCloseTabWhenBack(boolean closeTabWhenBack) {
		this.closeTabWhenBack = closeTabWhenBack;
	}

	public Bitmap getFavicon() {
		return favicon;
	}

	public void setFavicon(Bitmap favicon) {
		this.favicon = favicon;
	}

	public boolean isDesktopMode() {
		return isDesktopMode;
	}

	/**
	 * Needs mWebView to be set; on a destroyed Tab this throws NullPointerException.
	 */
	public void setDesktopMode(boolean desktopMode) {
		isDesktopMode = desktopMode;
		// user agent 2 is desktop, 1 is mobile
		if(isDesktopMode)
			mWebView.setUserAgent(2);
		else
			mWebView.setUserAgent(1);
	}

	public boolean isHistorySaved() {
		return historySaved;
	}

	public void setHistorySaved(boolean historySaved) {
		this.historySaved = historySaved;
	}

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();

	/**
	 * Assigned by subclasses; Tab creates it in freshWebView and clears it in onDestroy.
	 */
	protected CustomWebView mWebView;
}
