/*
 * Shows the suggestion dropdown under the URL bar as a themed ListView over one shared items list,
 * which is filled by three asynchronous sources: history matches, Google suggestions and home
 * items. query and show empty the list or start the lookups. Each listener callback appends its
 * batch, re-sorts the whole list and notifies the adapter, so rows appear in stages. The adapter
 * reads items directly and recycles row views through RowHolder, painting them with colours cached
 * by changeTheme. setUiController must be called before results arrive, because the search
 * callbacks read the URL bar through it and row clicks load pages through it.
 */
package dk.jalvotor.browser.ui.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.models.HistoryItem;
import dk.jalvotor.browser.tasks.suggestion.ggl.SuggestionGoogleTask;
import dk.jalvotor.browser.tasks.suggestion.ggl.SuggestionGoogleTaskListener;
import dk.jalvotor.browser.tasks.suggestion.history.SuggestionHistoryTask;
import dk.jalvotor.browser.tasks.suggestion.history.SuggestionHistoryTaskListener;
import dk.jalvotor.browser.tasks.suggestion.home.SuggestionHomeItemsTask;
import dk.jalvotor.browser.tasks.suggestion.home.SuggestionHomeItemsTaskListener;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuggestionList extends LinearLayout implements SuggestionHistoryTaskListener, SuggestionGoogleTaskListener, SuggestionHomeItemsTaskListener, ThemeListener{
    @BindView(R.id.ListView) ListView mListView;
    @BindView(R.id.SuggestionListBackground) LinearLayout mSuggestionListBackground;

    private SuggestionHistoryTask suggestionHistoryTask;
    private SuggestionGoogleTask suggestionGoogleTask;

    private LayoutInflater mInflater;
    private ListAdapter listAdapter;

    private UIController uiController;
    /**
     * Single backing list for the adapter; query, clear and addItems mutate it in place and never
     * replace it, so the adapter always sees the same instance.
     */
    private ArrayList<HistoryItem> items;

    /**
     * Cached by changeTheme so getView can colour each row without asking ThemeController.
     */
    private int suggestionListBackgroundColor;
    private int suggestionListTitleColor;
    private int suggestionListUrlColor;

    public SuggestionList(Context context) {
        super(context);
        init(context);
    }

    public SuggestionList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuggestionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflation and binding must come first, because changeTheme and the adapter setup below
        // dereference mSuggestionListBackground and mListView.
        View wrapper = inflate(context, R.layout.view_suggestion_list, this);
        ButterKnife.bind(this, wrapper);
        mInflater = LayoutInflater.from(getContext());

        this.suggestionHistoryTask = new SuggestionHistoryTask(this);
        this.suggestionGoogleTask = new SuggestionGoogleTask(this);
        this.items = new ArrayList<>();

        // Registers for later theme changes, then applies the current theme at once.
        ThemeController.getInstance().register(this);
        changeTheme();

        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);
    }


    /**
     * The adapter is notified at once, so old rows disappear before the new ones arrive
     * asynchronously. Empty text loads the home items; non-empty text starts both searches, and
     * each appends its own results when they arrive.
     */
    public void query(String txt){
        Log("query in suggestion list: "+txt);
        items.clear();
        listAdapter.notifyDataSetChanged();
        if(TextUtils.isEmpty(txt)){
            loadHomeItems();
        } else {
            suggestionHistoryTask.query(txt);
            suggestionGoogleTask.query(uiController, txt);
        }
    }

    private void loadHomeItems() {
        new SuggestionHomeItemsTask(this).query();
    }

    /**
     * Stops only the history and Google lookups; the home-items task created in loadHomeItems is
     * not kept, so it cannot be cancelled here.
     */
    public void cancel(){
        suggestionHistoryTask.cancel();
        suggestionGoogleTask.cancel();
    }

    public void clear(){
        cancel();
        items.clear();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * isShown is false when this view or any ancestor is not visible, so an already hidden list
     * skips the clear and keeps its items.
     */
    public void hide() {
        if(isShown()) {
            clear();
            setVisibility(GONE);
        }
    }

    /**
     * Items are not cleared first, so the home items are appended to whatever rows are already
     * present and sorted together with them.
     */
    public void show() {
        setVisibility(VISIBLE);
        loadHomeItems();
    }

    private void Log(String message){
        Log.d(getClass().getSimpleName(), message);
    }


    @Override
    public void onHistorySuggestionsLoaded(List<HistoryItem> suggestionList) {
        Log("onHistorySuggestionsLoaded: "+suggestionList);
        // Drops results that arrive once the URL bar is empty, so a late search does not mix into
        // the home-item list; results for stale non-empty text are still added.
        if(!TextUtils.isEmpty(uiController.topBar.getUrlBar().mUrlEditText.getText().toString())) {
            addItems(suggestionList);
        }
    }

    @Override
    public void onGoogleSuggestionsLoaded(ArrayList<HistoryItem> suggestionList) {
        Log("onGoogleSuggestionsLoaded: "+suggestionList);
        if(!TextUtils.isEmpty(uiController.topBar.getUrlBar().mUrlEditText.getText().toString())) {
            addItems(suggestionList);
        }
    }

    @Override
    public void onHomeItemSuggestionsLoaded(List<HistoryItem> suggestionList) {
        Log("onGoogleSuggestionsLoaded: "+suggestionList);
        addItems(suggestionList);
    }

    /**
     * Every batch re-sorts the whole list, so rows from an earlier batch can move when a later
     * batch lands.
     */
    private void addItems(List<HistoryItem> suggestionList) {
        items.addAll(suggestionList);
        sort();
        listAdapter.notifyDataSetChanged();
    }

    // History items come before suggestions; suggestions are ordered by title
    private void sort() {
        Collections.sort(items, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem item, HistoryItem other) {
                // Example: [suggestion "b", history H1, suggestion "a", history H2] sorts to [H1,
                // H2, "a", "b"]. History pairs compare as 0 and Collections.sort is stable, so
                // history rows keep their arrival order.
                return item.getType() == HistoryItem.SUGGESTION && other.getType() == HistoryItem.HISTORY ? 1 :
                       item.getType() == HistoryItem.HISTORY && other.getType() == HistoryItem.SUGGESTION ? -1 :
                       item.getType() == HistoryItem.SUGGESTION && other.getType() == HistoryItem.SUGGESTION ? item.getTitle().compareTo(other.getTitle()) : 0;
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row needs no findViewById calls.
     */
    private static class RowHolder {
        ImageView mFaviconImageView;
        CustomTextView mTitleTextViewTitle;
        CustomTextView mTitleTextViewUrl;
        LinearLayout mWrapper;
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public HistoryItem getItem(int position) {
            // Returns null only when the list is empty; otherwise position must lie within items.
            return items.size() == 0 ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            RowHolder rowHolder;

            // A null convertView means no row is available for reuse, so a new one is inflated and
            // gets its holder; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_suggestion_list_item, viewGroup, false);
                rowHolder = new RowHolder();
                rowHolder.mFaviconImageView = (ImageView) convertView.findViewById(R.id.IconImageView);
                rowHolder.mTitleTextViewTitle = (CustomTextView) convertView.findViewById(R.id.TextViewTitle);
                rowHolder.mTitleTextViewUrl = (CustomTextView) convertView.findViewById(R.id.TextViewUrl);
                rowHolder.mWrapper = (LinearLayout)convertView.findViewById(R.id.Wrapper);

                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            // Colours and texts are set on every call because a recycled row may still show
            // another item or an older theme.
            rowHolder.mTitleTextViewTitle.setTextColor(suggestionListTitleColor);
            rowHolder.mTitleTextViewUrl.setTextColor(suggestionListUrlColor);
            rowHolder.mTitleTextViewTitle.setText(getItem(position).getTitle());
            // Each type sets both the URL text and the icon, overwriting what a recycled row of
            // the other type showed. A history favicon for which Utils.getBitmap returns null
            // falls back to the globe icon.
            if(getItem(position).getType()==HistoryItem.HISTORY) {
                rowHolder.mTitleTextViewUrl.setText(getItem(position).getUrl());
                HistoryItem item = getItem(position);
                Bitmap bitmap = Utils.getBitmap(item.getFavicon());
                if(bitmap!=null) {
                    rowHolder.mFaviconImageView.setImageBitmap(bitmap);
                } else {
                    rowHolder.mFaviconImageView.setImageResource(R.drawable.icon_world_2);
                }
            }
            if(getItem(position).getType()==HistoryItem.SUGGESTION) {
                rowHolder.mTitleTextViewUrl.setText("");
                rowHolder.mFaviconImageView.setImageResource(R.drawable.icon_search);
            }

            // The listener captures position and looks the item up only when clicked, so it loads
            // whatever sits at that position in items at click time.
            rowHolder.mWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(uiController!=null) {
                        if(getItem(position)!=null) {
                            uiController.loadUrl(getItem(position).getUrl(), true);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Copies the three row colours into fields and paints the background at once; rows pick up
        // the new colours the next time getView runs for them.
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        suggestionListBackgroundColor = theme.suggestionListBackgroundColor;
        suggestionListTitleColor = theme.suggestionListTitleColor;
        suggestionListUrlColor = theme.suggestionListUrlColor;
        mSuggestionListBackground.setBackgroundColor(suggestionListBackgroundColor);
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }
}
