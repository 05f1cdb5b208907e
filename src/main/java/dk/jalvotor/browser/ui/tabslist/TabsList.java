/*
 * Presents the browser's open tabs as an overlay panel, either as a flat list or grouped in an
 * expandable list. It has buttons to open a normal or incognito tab and to toggle grouping.
 * Construction inflates the layout, binds the views and subscribes to theme changes.
 * setUiController must then supply the controller and create both adapters before show, update or
 * a button click can work. show and hide track visibility in isShowing, and tapping empty space,
 * pressing back or opening a tab hides the panel.
 */
package dk.jalvotor.browser.ui.tabslist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tabslist.expble.TabsListExpandableAdapter;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;
import dk.jalvotor.browser.utils.Utils;

public class TabsList extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener {

    /**
     * Guards show and hide so that repeated calls do nothing and the fade-in runs only on a real
     * transition.
     */
    private boolean isShowing = false;

    public UIController uiController;
    @BindView(R.id.ListView) ListView mListView;
    @BindView(R.id.ExpandableListView) ExpandableListView mExpandableListView;
    @BindView(R.id.TabsListTouchInterceptor) public TouchInterceptor mTabsListTouchInterceptor;
    @BindView(R.id.NewTabButton) NewTabButton mNewTabButton;
    @BindView(R.id.GroupTabsButton) ImageView mGroupTabsButton;
    @BindView(R.id.NewIncognitoTabButton) ImageView mNewIncognitoTabButton;
    @BindView(R.id.TabsListBackground) RelativeLayout mTabsListBackground;

    private TabsListNormalAdapter mTabsListNormalAdapter;
    private TabsListExpandableAdapter mTabsListExpandableAdapter;

    /**
     * Above this many tabs the flat list stops wrapping its content and is capped in height.
     */
    private int MAX_ITEM_SIZE_FOR_LIST_HEIGHT = 8;
    private boolean inGroupMode = false;


    public TabsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_tabs_list, this);
        ButterKnife.bind(this, wrapper);
        mTabsListTouchInterceptor.setEmptySpaceClickListener(this);
        ThemeController.getInstance().register(this);
        changeTheme();
    }


    private void Log(String message) { Log.d(getClass().getSimpleName(), message); }

    @Override
    public void onEmptySpaceClicked(int which) { hide(); }

    @OnClick(R.id.NewTabButton)
    public void onNewTabButtonClick(NewTabButton button) {
        // The switch happens at once, while hideWithDelay leaves the panel open for another 300
        // ms.
        String tabId = uiController.newTab();
        uiController.onTabSwitch(tabId);
        hideWithDelay();
    }

    @OnClick(R.id.NewIncognitoTabButton)
    public void onNewIncognitoTabButtonClick(ImageView imageView) {
        String tabId = uiController.newIncognitoTab();
        uiController.onTabSwitch(tabId);
        hideWithDelay();
    }

    private void hideWithDelay() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, as click callbacks on the UI thread do.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        },300);
    }

    @OnClick(R.id.GroupTabsButton)
    public void onShowGroupedTabsButtonClick(ImageView view) {
        // Toggles between the flat list and the grouped list, and the folder icon shows which mode
        // is active.
        if(inGroupMode){
            hideExpandList();
        }else {
            inGroupMode = true;
            mListView.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mGroupTabsButton.setImageResource(R.drawable.icon_folder_open);
        }
    }

    private void hideExpandList() {
        mListView.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
        inGroupMode = false;
        mGroupTabsButton.setImageResource(R.drawable.icon_folder);
    }

    public void update(){
        if(mTabsListNormalAdapter != null) mTabsListNormalAdapter.notifyDataSetChanged();
        if(mTabsListExpandableAdapter != null) mTabsListExpandableAdapter.update();
        updateListHeight();
    }

    private void updateListHeight() {
        int size = uiController.tabsController.getTabsCount();
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Example: with 10 tabs and the cap of 8, the list is fixed at 8 × 50 = 400 dp converted
        // to pixels; with 8 or fewer tabs it wraps its content. Only the flat list is resized.
        if(size > MAX_ITEM_SIZE_FOR_LIST_HEIGHT){
            params.height = Utils.dpToPx(getContext(), MAX_ITEM_SIZE_FOR_LIST_HEIGHT * 50);
        } else {
            params.height = LayoutParams.WRAP_CONTENT;
        }
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }

    public void showOrHide() {
        if(isShowing) hide();
        else          show();
    }

    public void show() {
        if(!isShowing){
            // Refreshes the flat list before showing, which needs setUiController to have run,
            // since the adapter is null until then.
            mTabsListNormalAdapter.notifyDataSetChanged();
            setVisibility(VISIBLE);
            setAlpha(0.0f);
            // Starts fully transparent and fades to opaque over 100 ms; hide has no matching fade
            // and simply turns the panel invisible.
            animate().alpha(1.0f).setDuration(100).start();
            isShowing = true;
        }
    }

    public void hide() {
        if(isShowing){
            setVisibility(INVISIBLE);
            isShowing = false;
        }
    }

    public void setUiController(UIController uiController){
        this.uiController = uiController;
        mTabsListNormalAdapter = new TabsListNormalAdapter(uiController);
        // The flat list is shown in reverse of the controller's tab order.
        mTabsListNormalAdapter.reverseList();
        mTabsListExpandableAdapter = new TabsListExpandableAdapter(uiController);
        mListView.setAdapter(mTabsListNormalAdapter);
        mExpandableListView.setAdapter(mTabsListExpandableAdapter);
    }

    /**
     * Returns true when the press was consumed by closing the panel, and false so the caller can
     * handle back itself when the panel is not visible.
     */
    public boolean onBackPressed() {
        if(!isShowing) return false;
        hide();
        return true;
    }

    public boolean isShowing() { return isShowing; }

    @Override
    public void themeChanged() { changeTheme(); }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mTabsListBackground.setBackgroundColor(theme.tabsListBackgroundColor);
    }

}
