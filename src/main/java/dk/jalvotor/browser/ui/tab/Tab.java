/*
 * Browser tab that owns one CustomWebView in the content frame and drives it for page loads,
 * searches, back and forward, reloads and downloads. The tab toggles between its web page and the
 * controller's shared home view, and showHome and hideHome keep title, urlToLoad and visibility in
 * step. Touches go through WebViewTouchListener into a gesture detector: flings show or hide the
 * bars, and long presses post a message that the web view fills with the pressed link before
 * longClickPage picks a dialog. Theme changes inject a day or night script, and onDestroy tears
 * the web view down once and nulls it.
 */
package dk.jalvotor.browser.ui.tab;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.js.interfaces.AutoFillInterface;
import dk.jalvotor.browser.js.interfaces.JsSelectionInterface;
import dk.jalvotor.browser.js.objects.JsDayMode;
import dk.jalvotor.browser.js.objects.JsNightMode;
import dk.jalvotor.browser.managers.JsManager;
import dk.jalvotor.browser.managers.db.LinkOptionManager;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.managers.perm.PermissionsManager;
import dk.jalvotor.browser.managers.perm.PermissionsResultAction;
import dk.jalvotor.browser.managers.tab_component.CustomChromeClient;
import dk.jalvotor.browser.managers.tab_component.CustomWebClient;
import dk.jalvotor.browser.managers.tab_component.CustomWebView;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.dialog.CustomDownloadFileDialog;
import dk.jalvotor.browser.utils.Utils;
import dk.jalvotor.odm.ODMUtils;

import java.lang.ref.WeakReference;

