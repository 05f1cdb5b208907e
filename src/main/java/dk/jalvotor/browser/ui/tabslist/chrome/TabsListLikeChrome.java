/*
 * Shows the open tabs as a horizontally scrolling strip of shaped tab backgrounds, with a new-tab
 * button. init inflates the layout, binds the views, registers for theme changes and attaches an
 * inner adapter that reads tabs live from uiController.tabsController. changeTheme paints the
 * active and inactive tab backgrounds and picks the text color that binding uses. The host keeps
 * the strip in sync through update, onNewTabAdded and onTabRemoved, and row taps and the new-tab
 * button call back into uiController to switch, close or create tabs.
 */
package dk.jalvotor.browser.ui.tabslist.chrome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.utils.Utils;

public class TabsListLikeChrome extends LinearLayout implements ThemeListener {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.NewTabButton)
    ImageButton mNewTabButton;
    /**
     * Painted in changeTheme with the unmixed top-bar color and set behind each tab that
     * isBrowsing reports as active; mBackgroundTabDrawable covers the rest.
     */
    private Drawable mForegroundTabDrawable;
    private TabsListAdapter mTabsListAdapter;
    /**
     * Theme text color, applied in onBindViewHolder to titles and close icons and used to tint the
     * fallback favicon.
     */
    private int textColor;
    private Drawable mBackgroundTabDrawable;
    private UIController uiController;

    public TabsListLikeChrome(Context context) {
        super(context);
        init(context);
    }

    public TabsListLikeChrome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabsListLikeChrome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_tabs_list_like_chrome, this);
        // Binding must come before the RecyclerView setup below, since it fills mRecyclerView and
        // mNewTabButton and hooks the button click.
        ButterKnife.bind(wrapper, this);

        ThemeController.getInstance().register(this);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayerType(View.LAYER_TYPE_NONE, null);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mTabsListAdapter = new TabsListAdapter();
        mRecyclerView.setAdapter(mTabsListAdapter);
        // Tells the RecyclerView that item changes don't alter its own size, so content updates
        // avoid a full relayout of the strip.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        textColor = theme.chromeStyleTabsTextColor;
        int bgColor = theme.topBarBackgroundColor;

        // Inactive tabs use the top-bar color mixed with black at a 0.75 factor so they stand
        // apart from the active tab, which keeps the plain top-bar color.
        int backgroundColor = Utils.mixTwoColors(bgColor, Color.BLACK, 0.75f);
        // Each tab shape is painted once into a 155 by 30 dp bitmap, converted to pixels for the
        // screen, and that drawable is reused for every row of its kind.
        Bitmap backgroundTabBitmap = Bitmap.createBitmap(
                Utils.dpToPx(getContext(), 155),
                Utils.dpToPx(getContext(), 30),
                Bitmap.Config.ARGB_8888);
        Canvas backgroundCanvas = new Canvas(backgroundTabBitmap);
        Utils.drawTrapezoid(backgroundCanvas, backgroundColor, true);
        mBackgroundTabDrawable = new BitmapDrawable(getResources(), backgroundTabBitmap);

        Bitmap foregroundTabBitmap = Bitmap.createBitmap(
                Utils.dpToPx(getContext(), 155),
                Utils.dpToPx(getContext(), 30),
                Bitmap.Config.ARGB_8888);
        Canvas foregroundCanvas = new Canvas(foregroundTabBitmap);
        Utils.drawTrapezoid(foregroundCanvas, bgColor, false);
        mForegroundTabDrawable = new BitmapDrawable(getResources(), foregroundTabBitmap);

        // Guards calls made before init has created the adapter; otherwise every row is rebound so
        // the new drawables and color take effect.
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyDataSetChanged();
    }

    /**
     * Also builds the theme drawables. The adapter and the click handlers read uiController, so
     * this must run before the list is laid out or clicked.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        changeTheme();
    }

    /**
     * All rows are rebound, and the strip scrolls to the tab only when it is not a background tab,
     * so updates to hidden tabs leave the scroll position alone.
     */
    public void update(Tab tab) {
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyDataSetChanged();
        if (!tab.isBackgroundTab())
            scrollToPos(tab.getTabId());
    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * With a current tab present, a background tab keeps the current tab in view while a
     * foreground tab is scrolled to; with no current tab nothing scrolls.
     */
    public void onNewTabAdded(String tabId, boolean inBackground) {
        if (uiController.getTab() != null) {
            if (inBackground) {
                scrollToPos(uiController.getTab().getTabId());
            } else {
                scrollToPos(tabId);
            }
        }
    }

    private void scrollToPos(String tabId) {
        // getTabPosition gives -1 for an unknown id, and that case is skipped instead of scrolled
        // to.
        int pos = uiController.tabsController.getTabPosition(tabId);
        if (pos != -1 && mTabsListAdapter != null)
            mRecyclerView.scrollToPosition(pos);
    }

    /**
     * Animates the removal of a single row; index must be the tab's position as it was before
     * removal.
     */
    public void onTabRemoved(int index) {
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyItemRemoved(index);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Reached through the debouncing listener set in the binder; a new tab is created and then
     * switched to.
     */
    @OnClick(R.id.NewTabButton)
    public void onNewTabButtonClick() {
        String tabId = uiController.newTab();
        uiController.onTabSwitch(tabId);
    }

    /**
     * Holds no copy of the tabs: each count and bind reads tabsController, so row positions follow
     * its current order.
     */
    private class TabsListAdapter extends RecyclerView.Adapter<TabItemViewHolder> {
        @Override
        public TabItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tabs_list_like_chrome_item, parent, false);
            return new TabItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TabItemViewHolder holder, int position) {
            Tab tab = uiController.tabsController.getTabs().get(position);
            holder.mTitleTextView.setText(tab.getTitle());
            // Rows are recycled, so a real favicon first clears any tint left by a fallback icon,
            // while the fallback icon is tinted with the text color.
            if (tab.getFavicon() != null) {
                holder.mFavicon.clearColorFilter();
                holder.mFavicon.setImageBitmap(tab.getFavicon());
            } else {
                holder.mFavicon.setImageResource(R.drawable.icon_world_2);
                holder.mFavicon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (tab.isBrowsing()) {
                holder.mWrapper.setBackground(mForegroundTabDrawable);
            } else {
                holder.mWrapper.setBackground(mBackgroundTabDrawable);
            }
            holder.mTitleTextView.setTextColor(textColor);
            holder.mCloseButton.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public int getItemCount() {
            return uiController.tabsController.getTabsCount();
        }
    }

    public class TabItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        TextView mTitleTextView;
        ImageView mFavicon;
        ImageView mCloseButton;
        LinearLayout mWrapper;
        FrameLayout mCloseButtonWrapper;

        public TabItemViewHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.TextView);
            mFavicon = (ImageView) view.findViewById(R.id.ImageView);
            mCloseButton = (ImageView) view.findViewById(R.id.CloseButton);
            mWrapper = (LinearLayout) view.findViewById(R.id.Wrapper);
            mCloseButtonWrapper = (FrameLayout) view.findViewById(R.id.CloseButtonWrapper);
            mCloseButtonWrapper.setOnClickListener(this);
            mWrapper.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition is read at click time, so it reflects removals since binding;
                // when the row has no position it returns -1, and the failing lookup is caught and
                // printed below.
                final Tab tab = uiController.tabsController.getTabs().get(getAdapterPosition());
                // The wrapper and the close-button wrapper share this listener, so the clicked
                // view decides between closing the tab and switching to it.
                if (v == mCloseButtonWrapper) {
                    uiController.closeTab(tab.getTabId(), false);
                }
                if (v == mWrapper) {
                    Tab currentTab = uiController.tabsController.getTabs().get(getAdapterPosition());
                    uiController.onTabSwitch(currentTab.getTabId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
