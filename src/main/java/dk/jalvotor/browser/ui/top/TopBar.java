/*
 * Hosts the URL bar and the reload/stop button in a themed bar and forwards their events to
 * UIController. Suggestion-list events are mapped to showing, hiding or querying the controller's
 * suggestion list, and button clicks become reload or cancel-loading calls. setUiController must
 * run before any event, since every handler calls through uiController.
 */
package dk.jalvotor.browser.ui.top;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.tasks.suggestion.SuggestionListEvent;
import dk.jalvotor.browser.tasks.suggestion.SuggestionListState;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.top.urlbar.UrlBar;
import dk.jalvotor.browser.ui.top.widget.ReloadOrStopButton;

public class TopBar extends LinearLayout implements ThemeListener {
    @BindView(R.id.UrlBar) UrlBar mUrlBar;
    @BindView(R.id.TopBarBackground) LinearLayout mTopBarBackground;

    private UIController uiController;

    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View wrapper = inflate(context, R.layout.view_top_bar, this);
        ButterKnife.bind(this, wrapper);
        ThemeController.getInstance().register(this);
        // The URL bar receives this bar as soon as it is bound, before setUiController supplies
        // the controller.
        mUrlBar.setTopBar(this);
    }

    public boolean onBackPressed(){
        return mUrlBar.onBackPressed();
    }

    public void onSuggestionListEvent(SuggestionListEvent e) {
        Log("onSuggestionListEvent "+e.toString()+" | "+e.text);
        // The three checks are independent, and any other state does nothing. SEARCH passes e.text
        // to SuggestionList.query, where empty text loads home items instead of searching.
        if (e.suggestionListState==SuggestionListState.OPEN) {
            uiController.showSuggestionList();
            Log("mSuggestionList set VISIBLE");
        }
        if (e.suggestionListState==SuggestionListState.CLOSE) {
            uiController.hideSuggestionList();
            Log("mSuggestionList set hide()");
        }
        if (e.suggestionListState==SuggestionListState.SEARCH) {
            uiController.mSuggestionList.query(e.text);
        }
    }

    private void Log(String message){
        Log.d(getClass().getSimpleName(), message);
    }

    public UrlBar getUrlBar() {
        return mUrlBar;
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        // The theme colour is first applied here, not in init, so the bar shows its layout
        // background until a controller is set.
        changeTheme();
        mUrlBar.setUIController(uiController);
    }

    public void update(Tab tab) {
        mUrlBar.update(tab);
        // Incognito tabs get a black background in place of the theme colour. A later themeChanged
        // repaints the bar with the theme colour until the next update call.
        if(tab.isIncognito()) {
            Log("tab is incog, change top bar");
            mTopBarBackground.setBackgroundColor(Color.BLACK);
        } else {
            changeTheme();
        }
    }

    @OnClick(R.id.ReloadButton)
    public void onReloadOrStopButtonClick(ReloadOrStopButton button){
        // Any state other than RELOAD or CANCEL makes the click do nothing.
        if(button.getState()== ReloadOrStopButton.State.RELOAD) {
            uiController.onReloadEvent();
        }
        if(button.getState()== ReloadOrStopButton.State.CANCEL) {
            uiController.onCancelLoadingEvent();
        }
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mTopBarBackground.setBackgroundColor(theme.topBarBackgroundColor);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
