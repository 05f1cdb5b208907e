/*
 * Shows the browser home screen as a vertical RecyclerView whose rows come from dataList: the
 * speed-dial view first, then an optional finish-editing row, an optional rate-us row, and news
 * items. Nothing is built until setUiController runs init, which inflates the layout, binds the
 * views, registers for theme changes, seeds the marker rows and starts the news fetcher. The
 * fetcher reports to onNewsLoaded, which swaps the news entries in dataList and refreshes the
 * adapter. The adapter maps each entry to a row type and holder. Theme changes, back presses and
 * the dial's edit mode all work by editing dataList and notifying the adapter.
 */
package dk.jalvotor.browser.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.DialItemsManager;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.home.component.dial.DialView;
import dk.jalvotor.browser.ui.home.component.home_vh.BaseViewHolder;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderBannerAdAdmob;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderBannerAdFb;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderBigAdAdmob;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderDialView;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderFinishEditing;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderNewsItem;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderRateUs;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderSliderFbAd;
import dk.jalvotor.browser.ui.home.component.home_vh.ViewHolderSliderNews;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsCallBack;
import dk.jalvotor.browser.ui.home.component.news.mgr.NewsModel;
import dk.jalvotor.browser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import dk.jalvotor.browser.ui.home.component.news.ui.slider.NewsSliderView;
import dk.jalvotor.browser.ui.home.component.slider_fb.SliderFbAdView;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;

/**
 * Receives theme changes from ThemeController and news results from the fetcher.
 */
@SuppressWarnings("ALL")
public class HomeView extends LinearLayout implements ThemeListener, NewsCallBack {

    public HomeViewAdapter homeViewAdapter;
    public DialView dialView;
    private LayoutInflater inflater;
    /**
     * HomeViewRowType constants mark fixed rows and NewsModel objects are news rows. The list
     * order is the on-screen order, and the adapter reads it directly, so every change must be
     * followed by a notify call.
     */
    public ArrayList<Object> dataList = new ArrayList<>();
    public UIController uiController;
    private GoogleNewsListFetcher googleNewsListFetcher;
    @BindView(R.id.RecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.Wrapper) RelativeLayout mWrapper;

    /**
     * Only passes through to LinearLayout; the views and fields stay null until setUiController
     * runs init.
     */
    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after uiController is set, since it reads preferences from it and builds DialView
     * with it.
     */
    private void init() {
        Log.d("HomeView", "init()");
        View view = inflate(getContext(), R.layout.view_home, this);
        ButterKnife.bind(this,view);
        ThemeController.getInstance().register(this);
        // The adapter does not exist yet at this point, which is why changeTheme null-checks
        // homeViewAdapter.
        changeTheme();

        inflater = LayoutInflater.from(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dialView = new DialView(uiController);
        homeViewAdapter = new HomeViewAdapter();
        mRecyclerView.setAdapter(homeViewAdapter);
        // The dial always sits at index 0, and showFinishDialEditing relies on that by inserting
        // at index 1.
        dataList.add(HomeViewRowType.DIAL);

        // The preference is set to true once the user taps the rate-us row, so the row is added
        // only until then. It defaults to false, so the row shows when nothing is stored.
        boolean showRateUsRow = !uiController.getCpm().getBoolean("PREF_RATE_US_ROW_IN_HOME", false);
        if (showRateUsRow) {
            dataList.add(HomeViewRowType.RATE_US);
        }

        // The fetcher answers through onNewsLoaded or onNewsError on this view.
        googleNewsListFetcher = new GoogleNewsListFetcher();
        googleNewsListFetcher.setNewsCallBack(this);
        googleNewsListFetcher.set();

    }

    /**
     * Returns true when the dial view consumed the back press, and in that case also removes any
     * finish-editing rows.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (dialView != null) {
            boolean dialViewBackPressed = dialView.onBackPressed();
            if (dialViewBackPressed) {
                result = true;
                hideFinishDialEditing();
            }
        }
        return result;
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        init();
    }

    public void themeChanged() {
        changeTheme();
    }

    /**
     * Repaints the wrapper and rebinds every row, because the rate-us and finish-editing rows read
     * the theme's item drawable while binding.
     */
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mWrapper.setBackgroundColor(theme.dialViewBackgroundColor);
        if (homeViewAdapter != null) {
            homeViewAdapter.notifyDataSetChanged();
        }
    }

