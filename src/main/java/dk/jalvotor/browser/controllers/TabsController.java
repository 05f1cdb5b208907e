/*
 * Keeps the ordered list of open tabs and which one is current. It adds, closes, switches, pauses
 * and resumes tabs while keeping the tab container and the tab counts in the top and bottom bars
 * in step. Each change to the list or the current tab ends in updateUI, which passes the current
 * tab to the UIController and refreshes both counters. When tab restoring is on, save writes the
 * web view state of regular tabs to a storage file. onCreate reads that file back into background
 * tabs, opens a fresh tab and deletes the file.
 */
package dk.jalvotor.browser.controllers;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.ui.tab.IncognitoTab;
import dk.jalvotor.browser.ui.tab.NormalTab;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.utils.FileUtils2;

import java.util.ArrayList;

public class TabsController extends BaseManager {
    /**
     * Name of the storage file that save writes and onCreate reads and then deletes.
     */
    private final static String BUNDLE_STORAGE = "SAVED_TABS.parcel";
    /**
     * Prefix of the per-tab keys; save numbers them WEBVIEW_0, WEBVIEW_1 and so on without gaps.
     */
    private final static String BUNDLE_KEY = "WEBVIEW_";

    private UIController uiController;

    public TabsController(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * List order is the tab order; mCurrentTab is null until setCurrentTab, its only setter, first
     * runs.
     */
    private ArrayList<Tab> tabs = new ArrayList<Tab>();
    private Tab mCurrentTab;

    /**
     * Builds an incognito or normal tab for url and returns its id. A foreground tab becomes
     * current at once. A background tab only bumps the counters, and with showBubble a bubble
     * offers to switch to it. Example: with tabs [A, B, C] and B current, the new tab lands at
     * index 2, giving [A, B, new, C].
     */
    public String addTab(String url, boolean isIncognito, boolean inBackground, boolean closeTabWhenBack, boolean showBubble) {
        final Tab newTab;

        if (isIncognito) {
            newTab = new IncognitoTab(uiController, url);
        } else {
            newTab = new NormalTab(uiController, url);
        }

        if (closeTabWhenBack) {
            newTab.setCloseTabWhenBack(true);
        }

        // New tabs are inserted right after the current one
        if (getTabsCount() > 0) {
            // If no tab is current, indexOf(null) returns -1, so the new tab goes to index 0;
            // onCreate's restore loop depends on this.
            tabs.add(tabs.indexOf(getTab()) + 1, newTab);
        } else {
            tabs.add(newTab);
        }

        // Set before setCurrentTab, which resets it to false for a foreground tab.
        newTab.setBackgroundTab(inBackground);

        if (inBackground) {
            uiController.bottomBar.animateTabsCount();
            updateUI();
        } else {
            setCurrentTab(newTab);
        }

        // Called in both cases after the list and the current tab are updated, so the UIController
        // sees the final state.
        uiController.onNewTabAdded(newTab.getTabId(), inBackground);
        if (inBackground && showBubble) {
            // The bubble's click goes through the UIController's onTabSwitch rather than straight
            // to this class.
            uiController.showBubbleDialog(uiController.getString(R.string.click_to_open_tab), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uiController.onTabSwitch(newTab.getTabId());
                }
            });
        }
        return newTab.getTabId();
    }


    public Tab getTab() {
        return mCurrentTab;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    /**
     * Re-selecting the current tab resumes it, because pausing or closing another tab pauses the
     * timers of every web view, then re-syncs the home view and counts. Switching marks every
     * tab as background, then resumes the target and makes it the only child of mTabContainer. tab
     * must be non-null.
     */
    protected void setCurrentTab(Tab tab) {
        if (tab == mCurrentTab) {
            tab.onResume();
            if (tab.isHome()) {
                tab.showHome();
            } else {
                tab.hideHome();
            }
            updateUI();
        } else {
            for (Tab item : tabs) {
                item.setBrowsing(false);
                item.setBackgroundTab(true);
            }

            tab.setBrowsing(true);
            tab.setBackgroundTab(false);
            tab.onResume();

            if (tab.isHome()) {
                Log("tab is in home");
                tab.showHome();
            } else {
                Log("tab is NOT in home");
                tab.hideHome();
            }

            mCurrentTab = tab;
            // The previous tab stays in the tabs list and is only detached from the container.
            uiController.mTabContainer.removeAllViews();
            uiController.mTabContainer.addView(mCurrentTab);

            updateUI();
            uiController.showTopAndBottom();
        }
    }

    /**
     * Passes mCurrentTab to onPageFinished and sets both tab counters from the list size.
     */
    private void updateUI() {
        uiController.onPageFinished(mCurrentTab);
        uiController.bottomBar.setTabsCount(getTabsCount());
        uiController.topBar.getUrlBar().setTabsCount(getTabsCount());

    }

    public int getTabsCount() {
        return getTabs().size();
    }

    /**
     * After removal, the last tab in the list becomes current, not the closed tab's neighbour. An
     * empty list exits the app, or opens a new tab when exitAppIfLastTab is false.
     */
    public void closeTab(String tabId, boolean exitAppIfLastTab) {
        Log("closeTab: " + tabId);

        // Example: closing A from [A, B, C] leaves [B, C] and makes C current, even when A was not
        // current. An unknown tabId removes nothing, yet the last tab still becomes current.
        deleteTabById(tabId);
        if (getTabsCount() > 0) {
            setCurrentTab(tabs.get(getTabsCount() - 1));
        } else {
            if (exitAppIfLastTab) {
                uiController.exitApp();
            } else {
                uiController.newTab();
            }
        }
        // Runs after every branch, so the counters are refreshed even when the list emptied and
        // exitApp or newTab was called.
        updateUI();
    }

    public void onCloseOtherTabs() {
        // Tabs are collected here and removed after the loop, because removing from tabs while
        // iterating it would throw ConcurrentModificationException. A current tab is required;
        // tabs are matched by id, not by reference.
        ArrayList<Tab> toRemove = new ArrayList<>();
        for (Tab tab : tabs) {
            if (!tab.getTabId().equals(getTab().getTabId())) {
                tab.onDestroy();
                toRemove.add(tab);
            }
        }

        tabs.removeAll(toRemove);
        // Destroying the others paused the timers of every web view, the kept tab's too.
        getTab().onResume();

        updateUI();
    }


    /**
     * Linear scan that returns the last tab with a matching id, or null when none matches.
     */
    public Tab getTabById(String tabId) {
        Tab tab = null;
        for (Tab item : tabs) {
            if (item.getTabId().equals(tabId))
                tab = item;
        }
        return tab;
    }

    /**
     * Index of the last tab with that id, or -1 when none matches.
     */
    public int getTabPosition(String tabId) {
        int pos = -1;
        int i = 0;
        for (Tab item : tabs) {
            if (item.getTabId().equals(tabId))
                pos = i;
            i++;
        }
        return pos;
    }

    private void deleteTabById(String tabId) {
        // For an unknown id getTabById gives null and indexOf(null) gives -1, so nothing is
        // destroyed. Otherwise the tab is destroyed before removal, and the UIController is told
        // the index it had.
        int index = tabs.indexOf(getTabById(tabId));

        if (index >= 0) {
            Tab tab = tabs.get(index);
            tab.onDestroy();
            tabs.remove(index);

            uiController.onTabRemoved(index);
        }
    }

    /**
     * Pauses every tab except the target before making it current; tabId must match a listed tab,
     * or setCurrentTab receives null.
     */
    public void onTabSwitch(String tabId) {
        for (Tab tab : tabs) {
            if (!tab.getTabId().equals(tabId)) {
                tab.onPause();
            }
        }
        setCurrentTab(getTabById(tabId));
    }

    /**
     * loadUrl, onPause and onResume each do nothing while no tab is current.
     */
    public void loadUrl(String url) {
        if (mCurrentTab != null) {
            mCurrentTab.loadUrl(url);
        }
    }

    public void onPause() {
        if (mCurrentTab != null) {
            mCurrentTab.onPause();
        }
    }

    public void onResume() {
        if (mCurrentTab != null) {
            mCurrentTab.onResume();
        }
    }

    /**
     * Destroys every tab; the list itself is left as it is.
     */
    public void destroy() {
        for (Tab tab : getTabs()) {
            tab.onDestroy();
        }
    }


    /**
     * Does nothing unless the restore-lost-tabs preference is on. The old file is deleted first,
     * and web view state is captured on the calling thread; only the file write runs on a new
     * thread. Example: tabs [home, incognito, page1, page2] give WEBVIEW_0 for page1 and WEBVIEW_1
     * for page2.
     */
    public void save() {
        Log("save");
        if (uiController.getCpm().isRestoreLostTabs()) {
            final Bundle outState = new Bundle(ClassLoader.getSystemClassLoader());
            int n = 0;

            FileUtils2.deleteBundleInStorage(uiController.getApp(), BUNDLE_STORAGE);

            // Only regular, non-home tabs with a web view are persisted
            for (Tab tab : getTabs()) {
                Bundle state = new Bundle(ClassLoader.getSystemClassLoader());
                if (tab.getWebView() != null && !tab.isIncognito() && !tab.isHome()) {
                    WebBackForwardList mList = tab.getWebView().saveState(state);
                    Log("mList is: " + mList);
                    // n advances only when an entry is stored, which keeps the keys contiguous for
                    // onCreate's countdown from size - 1.
                    if (mList != null) {
                        outState.putBundle(BUNDLE_KEY + n, state);
                        n++;
                    }
                }
            }
            Log("outState: " + outState);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils2.writeBundleToStorage(uiController.getApp(), outState, BUNDLE_STORAGE);
                }
            }).start();


        }
    }

    /**
     * Without the restore preference this just opens one tab. Otherwise each saved entry becomes a
     * background tab with its history restored and its home view hidden, and a fresh tab is opened
     * after them. The file is then deleted, so the same state is not restored on a later start.
     */
    public void onCreate() {
        Log("onCreate");
        if (!uiController.getCpm().isRestoreLostTabs()) {
            uiController.newTab();
        } else {
            Bundle savedState = FileUtils2.readBundleFromStorage(uiController.getApp(), BUNDLE_STORAGE);
            Log("savedState: " + savedState);
            if (savedState != null) {
                // Each restored tab goes to the front, so the last saved one is added first.
                for (int n = savedState.size() - 1; n >= 0; n--) {
                    String key = BUNDLE_KEY + n;
                    if (savedState.containsKey(key)) {
                        String tabId = addTab(null, false, true, false, false);
                        // addTab returns only the id, so the tab is fetched by it to reach its web
                        // view.
                        getTabById(tabId).getWebView().restoreState(savedState.getBundle(key));
                        getTabById(tabId).hideHome();
                    }
                }
                uiController.newTab();
            } else {
                uiController.newTab();
            }

            FileUtils2.deleteBundleInStorage(uiController.getApp(), BUNDLE_STORAGE);


        }
    }

    /**
     * Applies the image-block preference to every tab that has a web view and skips the others.
     */
    public void onloadImageBlockPreference() {
        if (tabs != null) {
            for (Tab tab : tabs) {
                if (tab != null && tab.getWebView() != null) {
                    tab.getWebView().loadImageBlockPreference();
                }
            }
        }
    }

    /**
     * Applies the text-size preference to every tab that has a web view and skips the others.
     */
    public void onTextSizePreferenceChange() {
        if (tabs != null) {
            for (Tab tab : tabs) {
                if (tab != null && tab.getWebView() != null) {
                    tab.getWebView().setTextSize();
                }
            }
        }
    }


}
