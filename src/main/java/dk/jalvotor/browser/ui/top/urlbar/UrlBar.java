/*
 * Shows the browser's address bar as a LinearLayout that inflates its layout into itself, binds
 * its child views and repaints them whenever ThemeController reports a theme change. It switches
 * between two states. The closed state shows the page URL with reload and, on tablets, menu, tabs
 * and home buttons. The open editing state shows a go-or-cancel button. Focus or a tap on the text
 * field calls expandUrlBar, while go, cancel, Enter or back call closeUrlBar; each sends an open
 * or close SuggestionListEvent to the TopBar. Typed text reaches the TopBar as a search event
 * after a short Timer debounce, and searches and button actions go to the UIController. setTopBar
 * and setUIController must be called before the user interacts, since those paths use both fields
 * without null checks.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.tasks.suggestion.SuggestionListEvent;
import dk.jalvotor.browser.tasks.suggestion.SuggestionListState;
import dk.jalvotor.browser.themes.NightTheme;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.top.TopBar;
import dk.jalvotor.browser.ui.top.widget.GoOrCancelButton;
import dk.jalvotor.browser.ui.top.widget.ReloadOrStopButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class UrlBar extends LinearLayout implements TextWatcher, ThemeListener
{
    @BindView(R.id.UrlEditText)
    public EditText mUrlEditText;
    @BindView(R.id.GoOrCancelButton)
    GoOrCancelButton mGoOrCancelButton;
    @BindView(R.id.RemoveEditTextContent)
    ImageView mRemoveEditTextContent;
    @BindView(R.id.ShowUrlBarMenuIcon)
    ImageButton mShowUrlBarMenuIcon;
    @BindView(R.id.UrlBarBackground)
    RelativeLayout mUrlBarBackground;
    @BindView(R.id.ReloadButton)
    public ReloadOrStopButton mReloadOrStopButton;
    @BindView(R.id.HttpsIcon)
    ImageButton mHttpsIcon;

    @BindView(R.id.ShowTabsListButton)
    ImageView mShowTabsListButton;

    @BindView(R.id.ShowHomeButton)
    ImageView mShowHomeButton;

    @BindView(R.id.ShowMenuButton)
    ImageView mShowMenuButton;

    @BindView(R.id.ShowTabsListButtonWrapper)
    RelativeLayout mShowTabsListButtonWrapper;

    @BindView(R.id.TabsCountTextView)
    CustomTextView mTabsCountTextView;


    private UIController uiController;
    /**
     * True between expandUrlBar and closeUrlBar. It suppresses repeat open events and keeps
     * update(Tab) from overwriting text the user is typing.
     */
    private boolean isUrlBarOpen = false;

    private TopBar topBar;
    /**
     * Computed once in init. It decides whether the menu, tabs and home buttons come back on close
     * and whether the tab count is shown.
     */
    private boolean isTablet;


    /**
     * One event object is reused for every keystroke. Each change overwrites its text, so the
     * delayed task always sends the latest text.
     */
    private SuggestionListEvent searchEvent = new SuggestionListEvent(SuggestionListState.SEARCH);
    /**
     * A cancelled Timer cannot schedule again, so onTextChanged replaces it after each cancel. The
     * cancel in closeUrlBar drops any pending search.
     */
    private Timer mTimer = new Timer();
    /**
     * Milliseconds to wait after the last text change before sending a search event.
     */
    private final long SUGGESTION_DELAY = 75;

    public UrlBar(Context context)
    {
        super(context);
        init(context);
    }

    public UrlBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public UrlBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setTopBar(TopBar topBar)
    {
        this.topBar = topBar;
    }


    private void init(Context context)
    {
        // inflate with this as the root attaches the layout to this view and returns it, so the
        // binder searches the bar's own children.
        View wrapper = inflate(context, R.layout.view_url_bar, this);
        ButterKnife.bind(this, wrapper);

        isTablet = Utils.isTabletMode(context);

        if (isTablet)
        {
            mShowMenuButton.setVisibility(VISIBLE);
            mShowTabsListButtonWrapper.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }


        // Registering first means later theme switches reach themeChanged; the direct changeTheme
        // call paints the initial theme.
        ThemeController.getInstance().register(this);
        changeTheme();

        mUrlEditText.addTextChangedListener(this);
        // Select-all on focus lets a tap on the URL be followed by typing a replacement.
        mUrlEditText.setSelectAllOnFocus(true);
        mUrlEditText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {

                Log("hasFocus: " + hasFocus);

                // Only gaining focus opens the bar. Losing focus leaves it open until closeUrlBar,
                // which clears focus itself.
                if (hasFocus)
                        expandUrlBar();
            }
        });

        mUrlEditText.setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Returning true marks the long press as handled, so the field's own long-press
                // behaviour does not also run.
                uiController.dialogManager.showUrlBarLongPress(UrlBar.this);

                return true;
            }
        });

        mUrlEditText.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down half is handled, so one press of Enter or the D-pad centre key
                // submits once. Other keys return false and reach the field normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            Log("on go event");
                            // Enter follows the same path as tapping the button: in go state it
                            // searches, in cancel state it just closes.
                            onGoOrCancelClick(mGoOrCancelButton);

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // This replaces the debouncing listener the binder put on the same icon; both end up
        // calling showOrHideUrlBarMenu.
        mShowUrlBarMenuIcon.setOnClickListener(new UrlBarMenuClickListener());
    }


    /**
     * Tapping a field that already has focus produces no focus change, so this click handler is
     * what reopens the bar then. expandUrlBar ignores the call if the bar is already open.
     */
    @OnClick(R.id.UrlEditText)
    public void onEditTextClick(EditText editText)
    {
        Log("onEditTextClick");
        expandUrlBar();
    }

    @OnClick(R.id.RemoveEditTextContent)
    public void onRemoveEditTextContentClick(ImageView view)
    {
        // Setting empty text fires onTextChanged, which switches the button to cancel, hides this
        // icon and schedules an empty search event.
        mUrlEditText.setText("");
    }

    @OnClick(R.id.ShowMenuButton)
    public void onShowMenuClick(ImageView v)
    {
        if (uiController.mainMenu.isShowing())
                uiController.mainMenu.hide();
            else uiController.mainMenu.show();
    }

    @OnClick(R.id.ShowTabsListButtonWrapper)
    public void onShowTabsListWrapperClick(RelativeLayout layout)
    {
        uiController.onBottomBarEvent(R.id.BottomBarTabs);
    }

    @OnClick(R.id.GoOrCancelButton)
    public void onGoOrCancelClick(GoOrCancelButton button)
    {


        // The button state follows the text, because onTextChanged sets go for non-empty text and
        // cancel for empty text. An empty field therefore just closes; if neither state is set,
        // nothing happens.
        if (button.isGoState())
        {
            uiController.onSearchEvent(mUrlEditText.getText().toString());
            closeUrlBar();
        }
        else if (button.isCancelState())
                closeUrlBar();
    }

    @OnClick(R.id.ShowUrlBarMenuIcon)
    public void onShowUrlBarMenuIconClick(View view)
    {
        uiController.showOrHideUrlBarMenu();
    }

    @OnClick(R.id.ShowHomeButton)
    public void onShowHomeClick(View view)
    {
        uiController.onBottomBarEvent(R.id.BottomBarHome);
    }


    /**
     * Returns true when the press was used to close the bar, telling the caller not to handle it
     * further.
     */
    public boolean onBackPressed()
    {
        if (isUrlBarOpen)
        {
            closeUrlBar();
            return true;
        }
        return false;
    }

    /**
     * Not guarded by isUrlBarOpen: each call repeats the teardown, hides the keyboard and sends
     * another close event.
     */
    public void closeUrlBar()
    {
        // Cancelling here stops a pending suggestion search from arriving after the close event.
        mTimer.cancel();
        mGoOrCancelButton.setVisibility(GONE);
        mGoOrCancelButton.setCancelState();
        mRemoveEditTextContent.setVisibility(GONE);
        // The icon returns to the plus image with its menu listener, undoing what expandUrlBar
        // set.
        mShowUrlBarMenuIcon.setImageResource(R.drawable.icon_plus_buttton_2);
        mShowUrlBarMenuIcon.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mShowUrlBarMenuIcon.setOnClickListener(new UrlBarMenuClickListener());

        // Only tablets get these buttons back. expandUrlBar hides them on every device, so on
        // phones they stay hidden after the first open.
        if (isTablet)
        {
            mShowMenuButton.setVisibility(VISIBLE);
            mShowTabsListButtonWrapper.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }

        isUrlBarOpen = false;
        // Focus must be cleared here because regaining focus is what reopens the bar.
        mUrlEditText.clearFocus();
        uiController.onHideKeyBoardEvent();
        mReloadOrStopButton.setVisibility(VISIBLE);


        if (isTablet)
        {
            mShowTabsListButton.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }

        sendCloseEvent();
    }

    /**
     * Does nothing while already open, so the focus change and the click that both follow a tap
     * send only one open event.
     */
    public void expandUrlBar()
    {
        if (!isUrlBarOpen)
        {
            mGoOrCancelButton.setVisibility(VISIBLE);
            mShowUrlBarMenuIcon.setImageResource(R.drawable.icon_search);
            mShowUrlBarMenuIcon.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarTextColor, PorterDuff.Mode.SRC_ATOP);

            // While the bar is open the search icon has no click listener; closeUrlBar restores
            // one.
            mShowUrlBarMenuIcon.setOnClickListener(null);
            mShowMenuButton.setVisibility(GONE);
            mShowTabsListButtonWrapper.setVisibility(GONE);
            mShowHomeButton.setVisibility(GONE);

            // The clear icon is shown only if text is already present, since onTextChanged runs
            // only on later edits.
            if (!TextUtils.isEmpty(mUrlEditText.getText().toString()))
                    mRemoveEditTextContent.setVisibility(VISIBLE);
            isUrlBarOpen = true;

            mReloadOrStopButton.setVisibility(GONE);

            if (isTablet)
            {
                mShowTabsListButton.setVisibility(GONE);
                mShowHomeButton.setVisibility(GONE);
            }

            sendOpenEvent();

        }
    }


    private void sendCloseEvent()
    {
        topBar.onSuggestionListEvent(new SuggestionListEvent(SuggestionListState.CLOSE));
    }


    private void sendOpenEvent()
    {
        topBar.onSuggestionListEvent(new SuggestionListEvent(SuggestionListState.OPEN));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int before, int count)
    {
        Log("onTextChanged: " + text);

        if (TextUtils.isEmpty(text))
        {
            mGoOrCancelButton.setCancelState();
            mRemoveEditTextContent.setVisibility(GONE);
        }
        else
        {
            mGoOrCancelButton.setGoState();
            mRemoveEditTextContent.setVisibility(VISIBLE);
        }



        // Example: typing "a" then "b" within 75 ms schedules a task for "a", then cancels it and
        // schedules one for "ab", so the TopBar receives a single search event with "ab".
        searchEvent.text = text.toString();

        mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Timer tasks run on the timer's own thread, so the event is posted back to the UI
                // thread before it touches the TopBar.
                uiController.getActivity().runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        topBar.onSuggestionListEvent(searchEvent);
                    }
                });
            }
        }, SUGGESTION_DELAY);




    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    /**
     * Writes a debug log entry tagged with the runtime class's simple name.
     */
    private void Log(String message)
    {
        android.util.Log.d(getClass().getSimpleName(), message);
    }

    public void update(Tab tab)
    {
        Log("isUrlBarOpen: " + isUrlBarOpen);
        // Skipped while the user is editing and for background tabs, so neither can overwrite the
        // visible text.
        if (!isUrlBarOpen && !tab.isBackgroundTab())
        {
            // The home tab shows about:home and hides the reload button.
            if (tab.isHome())
            {
                update("about:home");
                mReloadOrStopButton.setVisibility(GONE);
            }
            else
            {
                mReloadOrStopButton.setVisibility(VISIBLE);
                update(tab.getUrlToLoad());
            }

            mReloadOrStopButton.update(tab);
        }
    }

    public void update(String url)
    {
        // A null or empty URL changes nothing, not even the https icon.
        if (!TextUtils.isEmpty(url))
        {
            if (url.startsWith("https://"))
                    mHttpsIcon.setVisibility(VISIBLE);
                else mHttpsIcon.setVisibility(GONE);

            // The watcher is detached around setText so that showing a URL neither switches to go
            // state nor triggers a suggestion search.
            mUrlEditText.removeTextChangedListener(this);
            mUrlEditText.setText(String.valueOf(url));
            mUrlEditText.addTextChangedListener(this);
        }
    }

    public void setUIController(UIController uiController)
    {
        this.uiController = uiController;
    }


    @Override
    public void themeChanged()
    {
        changeTheme();
    }

    @Override
    public void changeTheme()
    {
        ThemeModel currentTheme = ThemeController.getInstance().getCurrentTheme();

        mUrlBarBackground.setBackgroundResource(currentTheme.urlBarBackgroundDrawable);
        mUrlEditText.setTextColor(currentTheme.urlBarTextColor);
        mUrlEditText.setHintTextColor(currentTheme.urlBarTextColor);

        // The night theme tints these buttons with its URL text colour; every other theme makes
        // them white. The icons after this branch follow the theme colour in both cases.
        if (currentTheme instanceof NightTheme)
        {
            mGoOrCancelButton.setTextColor(currentTheme.urlBarTextColor);
            mShowHomeButton.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
            mShowTabsListButton.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);

            mShowMenuButton.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
            mTabsCountTextView.setTextColor(currentTheme.urlBarTextColor);
        }
        else
        {
            mGoOrCancelButton.setTextColor(Color.WHITE);
            mShowHomeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mShowTabsListButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            mShowMenuButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mTabsCountTextView.setTextColor(Color.WHITE);
        }

        mShowUrlBarMenuIcon.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mRemoveEditTextContent.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mShowUrlBarMenuIcon.setBackgroundColor(currentTheme.urlBarPlusButtonBackgroundColor);

        mReloadOrStopButton.setColorFilter(currentTheme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);

    }

    public void setTabsCount(int tabsCount)
    {
        // Only tablets show the count; on phones the value is ignored.
        if (isTablet)
            mTabsCountTextView.setText(String.valueOf(tabsCount));
    }


    /**
     * closeUrlBar reinstalls a new instance each time the bar closes. It calls the same
     * UIController method as onShowUrlBarMenuIconClick.
     */
    class UrlBarMenuClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            uiController.showOrHideUrlBarMenu();
        }
    }

}