public class Tab extends BaseTab implements ThemeListener,
		DownloadListener {

	// logic controllers
	public JsSelectionInterface jsSelectionInterface;
	/**
	 * Created per tab; it receives the messages filled by requestFocusNodeHref on long press and
	 * hands their URL to longClickPage.
	 */
	private WebViewHandler mWebViewHandler = new WebViewHandler(this);

	// logic vars
	private float mMaxFling;
	/**
	 * System maximum fling velocity, used to turn a fling into a percentage in onFling.
	 */
	private CustomChromeClient mChromeClient;
	protected GestureDetector mGestureDetector;
	private CustomWebClient mWebClient;
	/**
	 * Set on the first onDestroy so teardown runs only once.
	 */
	private boolean destroying;
	private boolean isBrowsing;

	// booleans
	private boolean isHome = false;
	/**
	 * Only read in canTabGoForward, where it allows forward from the home view.
	 */
	public boolean isOnceOpened = false;

	// extra data
	private String linkOption;
	private boolean bookmarked;
	private long bookmarkId;

	// download
	private String tmpDownloadUrl;

	public Tab(UIController uiController, String urlToLoad, boolean isIncognito) {
		super(uiController, urlToLoad, isIncognito);

		this.mMaxFling = ViewConfiguration.get(getContext())
				.getScaledMaximumFlingVelocity();

		// Both clients must exist before freshWebView, which attaches them, and mWebClient before
		// loadUrl, which calls stopLoading.
		mChromeClient = new CustomChromeClient(this);
		mWebClient = new CustomWebClient(this);
		mGestureDetector = new GestureDetector(getContext(),
				new CustomGestureListener());

		// making the webview
		freshWebView();

		// loading the url
		if (!TextUtils.isEmpty(urlToLoad))
			loadUrl(urlToLoad);

		// Registering keeps later theme switches applied to this tab; the direct call applies the
		// current mode now.
		ThemeController.getInstance().register(this);
		changeTheme();
	}

	@Override
	public void onPause() {
		Log("onPause " + getTabId());
		// The null check lets pause and resume be called after onDestroy has cleared the web view.
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		if (mWebView != null) {
			mWebView.onResume();
			mWebView.resumeTimers();
		}
	}

	@Override
	public void onDestroy() {
		Log("save");
		// A repeated call does nothing, so the web view is never destroyed twice.
		if (!destroying) {
			destroying = true;
			try {
				mWebView.onPause();
				mWebView.stopLoading();
				mWebView.loadUrl("about:blank");
				mWebView.clearHistory();
				mWebView.clearCache(true);
				mWebView.freeMemory();
				mWebView.pauseTimers();
				// The view is detached from the frame before destroy is called on it.
				mContentFrame.removeView(mWebView);
				mWebView.destroy();
			} finally {
				// The field is cleared even if a teardown step throws; the exception still
				// propagates.
				mWebView = null;
			}
		}
	}

	/**
	 * url comes from the handler message and may be null. With a url, the hit test type only
	 * chooses an image dialog or a link dialog. Without one, the hit test extra is used instead.
	 * If both are missing, no dialog is shown.
	 */
	private void longClickPage(final String url) {
		WebView.HitTestResult result = mWebView.getHitTestResult();

		if (url != null) {
			if (result != null) {
				if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					this.getUiController().dialogManager.showTabLongPressImage(url);
					return;
				} else {
					this.getUiController().dialogManager.showTabLongPressUrl(url);
					return;
				}
			} else {
				this.getUiController().dialogManager.showTabLongPressUrl(url);
				return;
			}
		} else if (result != null && result.getExtra() != null) {
			final String newUrl = result.getExtra();
			if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
					|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				this.getUiController().dialogManager.showTabLongPressImage(newUrl);
				return;
			} else {
				this.getUiController().dialogManager.showTabLongPressUrl(newUrl);
				return;
			}
		}
	}

	public boolean isLoading() {
		return mWebClient.isLoading();
	}

	public String getUrlToLoad() {
		return urlToLoad;
	}

	public String getTitle() {
		// Falls back to urlToLoad while the page has no title yet, so a null or empty title never
		// reaches the UI.
		return TextUtils.isEmpty(title) ? urlToLoad : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The chrome client and then the home view get the first chance to handle the press. Otherwise
	 * the web view goes back in its history; with no history, the tab is closed (closeTabWhenBack)
	 * or the home view is shown. Returns false only when no history is left, closeTabWhenBack is
	 * off and the tab is already home.
	 */
	public boolean onBackPressed() {
		boolean result = true;
		if (mChromeClient != null && !mChromeClient.onBackPressed()) {
			if (!uiController.homeView.onBackPressed() || !isHome()) {
				// check if its loading, stop
				if (mWebView.canGoBack()) {
					stopLoading();
					mWebView.goBack();
				} else {
					// if it can't, check if there is other tab, if there is,
					// close this. if not show home, if already showed, close
					// the app
					if (isCloseTabWhenBack()) {
						boolean exitAppIfLastTab = true;
						uiController.closeTab(getTabId(), exitAppIfLastTab);
					} else {
						if (isHome)
							result = false;
						else
							showHome();
					}
				}
			}
		}
		return result;
	}

	public void onForwardPressed() {
		// From the home view this only hides home to reveal the page underneath; otherwise it goes
		// forward first.
		if (!isHome)
			mWebView.goForward();
		hideHome();
	}

	public boolean canTabGoBack() {
		boolean result = false;
		// True when history allows going back, or when a back press would show the home view
		// instead of closing the tab.
		if (!isHome && mWebView != null) {
			if (mWebView.canGoBack()) {
				result = true;
			} else {
				if (!isCloseTabWhenBack() && !isHome) {
					result = true;
				}
			}
		}
		return result;
	}

	public boolean canTabGoForward() {
		boolean result = true;
		if (mWebView == null) {
			result = false;
		} else {
			// Also true when the web view has no forward history but the tab is home and was
			// opened once, since forward then leaves the home view. Example: isOnceOpened true and
			// isHome true make the condition false, so result stays true.
			if (!mWebView.canGoForward() && (!isOnceOpened || !isHome)) {
				result = false;
			}
		}
		return result;
	}

	public void loadUrl(String url) {
		setFavicon(null);
		// link option
		trySetLinkOption(url);
		// extra settings
		Log("loading url in loadUrl(" + url + ")");
		stopLoading();

		// check the url
		if (!url.startsWith("http://") && !url.startsWith("https://")
				&& !"about:home".equals(url) && !url.startsWith("file:///")) {
			url = "http://" + url;
		}

		urlToLoad = url;

		// if it is home url, show home, otherwise load the url
		if ("about:home".equals(urlToLoad)) {
			showHome();
		} else {
			Log("loading url: " + urlToLoad);
			if (!uiController.onBeforeUrlLoading(url))
				return;
			hideHome();
			urlToLoad = url;
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Text matching Patterns.WEB_URL loads directly; anything else is URI-encoded and appended to
	 * the search engine URL, so "cats and dogs" becomes search + "cats%20and%20dogs". Empty or
	 * null text is ignored.
	 */
	public void searchText(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (isValidUrl(text))
				loadUrl(text);
			else {
				String search = uiController.getCpm().getSearchEngineUrl();
				loadUrl(search + Uri.encode(text));
			}
		}
	}

	private boolean isValidUrl(String urlStr) {
		return Patterns.WEB_URL.matcher(urlStr).matches();
	}

	public void reload() {
		mWebView.reload();
	}

	public void stopLoading() {
		// The client's loading flag is cleared first, so isLoading reports false as soon as the
		// stop is requested.
		mWebClient.setLoading(false);
		mWebView.stopLoading();
	}

	public void checkIfBookmarked() {
		// check if bookmarked
		long bookId = BookmarkManager.getInstance().isBookmarked(
				getUrlToLoad());
		Log("bookId: " + bookId);
		// -1 means not bookmarked; bookmarkId keeps its old value in that case.
		if (bookId == -1) {
			setBookmarked(false);
		} else {
			setBookmarked(true);
			setBookmarkId(bookId);
		}

	}

	public boolean isHome() {
		return isHome;
	}

	public void showHome() {
		// title and urlToLoad both become "about:home", so getTitle and getUrlToLoad report the
		// home page while it is shown.
		title = "about:home";
		// show home menu
		isHome = true;
		// pause
		onPause();
		urlToLoad = title;
		setVisibility(View.GONE);
		uiController.homeView.show();
		uiController.showTopAndBottom();
		uiController.onPageFinished(this);
		uiController.onReceivedTitle(this);
	}

	/**
	 * Restores url and title from the web client and web view, so mWebView must still exist.
	 */
	public void hideHome() {
		isHome = false;
		urlToLoad = mWebClient.getUrl();
		title = mWebView.getTitle();
		// resume
		onResume();
		uiController.onPageFinished(this);
		setVisibility(View.VISIBLE);
		uiController.homeView.hide();
	}

	public boolean isBrowsing() {
		return isBrowsing;
	}

	public void setBrowsing(boolean browsing) {
		isBrowsing = browsing;
	}

	@Override
	public void themeChanged() {
		changeTheme();
	}

	/**
	 * Picks the night or day script from the controller's mode. evaluateJavascript with the plain
	 * code runs only when both Constants.API and the device SDK are at least KitKat; below
	 * Constants.API the code string is passed to loadUrl instead. Does nothing after the web view
	 * is destroyed.
	 */
	@Override
	public void changeTheme() {
		if (mWebView != null) {
			if (uiController.isNightMode()) {
				if (Constants.API >= Build.VERSION_CODES.KITKAT) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mWebView.evaluateJavascript(JsManager.getInstance().getJs(JsNightMode.class)
								.getPureCode(), null);
					}
				} else {
					mWebView.loadUrl(JsManager.getInstance().getJs(JsNightMode.class).getCode());
				}
			} else {
				if (Constants.API >= Build.VERSION_CODES.KITKAT) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mWebView.evaluateJavascript(JsManager.getInstance().getJs(JsDayMode.class)
								.getPureCode(), null);
					}
				} else {
					mWebView.loadUrl(JsManager.getInstance().getJs(JsDayMode.class).getCode());
				}
			}
		}
	}

	/**
	 * Replaces anything in the content frame with a new web view and attaches both clients, the
	 * touch and download listeners, and two JavaScript interfaces named AON_BROWSER and
	 * AON_SELECTION. The clients must already be set. The desktop user agent is set only for a
	 * real tablet in landscape.
	 */
	public void freshWebView() {
		// creating content
		mWebView = new CustomWebView(this);

		// viewing custom webview
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebClient);
		mContentFrame.removeAllViews();
		mContentFrame.addView(mWebView);

		mWebView.setOnTouchListener(new WebViewTouchListener(this));

		mWebView.setDownloadListener(this);
		mWebView.addJavascriptInterface(new AutoFillInterface(this),
				"AON_BROWSER");

		// jsSelectionInterface
		jsSelectionInterface = new JsSelectionInterface(this);
		mWebView.addJavascriptInterface(jsSelectionInterface,
				"AON_SELECTION");

		// setting the first mode (2 is the desktop user agent)
		if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext()))
			mWebView.setUserAgent(2);

		// registering for context menu
		this.getUiController().getActivity().registerForContextMenu(mWebView);
	}

	public boolean isDestroying() {
		return destroying;
	}

	public String getLinkOption() {
		return linkOption;
	}

	public void trySetLinkOption(String url) {
		// The option for the URL's domain comes from LinkOptionManager and replaces any earlier
		// one, even with a null result.
		setLinkOption(LinkOptionManager.getOptionForDomain(url));
	}

	public void setLinkOption(String option) {
		linkOption = option;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public long getBookmarkId() {
		return bookmarkId;
	}

	public void setBookmarkId(long bookmarkId) {
		this.bookmarkId = bookmarkId;
	}

	// handler class
	private static class WebViewHandler extends Handler {

		/**
		 * The weak reference does not keep the tab reachable; if the tab is gone, the message is
		 * dropped.
		 */
		private final WeakReference<Tab> mReference;

		public WebViewHandler(Tab tab) {
			mReference = new WeakReference<>(tab);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// requestFocusNodeHref stores the pressed link under "url", which is null when no link
			// was found.
			final String url = msg.getData().getString("url");
			final Tab tab = mReference.get();
			if (tab != null) {
				tab.longClickPage(url);
			}
		}
	}

	// gesture listener
	private class CustomGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Cleared by a double tap and set again on the next show press, so a double tap's hold
		 * does not open the long press dialog.
		 */
		private boolean mCanTriggerLongPress = true;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Converts vertical velocity to a percentage of the maximum. With mMaxFling 8000,
			// velocityY -1000 gives -12 and hides the bars, 1600 gives 20 and shows them; values
			// from -10 to 15 change nothing.
			int power = (int) ((100 * velocityY) / mMaxFling);
			if (power < -10) {
				uiController.hideTopAndBottom();
			} else if (power > 15) {
				uiController.showTopAndBottom();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mCanTriggerLongPress) {
				final Message msg = mWebViewHandler.obtainMessage();
				if (msg != null) {
					msg.setTarget(mWebViewHandler);
					if (mWebView != null) {
						// The web view fills the message with the focused link and sends it to
						// mWebViewHandler.
						mWebView.requestFocusNodeHref(msg);
					}
				}
			}
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			mCanTriggerLongPress = false;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			mCanTriggerLongPress = true;
		}
	}

	// download
	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		String ellipsizedFileURL = url;
		// URLs over 60 characters are cut to their first 55 for display, so an 80-character URL
		// shows 55 and a 58-character one is shown whole.
		if (!TextUtils.isEmpty(url) && url.length() > 60)
			ellipsizedFileURL = url.substring(0, 55);

		// making the dialog for getting the file
		final CustomDownloadFileDialog dialog = new CustomDownloadFileDialog(
				getContext());
		dialog.setTitle(uiController.getString(R.string.action_download));
		dialog.setContent(ellipsizedFileURL + " ("
				+ ODMUtils.getSizeString(contentLength) + ")");
		dialog.setYesButtonText(uiController
				.getString(R.string.action_download));
		dialog.setNoButtonText(uiController.getString(R.string.action_cancel));
		dialog.setFileName(url);
		dialog.setDialogClickListener(new CustomDownloadFileDialog.DialogClickListener() {
			@Override
			public void onYesOrNoClick(CustomDownloadFileDialog.ButtonType buttonType) {
				if (buttonType == CustomDownloadFileDialog.ButtonType.POSITIVE) {
					uiController.toast(uiController
							.getString(R.string.download_started));
					// Downloads to the directory chosen in the dialog, using the file name as
					// edited in its text field.
					uiController.getODM().download(dialog.chosenDir,
							dialog.mFileNameEditText.getText().toString(), url);
				}
			}
		});
		// With setCancelable(false), the back key does not dismiss the dialog.
		dialog.setCancelable(false);

		// check permission
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
				this.getUiController().getActivity(),
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						dialog.show();
					}

					@Override
					public void onDenied(String permission) {
						uiController.toast(uiController.getString(R.string.permission_denied));
					}
				});
	}
}
