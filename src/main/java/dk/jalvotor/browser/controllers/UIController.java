package dk.jalvotor.browser.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import dk.jalvotor.browser.App;
import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.DownloadsActivity;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.activities.SavedPagesActivity;
import dk.jalvotor.browser.activities.SettingsActivity;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.managers.db.sp.SavedPageManager;
import dk.jalvotor.browser.managers.ui.DialogManager;
import dk.jalvotor.browser.themes.NightTheme;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.bottom.bottommenu.BottomMenu;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.drawers.TabsListDrawer;
import dk.jalvotor.browser.ui.drawers.container.BaseDrawerContainer;
import dk.jalvotor.browser.ui.drawers.tabbed.TabbedStuffDrawer;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.utils.Utils;

/**
 * The main screen's hub. Built by MainActivity once its layout is set: it creates the tab list,
 * the dialogs and the bottom menu, hands itself to every view, fills the drawers, opens the tabs
 * and answers every event of the views and the activity.
 */
public class UIController extends AbstractUIController {

    private static final int REQUEST_FILE_CHOOSER = 1;
    private static final int REQUEST_FILE_CHOOSER_LOLLIPOP = 2;
    private static final int REQUEST_SETTINGS = 3;
    private static final String BARS_AUTO_HIDE = "bottom_and_top_auto_hide";
    private static final String BARS_FULL_SCREEN = "bottom_and_top_full_screen";

    /**
     * Set when the full-screen helper shows the bars for a while; the next tap on the page hides
     * them again (WebViewTouchListener).
     */
    public boolean hideBottomAndTopForFullScreenModeTemporarilyAndWaitForUserClickOnWebViewOrHomeViewToHideBottomAndTopPartAgain;

    private boolean inFindInPageMode;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private BroadcastReceiver loadUrlReceiver;

