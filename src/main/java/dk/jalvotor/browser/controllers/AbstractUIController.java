/*
 * Holds what the main screen controller needs: the activity, the preference, download and proxy
 * helpers, the UI language, the tablet flag, and the views bound from the activity's layout. The
 * constructor builds the helpers, binds the views with ButterKnife and registers for theme
 * changes, in that order. Download-finished broadcasts are received only between onResume and
 * onPause. Each one shows a bubble through showBubbleDialog, which toast also uses.
 */
package dk.jalvotor.browser.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.DownloadsActivity;
import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.managers.db.sp.SavedPageManager;
import dk.jalvotor.browser.managers.prxy.ProxyUtils;
import dk.jalvotor.browser.managers.ui.DialogManager;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.bookmark.BookmarkLayoutNormal;
import dk.jalvotor.browser.ui.bottom.BottomBarFullScreenHelperView;
import dk.jalvotor.browser.ui.bottom.bottombar.BottomBar;
import dk.jalvotor.browser.ui.bottom.bottommenu.BottomMenu;
import dk.jalvotor.browser.ui.drawers.container.BaseDrawerContainer;
import dk.jalvotor.browser.ui.fr.FirstRunTutorialView;
import dk.jalvotor.browser.ui.history.BaseHistoryLayoutNormal;
import dk.jalvotor.browser.ui.home.HomeView;
import dk.jalvotor.browser.ui.tabslist.TabsList;
import dk.jalvotor.browser.ui.tabslist.chrome.TabsListLikeChrome;
import dk.jalvotor.browser.ui.top.SuggestionList;
import dk.jalvotor.browser.ui.top.TopBar;
import dk.jalvotor.browser.ui.top.urlbar.UrlBarMenu;
import dk.jalvotor.browser.ui.widget.BubbleDialog;
import dk.jalvotor.browser.ui.widget.FindInPageView;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;
import dk.jalvotor.browser.utils.Utils;
import dk.jalvotor.odm.ODM;

import java.util.Locale;

public abstract class AbstractUIController
        extends BaseManager
        implements ThemeListener {
    /**
     * Fallback for when the default locale reports no language code.
     */
    private static final String DEFAULT_LANGUAGE = "en";
    @BindView(R.id.BottomBarFullScreenHelper)
    public BottomBarFullScreenHelperView mBottomBarFullScreenHelper;
    @BindView(R.id.BottomBar)
    public BottomBar bottomBar;
    @BindView(R.id.TopBar)
    public TopBar topBar;
    @BindView(R.id.TabContainer)
    public FrameLayout mTabContainer;
    @BindView(R.id.TabsList)
    public TabsList mTabsList;
    @BindView(R.id.TabsListLikeChrome)
    public TabsListLikeChrome tabsListLikeChrome;
    @BindView(R.id.HomeView)
    public HomeView homeView;
    @BindView(R.id.SuggestionList)
    public SuggestionList mSuggestionList;
    @BindView(R.id.UrlBarMenu)
    public UrlBarMenu mUrlBarMenu;
    @BindView(R.id.TouchInterceptor)
    public TouchInterceptor mTouchInterceptor;
    @BindView(R.id.AllContent)
    public RelativeLayout mAllContent;
    @BindView(R.id.DrawerLayout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.LeftDrawer)
    public BaseDrawerContainer mLeftDrawerContainer;
    @BindView(R.id.RightDrawer)
    public BaseDrawerContainer mRightDrawerContainer;
    @BindView(R.id.FirstRunTutorialView)
    public FirstRunTutorialView mFirstRunTutorialView;
    public TabsController tabsController;
    public BottomMenu mainMenu;
    public SavedPageManager savedPageManager;
    public DialogManager dialogManager;
    @BindView(R.id.BookmarkLayout)
    public BookmarkLayoutNormal mBookmarkLayout;
    @BindView(R.id.HistoryLayout)
    public BaseHistoryLayoutNormal mHistoryLayout;
    @BindView(R.id.FindText)
    public FindInPageView findInPageView;
    @BindView(R.id.BubbleDialog)
    public BubbleDialog mBubbleDialog;
    public CPM cpm;
    public ODM mOdm;
    public ProxyUtils mProxyUtils;
    /**
     * Computed once in the constructor; nothing in this class updates it afterwards.
     */
    public boolean isTabletMode;
    /**
     * Set once in the constructor from the default locale, with DEFAULT_LANGUAGE as fallback, so
     * getLanguage never returns null or an empty string.
     */
    private String mLanguage;
    public MainActivity activity;
    /**
     * Created once and reused: onResume registers it and onPause unregisters it, so those calls
     * must alternate.
     */
    private BroadcastReceiver downloadFinishedReceiver;

    /**
     * ButterKnife.bind(this, activity) searches the activity's window, so the activity's content
     * view must already be set or the required lookups throw. Theme registration comes after
     * binding, so a theme callback can never find the view fields still null.
     */
    public AbstractUIController(final MainActivity mainActivity) {
        this.activity = mainActivity;
        cpm = new CPM(activity);
        mOdm = ODM.getInstance();
        mProxyUtils = new ProxyUtils(mainActivity);
        mLanguage = Locale.getDefault().getLanguage();
        isTabletMode = Utils.isTabletMode(mainActivity);

        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = DEFAULT_LANGUAGE;
        }

        // Shows a bubble when a download finishes; tapping it opens the downloads screen
        downloadFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's contents are ignored; every broadcast that reaches this receiver
                // shows the same text.
                showBubbleDialog(getString(R.string.download_finished), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the constructor's final mainActivity parameter captured by the
                        // listener, not the activity field.
                        mainActivity.startActivity(new Intent(mainActivity, DownloadsActivity.class));

                    }
                });

            }
        };
        ButterKnife.bind(this, activity);
        ThemeController.getInstance().register(this);
    }

    public String getLanguage() {
        return mLanguage;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public CPM getCpm() {
        return cpm;
    }

    /**
     * Delegates to the activity's resources, so the activity must be set before this is called.
     */
    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    /**
     * Shown as a bubble with no click action, so it depends on mBubbleDialog being bound.
     */
    public void toast(String text) {
        showBubbleDialog(text, null);
    }

    public ODM getODM() {
        return mOdm;
    }

    public ProxyUtils getProxyUtils() {
        return mProxyUtils;
    }


    /**
     * mBubbleDialog is null before the constructor's bind call and after unbinding, so this only
     * works while the views are bound.
     */
    public void showBubbleDialog(String text, View.OnClickListener listener) {
        mBubbleDialog.showBubble(text, listener);
    }

    public void onResume() {
        // Only broadcasts with this exact action string reach the receiver.
        activity.registerReceiver(downloadFinishedReceiver,
                new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_FINISHED"));

    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this must follow a matching onResume.
     */
    public void onPause() {
        activity.unregisterReceiver(downloadFinishedReceiver);

    }

}