    public class HomeViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each type is tested in turn, and a type that none of them match leaves the holder
            // null.
            BaseViewHolder viewHolder = null;
            if (viewType == HomeViewRowType.DIAL.getType()) {
                // Every dial row wraps the single dialView built in init instead of inflating a
                // new view.
                viewHolder = new ViewHolderDialView(dialView);
            }
            if (viewType == HomeViewRowType.NEWS.getType()) {
                viewHolder = new ViewHolderNewsItem(inflater.inflate(R.layout.view_home_news_item, parent, false));
            }
            if (viewType == HomeViewRowType.BANNER_LIST_AD_FB.getType()) {
                viewHolder = new ViewHolderBannerAdFb(HomeView.this, inflater.inflate(R.layout.view_home_banner_ad_fb, parent, false));
            }
            if (viewType == HomeViewRowType.BANNER_LIST_AD_ADMOB.getType()) {
                viewHolder = new ViewHolderBannerAdAdmob(inflater.inflate(R.layout.view_home_banner_ad_admob, parent, false));
            }
            if (viewType == HomeViewRowType.BIG_LIST_AD_ADMOB.getType()) {
                viewHolder = new ViewHolderBigAdAdmob(inflater.inflate(R.layout.view_home_big_ad_admob, parent, false));
            }
            if (viewType == HomeViewRowType.RATE_US.getType()) {
                viewHolder = new ViewHolderRateUs(inflater.inflate(R.layout.view_home_rate_us_row, parent, false));
            }
            if (viewType == HomeViewRowType.SLIDER.getType()) {
                viewHolder = new ViewHolderSliderNews(new NewsSliderView(uiController));
            }
            if (viewType == HomeViewRowType.SLIDER_FB_AD.getType()) {
                viewHolder = new ViewHolderSliderFbAd(new SliderFbAdView(uiController));
            }
            if (viewType == HomeViewRowType.DIAL_FINISH_EDITING.getType()) {
                viewHolder = new ViewHolderFinishEditing(inflater.inflate(R.layout.view_home_finish_edit, parent, false));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, int position) {
            Object model = dataList.get(holder.getAdapterPosition());
            final int type = holder.getItemViewType();

            if (type == HomeViewRowType.NEWS.getType()) {
                final ViewHolderNewsItem vh = (ViewHolderNewsItem) holder;
                final NewsModel newsModel = (NewsModel) model;
                vh.titleTextView.setText(newsModel.getTitle());
                // An empty image path is turned into null, which Picasso treats as no image and
                // shows the placeholder; Picasso rejects an empty path string.
                Picasso.with(getContext()).load(TextUtils.isEmpty(newsModel.getImage()) ? null : newsModel.getImage()).placeholder(R.drawable.icon_placeholder).into(vh.imageView);
                vh.wrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkOptionPref = uiController.getCpm().getNewTabOption();
                        if ("background".equals(linkOptionPref)) {
                        }
                        if ("foreground".equals(linkOptionPref)) {
                        }

                        // Opens the article link, passing the current tab's incognito flag.
                        uiController.addCloseWhenBackTab(newsModel.getLink(), uiController.getTab().isIncognito(), false, false);
                    }
                });
                // Shows "source - min" only when a source exists. Otherwise the text is cleared,
                // so a recycled holder does not keep the previous item's text.
                if (!TextUtils.isEmpty(newsModel.getSource())) {
                    vh.sourceTextView.setText(newsModel.getSource() + " - " + newsModel.getMin());
                } else {
                    vh.sourceTextView.setText("");
                }
            }
            if (type == HomeViewRowType.RATE_US.getType()) {
                final ViewHolderRateUs vh = (ViewHolderRateUs) holder;
                vh.wrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
                vh.wrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving the flag first keeps init from adding the row again next time.
                        uiController.getCpm().putBoolean("PREF_RATE_US_ROW_IN_HOME", true);
                        Utils.rateApp(getContext());
                        // Looks the row up by value rather than by its bound position, because a
                        // finish-editing row inserted at index 1 shifts it, for example from 1 to
                        // 2. An index of -1 means it is already gone.
                        int indexOfRateUsRow = dataList.indexOf(HomeViewRowType.RATE_US);
                        if (indexOfRateUsRow!=-1) {
                            dataList.remove(indexOfRateUsRow);
                            homeViewAdapter.notifyItemRemoved(indexOfRateUsRow);
                        }
                    }
                });

            }
            if (type == HomeViewRowType.DIAL_FINISH_EDITING.getType()) {
                final ViewHolderFinishEditing vh = (ViewHolderFinishEditing) holder;
                vh.wrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
                vh.wrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops the finish-editing rows, then tells the dial adapter to hide its
                        // remove buttons.
                        hideFinishDialEditing();
                        dialView.mAdapter.hideRemoveButtons();
                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            // every tenth news row is shown as a banner ad
            if (dataList.get(position) instanceof NewsModel && position % 10 != 0) {
                return HomeViewRowType.NEWS.getType();
            }
            // The index counts all rows, not only news. With the dial at 0 and rate-us at 1, the
            // news entry at index 10 gets the Facebook banner type and a ViewHolderBannerAdFb, as
            // does any news entry at 20, 30 and so on.
            if (dataList.get(position) instanceof NewsModel && position % 10 == 0) {
                return HomeViewRowType.BANNER_LIST_AD_FB.getType();
            }
            // Marker rows are matched by enum identity. An entry matching none of the checks
            // yields -1.
            if (dataList.get(position) == HomeViewRowType.DIAL) {
                return HomeViewRowType.DIAL.getType();
            }
            if (dataList.get(position) == HomeViewRowType.BANNER_LIST_AD_FB) {
                return HomeViewRowType.BANNER_LIST_AD_FB.getType();
            }
            if (dataList.get(position) == HomeViewRowType.RATE_US) {
                return HomeViewRowType.RATE_US.getType();
            }
            if (dataList.get(position) == HomeViewRowType.SLIDER) {
                return HomeViewRowType.SLIDER.getType();
            }
            if (dataList.get(position) == HomeViewRowType.SLIDER_FB_AD) {
                return HomeViewRowType.SLIDER_FB_AD.getType();
            }
            if (dataList.get(position) == HomeViewRowType.BANNER_LIST_AD_ADMOB) {
                return HomeViewRowType.BANNER_LIST_AD_ADMOB.getType();
            }
            if (dataList.get(position) == HomeViewRowType.BIG_LIST_AD_ADMOB) {
                return HomeViewRowType.BIG_LIST_AD_ADMOB.getType();
            }
            if (dataList.get(position) == HomeViewRowType.DIAL_FINISH_EDITING) {
                return HomeViewRowType.DIAL_FINISH_EDITING.getType();
            }

            return -1;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Logs the page as finished under about:home each time the view is shown.
        Analytics.logPageFinished(uiController.getActivity(), "about:home");
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    private long lastNewsFetched = 0L;

    /**
     * Only results typed google_news are used. Old news is collected first and then removed in one
     * call, because removing from dataList while iterating it would throw
     * ConcurrentModificationException. Marker rows keep their place and the new news is appended
     * after them, so [DIAL, RATE_US, n1, n2] becomes [DIAL, RATE_US, m1, m2, m3].
     */
    public void onNewsLoaded(String type, ArrayList<NewsModel> news) {
        if ("google_news".equals(type)) {
            ArrayList<Object> newsToDelete = new ArrayList<>();
            for (Object o : dataList) {
                if (o instanceof NewsModel) {
                    newsToDelete.add(o);
                }
            }
            dataList.removeAll(newsToDelete);
            dataList.addAll(news);

            homeViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Errors are ignored, so the list keeps whatever news it last had.
     */
    public void onNewsError(String type) {
    }

    public DialItemsManager getDialViewItemsManager() {
        // Valid only after init, since dialView is created there.
        return dialView.getDialItemsManager();
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void showFinishDialEditing() {
        // Inserts the row right below the dial without checking for an existing one, so each call
        // adds another row; hideFinishDialEditing removes all of them.
        dataList.add(1, HomeViewRowType.DIAL_FINISH_EDITING);
        homeViewAdapter.notifyItemInserted(1);

    }

    public void hideFinishDialEditing() {
        // Collects every finish-editing marker and then removes them. The list is refreshed only
        // if at least one was present.
        ArrayList<Object> finishEditingRows = new ArrayList<>();
        for (Object object : dataList) {
            if (object == HomeViewRowType.DIAL_FINISH_EDITING) {
                finishEditingRows.add(object);
            }
        }
        dataList.removeAll(finishEditingRows);
        if (finishEditingRows.size() > 0) {
            homeViewAdapter.notifyDataSetChanged();
        }
    }

    public void cancelNewsFetch() {
        // The fetcher exists only after init, hence the null check.
        if (googleNewsListFetcher != null) {
            googleNewsListFetcher.cancel();
        }
    }
}
