/*
 * A find-in-page bar with previous, next and cancel buttons. The buttons drive the current tab's
 * WebView search through a UIController. show hides the top bar and the Chrome-style tab list
 * before the bar appears. Cancel, or back while the bar is visible, hides the bar, shows the top
 * bar again, shows the tab list only when that setting is on, leaves find mode and clears the
 * highlights. setUiController must be called before show, onBackPressed or any button tap, because
 * each of them uses uiController. Colours come from the bottom-menu entries of the current theme.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;

public class FindInPageView extends LinearLayout implements ThemeListener {

    @BindView(R.id.FindPrevios)
    CustomTextView mFindPrevious;
    @BindView(R.id.FindNext)
    CustomTextView mFindNext;
    @BindView(R.id.FindCancel)
    CustomTextView mFindCancel;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    /**
     * Null until setUiController is called. Every action in this view goes through it.
     */
    private UIController uiController;

    public FindInPageView(Context context) {
        super(context);

        init(context);
    }

    public FindInPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FindInPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_find_text, this);
        ButterKnife.bind(this, wrapper);

        ThemeController.getInstance().register(this);

        changeTheme();

        // Swallow clicks on the bar itself
        mWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Only a visible bar is closed: the top bar and the tab strip (if shown like Chrome) come back,
     * find mode ends and highlights are cleared. Returns whether the press was used up.
     */
    public boolean onBackPressed() {
        boolean gone = false;

        if (isShown()) {
            // The bar is hidden first, so the restored top bar takes its place.
            hide();
            uiController.topBar.show();
            if (uiController.getCpm().isShowTabsListLikeChromeEnabled())
                uiController.tabsListLikeChrome.show();
            uiController.setInFindInPageMode(false);
            uiController.getTab().getWebView().clearMatches();

            gone = true;
        }

        return gone;
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    @OnClick({R.id.FindPrevios, R.id.FindNext, R.id.FindCancel})
    public void onItemClick(CustomTextView customTextView) {
        // WebView.findNext(true) moves to the next match and findNext(false) moves to the previous
        // one, wrapping around within the current tab's page.
        switch (customTextView.getId()) {
            case R.id.FindPrevios:
                uiController.getTab().getWebView().findNext(false);
                break;
            case R.id.FindNext:
                uiController.getTab().getWebView().findNext(true);
                break;
            // Runs the same steps as onBackPressed, but without checking isShown, since the tap
            // can only come from the visible bar.
            case R.id.FindCancel:
                hide();
                uiController.topBar.show();
                if (uiController.getCpm().isShowTabsListLikeChromeEnabled())
                    uiController.tabsListLikeChrome.show();
                uiController.setInFindInPageMode(false);
                uiController.getTab().getWebView().clearMatches();
                break;
        }
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel currentTheme = ThemeController.getInstance().getCurrentTheme();
        // The bar takes its colours from the bottom-menu theme values, not the top-bar ones.
        mWrapper.setBackgroundColor(currentTheme.bottomMenuItemBackgroundColor);
        mFindPrevious.setTextColor(currentTheme.bottomMenuItemImageNormalColor);
        mFindCancel.setTextColor(currentTheme.bottomMenuItemImageNormalColor);
        mFindNext.setTextColor(currentTheme.bottomMenuItemImageNormalColor);
    }

    public void hide() {
        // GONE frees the bar's space in the layout, unlike the INVISIBLE used by the bubble.
        setVisibility(GONE);
    }

    public void show() {
        uiController.topBar.hide();
        // The tab list is hidden whether or not the setting is on. It is only shown again when the
        // setting is on.
        uiController.tabsListLikeChrome.hide();
        setVisibility(VISIBLE);
    }
}