    public UIController(MainActivity mainActivity) {
        super(mainActivity);

        tabsController = new TabsController(this);
        dialogManager = new DialogManager(this);
        savedPageManager = new SavedPageManager();
        mainMenu = new BottomMenu(activity);
        mainMenu.setVisibility(View.GONE);
        mAllContent.addView(mainMenu, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        topBar.setUiController(this);
        mUrlBarMenu.setUiController(this);
        mSuggestionList.setUiController(this);
        homeView.setUiController(this);
        mTabsList.setUiController(this);
        tabsListLikeChrome.setUiController(this);
        findInPageView.setUiController(this);
        mBookmarkLayout.setUiController(this);
        mHistoryLayout.setUiController(this);
        mFirstRunTutorialView.setUiController(this);
        mainMenu.setUiController(this);
        bottomBar.setUiController(this);

        // The proxy chosen in the settings reaches the web views of this start.
        mProxyUtils.updateProxySettings(activity);

        fillDrawer(mLeftDrawerContainer, cpm.getLeftDrawerContent());
        fillDrawer(mRightDrawerContainer, cpm.getRightDrawerContent());
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                ((BaseDrawerContainer) drawerView).onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ((BaseDrawerContainer) drawerView).onDrawerClosed();
            }
        });

        if (!cpm.isShowTabsListLikeChromeEnabled()) {
            tabsListLikeChrome.hide();
        }

        // The helper is the only way back to the bars in full-screen mode.
        mBottomBarFullScreenHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomBarFullScreenHelper.setVisibility(View.GONE);
                showBars();
                hideBottomAndTopForFullScreenModeTemporarilyAndWaitForUserClickOnWebViewOrHomeViewToHideBottomAndTopPartAgain = true;
            }
        });
        if (BARS_FULL_SCREEN.equals(cpm.getBottomAndTopBarVisibilityOption())) {
            hideBottomAndTopBarAndShowHelper();
        } else {
            mBottomBarFullScreenHelper.setVisibility(View.GONE);
        }

        mFirstRunTutorialView.setVisibility(cpm.isTutorialShowed() ? View.GONE : View.VISIBLE);

        // The saved-pages screen asks for a page this way.
        loadUrlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openUrlFromOutside(intent.getStringExtra("url"));
            }
        };
        IntentFilter loadUrlFilter = new IntentFilter(Constants.INTENT_LOAD_URL);
        // Only this app sends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(loadUrlReceiver, loadUrlFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(loadUrlReceiver, loadUrlFilter);
        }

        tabsController.onCreate();

        // MainActivity hands over only the intents that arrive later.
        Intent intent = activity.getIntent();
        if (intent != null) {
            openUrlFromOutside(intent.getDataString());
        }

        changeTheme();
    }

    private void fillDrawer(BaseDrawerContainer container, String content) {
        container.clearChilds();
        if ("tabbed_stuff".equals(content)) {
            container.addView(new TabbedStuffDrawer(this));
        } else if ("tab_list".equals(content)) {
            container.addView(new TabsListDrawer(this));
        }
    }

    /**
     * A URL from another app or from the saved-pages screen opens in a new tab; back closes it.
     */
    private void openUrlFromOutside(String url) {
        if (!TextUtils.isEmpty(url)) {
            addCloseWhenBackTab(url, false, false, false);
        }
    }

    public App getApp() {
        return App.get(activity);
    }

    /**
     * The current tab; null only before the first tab is opened.
     */
    public Tab getTab() {
        return tabsController.getTab();
    }

    public String newTab() {
        return tabsController.addTab(Constants.WEBVIEW_HOME, false, false, false, false);
    }

    public String newIncognitoTab() {
        return tabsController.addTab(Constants.WEBVIEW_HOME, true, false, false, false);
    }

    /**
     * A tab that back closes once it has no page to go back to. Returns its id.
     */
    public String addCloseWhenBackTab(String url, boolean isIncognito, boolean inBackground, boolean showBubble) {
        return tabsController.addTab(url, isIncognito, inBackground, true, showBubble);
    }

    public void closeTab(String tabId, boolean exitAppIfLastTab) {
        tabsController.closeTab(tabId, exitAppIfLastTab);
    }

    public void onTabSwitch(String tabId) {
        tabsController.onTabSwitch(tabId);
        mLeftDrawerContainer.onTabSwitch(tabId);
        mRightDrawerContainer.onTabSwitch(tabId);
    }

    public void onNewTabAdded(String tabId, boolean inBackground) {
        // A new tab that loads a page hides the shared home view; a home tab in front keeps it.
        if (inBackground && getTab() != null && getTab().isHome()) {
            homeView.show();
        }
        tabsListLikeChrome.onNewTabAdded(tabId, inBackground);
        updateTabsLists(getTab());
    }

    /**
     * index is the tab's position before it was removed.
     */
    public void onTabRemoved(int index) {
        tabsListLikeChrome.onTabRemoved(index);
        updateTabsLists(getTab());
    }

    private void updateTabsLists(Tab tab) {
        mTabsList.update();
        if (tab != null) {
            tabsListLikeChrome.update(tab);
            mLeftDrawerContainer.update(tab);
            mRightDrawerContainer.update(tab);
        }
    }

    /**
     * Clears what the clear-on-exit settings ask for, then closes the screen.
     */
    public void exitApp() {
        if (cpm.isClearCacheOnExitEnabled()) {
            // The cache is shared by every web view of the app.
            new WebView(activity).clearCache(true);
        }
        if (cpm.isClearHistoryOnExitEnabled()) {
            HistoryManager.deleteAll();
        }
        if (cpm.isClearCookiesOnExitEnabled()) {
            Utils.clearCookies(activity);
        }
        activity.finish();
    }

    /**
     * Loads the URL in the current tab. closeUrlBar also folds the URL bar and its suggestions.
     */
    public void loadUrl(String url, boolean closeUrlBar) {
        if (closeUrlBar) {
            topBar.getUrlBar().closeUrlBar();
        }
        tabsController.loadUrl(url);
    }

    /**
     * A URL is loaded as it is, other text is searched with the chosen search engine.
     */
    public void onSearchEvent(String text) {
        getTab().searchText(text);
    }

    /**
     * Every load may go on; returning false would cancel it.
     */
    public boolean onBeforeUrlLoading(String url) {
        return true;
    }

    public void onPageStarted(Tab tab) {
        if (tab == getTab()) {
            topBar.update(tab);
        }
    }

    /**
     * Brings the bars and menus up to date with the tab. tab is null while no tab is current.
     */
    public void onPageFinished(Tab tab) {
        if (tab == null) {
            return;
        }
        // Once a page, saved or not; CustomWebClient clears the flag when the next page starts.
        if (!tab.isHistorySaved() && !tab.isHome() && !tab.isIncognito()
                && !TextUtils.isEmpty(tab.getUrlToLoad())) {
            if (cpm.isSaveHistoryEnabled()) {
                HistoryManager.getInstance().saveHistory(tab.getUrlToLoad(), tab.getTitle(), tab.getFavicon());
            }
            tab.setHistorySaved(true);
        }
        updateTabsLists(tab);
        // A tab still being built or in the background does not own the bars.
        if (tab == getTab()) {
            topBar.update(tab);
            bottomBar.update(tab);
            mUrlBarMenu.update(tab);
            mainMenu.update(tab);
        }
    }

    public void onReceivedTitle(Tab tab) {
        updateTabsLists(tab);
    }

    public void onReceivedIcon(Tab tab) {
        updateTabsLists(tab);
    }

    public boolean isNightMode() {
        return ThemeController.getInstance().isNightMode();
    }

    /**
     * Does nothing in full-screen mode, where only the helper brings the bars back. The top bar
     * stays hidden while the find-in-page bar is up.
     */
    public void showTopAndBottom() {
        if (!BARS_FULL_SCREEN.equals(cpm.getBottomAndTopBarVisibilityOption())) {
            showBars();
        }
    }

    /**
     * Hides the bars on scroll, only when they are set to hide themselves.
     */
    public void hideTopAndBottom() {
        if (BARS_AUTO_HIDE.equals(cpm.getBottomAndTopBarVisibilityOption())) {
            hideBars();
        }
    }

    public void hideBottomAndTopBarAndShowHelper() {
        hideBars();
        mBottomBarFullScreenHelper.setVisibility(View.VISIBLE);
    }

    private void showBars() {
        if (!inFindInPageMode) {
            topBar.show();
            if (cpm.isShowTabsListLikeChromeEnabled()) {
                tabsListLikeChrome.show();
            }
        }
        bottomBar.show();
    }

    private void hideBars() {
        topBar.hide();
        tabsListLikeChrome.hide();
        bottomBar.hide();
    }

    public void showSuggestionList() {
        mSuggestionList.show();
    }

    public void hideSuggestionList() {
        mSuggestionList.hide();
    }

    public void onReloadEvent() {
        getTab().reload();
    }

    public void onCancelLoadingEvent() {
        getTab().stopLoading();
        topBar.update(getTab());
    }

    public void onHideKeyBoardEvent() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(topBar.getUrlBar().mUrlEditText.getWindowToken(), 0);
    }

    public void showOrHideUrlBarMenu() {
        if (mUrlBarMenu.isShown()) {
            mUrlBarMenu.hide();
        } else {
            mUrlBarMenu.update(getTab());
            mUrlBarMenu.show();
        }
    }

    /**
     * The URL-bar menu's actions on the current page. None works on the home page.
     */
    public void onUrlBarMenuItemEvent(int viewId) {
        Tab tab = getTab();
        if (tab.isHome()) {
            toast(getString(R.string.not_works_in_home));
            return;
        }
        switch (viewId) {
            case R.id.UrlBarMenuAddToHome:
                homeView.getDialViewItemsManager().addUrl(tab.getTitle(), tab.getUrlToLoad(), tab.getFavicon());
                break;
            case R.id.UrlBarMenuSaveForOffline:
                savedPageManager.savePage(this, tab);
                break;
            case R.id.UrlBarMenuAddToLauncher:
                getApp().createShortCut(tab.getTitle(), new Intent(Intent.ACTION_VIEW, Uri.parse(tab.getUrlToLoad()), activity, MainActivity.class));
                break;
            case R.id.UrlBarMenuBookmark:
                if (tab.isBookmarked()) {
                    BookmarkManager.getInstance().delete(tab.getBookmarkId());
                    tab.setBookmarked(false);
                    onBookmarksUpdated();
                } else {
                    mBookmarkLayout.addBookmark(tab);
                }
                break;
            case R.id.UrlBarMenuNewTabOptions:
                dialogManager.showLinkOptionsDialog(this, tab);
                break;
            case R.id.UrlBarMenuBlockThisPage:
                if (AdBlockManager.getInstance().addUrl(tab.getUrlToLoad())) {
                    closeTab(tab.getTabId(), false);
                    showBubbleDialog(getString(R.string.site_is_blocked), null);
                }
                break;
            case R.id.UrlBarMenuShare:
                share(tab.getUrlToLoad());
                break;
            case R.id.UrlBarMenuTranslate:
                tab.loadUrl(cpm.getTranslator().replace("{target}", getLanguage())
                        .replace("{url}", Uri.encode(tab.getUrlToLoad())));
                break;
            case R.id.UrlBarMenuDesktopMode:
                tab.setDesktopMode(!tab.isDesktopMode());
                tab.reload();
                break;
        }
    }

    /**
     * The bottom menu's actions. The menu closes after each.
     */
    public void onBottomMenuEvent(int viewId) {
        hideMainMenu();
        switch (viewId) {
            case R.id.BottomMenuCleanBoost:
                dialogManager.showFlushDialog();
                break;
            case R.id.BottomMenuBookmarks:
                mBookmarkLayout.show();
                break;
            case R.id.BottomMenuNoPicture:
                cpm.putBoolean(Constants.Preference.BLOCK_IMAGE, !cpm.isBlockImage());
                tabsController.onloadImageBlockPreference();
                mainMenu.checkNoImageMenuItem();
                break;
            case R.id.BottomMenuHistory:
                mHistoryLayout.show();
                break;
            case R.id.BottomMenuSavedPages:
                activity.startActivity(new Intent(activity, SavedPagesActivity.class));
                break;
            case R.id.BottomMenuDownloads:
                activity.startActivity(new Intent(activity, DownloadsActivity.class));
                break;
            case R.id.BottomMenuSettings:
                activity.startActivityForResult(new Intent(activity, SettingsActivity.class), REQUEST_SETTINGS);
                break;
            case R.id.BottomMenuFindInpage:
                dialogManager.showFindInPageDialog(getTab());
                break;
            case R.id.BottomMenuNight:
                // Back to the day theme that night mode replaced.
                ThemeController.getInstance().changeTheme(isNightMode() ? cpm.getLastTheme() : NightTheme.NAME);
                break;
            case R.id.BottomMenuUIOption:
                showBarsOptionDialog();
                break;
            case R.id.BottomMenuExit:
                exitApp();
                break;
            case R.id.BottomMenuAdBlock:
                AdBlockManager.getInstance().setAdBlockState();
                mainMenu.checkAdBlockMenuItem();
                break;
        }
    }

    /**
     * Lets the user choose how the bars show, and applies the choice at once.
     */
    private void showBarsOptionDialog() {
        final String[] entries = activity.getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries);
        final String[] values = activity.getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries_values);
        CustomListDialog dialog = new CustomListDialog(activity);
        dialog.setTitle(getString(R.string.bottom_menu_ui_option));
        dialog.setListItems(entries);
        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String item, int position) {
                cpm.putString(Constants.Preference.BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION, values[position]);
                if (BARS_FULL_SCREEN.equals(values[position])) {
                    hideBottomAndTopBarAndShowHelper();
                } else {
                    hideBottomAndTopForFullScreenModeTemporarilyAndWaitForUserClickOnWebViewOrHomeViewToHideBottomAndTopPartAgain = false;
                    mBottomBarFullScreenHelper.setVisibility(View.GONE);
                    showTopAndBottom();
                }
            }
        });
        dialog.show();
    }

    public void onBottomBarEvent(int viewId) {
        switch (viewId) {
            case R.id.BottomBarBack:
                getTab().onBackPressed();
                break;
            case R.id.BottomBarForward:
                getTab().onForwardPressed();
                break;
            case R.id.BottomBarHome:
                getTab().showHome();
                break;
            case R.id.BottomBarTabs:
                mTabsList.showOrHide();
                break;
            case R.id.BottomBarMenu:
                if (mainMenu.isShowing()) {
                    hideMainMenu();
                } else {
                    mainMenu.show();
                    bottomBar.setMenuShowing(true);
                }
                break;
        }
    }

    private void hideMainMenu() {
        mainMenu.hide();
        bottomBar.setMenuShowing(false);
    }

    public void onBookmarksUpdated() {
        mLeftDrawerContainer.onBookmarksUpdated();
        mRightDrawerContainer.onBookmarksUpdated();
        if (getTab() != null) {
            mUrlBarMenu.update(getTab());
        }
    }

    public void copyToClipboard(String text) {
        Utils.copyToClipboard(activity, text);
    }

    public void share(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
    }

    public void setInFindInPageMode(boolean inFindInPageMode) {
        this.inFindInPageMode = inFindInPageMode;
    }

    /**
     * The page's file input, before Lollipop. The choice comes back in onActivityResult.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        activity.startActivityForResult(Intent.createChooser(fileIntent(), getString(R.string.choose_file)), REQUEST_FILE_CHOOSER);
    }

    /**
     * The page's file input. The callback always gets an answer, null when nothing was chosen.
     */
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        activity.startActivityForResult(Intent.createChooser(fileIntent(), getString(R.string.choose_file)), REQUEST_FILE_CHOOSER_LOLLIPOP);
    }

    private Intent fileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_FILE_CHOOSER && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER_LOLLIPOP && mFilePathCallback != null) {
            // The same answer as FileChooserParams.parseResult, which needs a WebView provider.
            Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        } else if (requestCode == REQUEST_SETTINGS) {
            // The open tabs take the page settings the screen may have changed.
            tabsController.onloadImageBlockPreference();
            tabsController.onTextSizePreferenceChange();
        } else {
            activity.superOnActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The bottom bar makes room for the keyboard.
     */
    public void onKeyboardOpen() {
        bottomBar.hide();
    }

    /**
     * The bottom bar comes back unless the bars are hidden.
     */
    public void onKeyboardHidden() {
        if (topBar.getVisibility() == View.VISIBLE) {
            bottomBar.show();
        }
    }

    /**
     * Back closes the open panel first, then goes back in the tab. false: nothing was left to go
     * back to, so the activity finishes.
     */
    public boolean onBackPressed() {
        if (mainMenu.onBackPressed()) {
            bottomBar.setMenuShowing(false);
            return true;
        }
        if (mDrawerLayout.isDrawerOpen(mLeftDrawerContainer)) {
            mDrawerLayout.closeDrawer(mLeftDrawerContainer);
            return true;
        }
        if (mDrawerLayout.isDrawerOpen(mRightDrawerContainer)) {
            mDrawerLayout.closeDrawer(mRightDrawerContainer);
            return true;
        }
        return mUrlBarMenu.onBackPressed()
                || mTabsList.onBackPressed()
                || findInPageView.onBackPressed()
                || topBar.onBackPressed()
                || mBookmarkLayout.onBackPressed()
                || mHistoryLayout.onBackPressed()
                || mBubbleDialog.onBackPressed()
                || getTab().onBackPressed();
    }

    /**
     * The tabs open in the constructor and resume in onResume; nothing is left for here.
     */
    public void onStart() {
    }

    @Override
    public void onResume() {
        super.onResume();
        tabsController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tabsController.onPause();
    }

    /**
     * The open tabs are saved here, to be restored on the next start.
     */
    public void onStop() {
        tabsController.save();
    }

    public void onDestroy() {
        activity.unregisterReceiver(loadUrlReceiver);
        tabsController.destroy();
        homeView.cancelNewsFetch();
        homeView.getDialViewItemsManager().destroy();
    }

    public void onNewIntent(Intent intent) {
        openUrlFromOutside(intent.getDataString());
    }

    /**
     * The activity keeps running through rotation and keyboard changes (see the manifest); the
     * views lay themselves out again, so nothing is redone here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * The top bar repaints itself with the theme's colour; an incognito tab keeps it black.
     */
    @Override
    public void changeTheme() {
        if (getTab() != null) {
            topBar.update(getTab());
            // The bottom bar's items repaint in their normal colour; back and forward get their
            // state again.
            bottomBar.update(getTab());
        }
    }
}
