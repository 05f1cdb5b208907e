/*
 * Shows browsing history as a list filled in pages of 15 rows from HistoryManager on a background
 * AsyncTask; each page is added to dataList when the list end is reached. Typing in the search box
 * swaps the list for HistoryManager suggestions loaded during the text change, and clearing the
 * box restarts paging from offset 0. A tap on a row opens its URL through uiController and hides
 * the layout; a long press offers delete. A header image deletes all history after confirmation.
 * Subclasses define hide. show logs the screen with uiController's activity, so setUiController
 * must come first.
 */
package dk.jalvotor.browser.ui.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.models.HistoryItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.EndlessListView;
import dk.jalvotor.browser.ui.widget.generic.GenericListTextView;
import dk.jalvotor.browser.ui.widget.generic.GenericListWeakTextView;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * It registers with ThemeController during init and recolors itself through themeChanged.
 */
public abstract class BaseHistoryLayout extends LinearLayout
        implements EndlessListView.ListViewListener, TextWatcher, BackHeaderView.BackClickListener, ThemeListener {

    /**
     * Page size: each fetch asks for this many rows, and offset moves forward by this much per
     * end-of-list event.
     */
    private static final int LIMIT = 15;

    private LayoutInflater mInflater;

    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;

    @BindView(R.id.ListView)
    EndlessListView mListView;

    public ListAdapter mListAdapter;

    @BindView(R.id.EditText)
    EditText mSearchEditText;

    @BindView(R.id.NoDataToSee)
    View mNoDataToSee;

    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;

    @BindView(R.id.BottomWrapper)
    LinearLayout mBottomWrapper;

    @BindView(R.id.DeleteAlImageView)
    ImageView mDeleteAlImageView;

    /**
     * The offset passed with LIMIT to the next page fetch. For example, after two end-of-list
     * events it is 30, so the fetch asks for 15 rows at offset 30.
     */
    private int offset = 0;
    public UIController uiController;
    protected List<HistoryItem> dataList = new ArrayList<>();

    public BaseHistoryLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must come first, because the listener, adapter and theme calls that follow all use
     * bound fields.
     */
    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_history_layout, this);
        ButterKnife.bind(this,wrapper);
        mInflater = LayoutInflater.from(context);
        mListAdapter = new ListAdapter();
        mListView.setListViewListener(this);
        mListView.setAdapter(mListAdapter);
        mSearchEditText.addTextChangedListener(this);
        mBackHeader.setBackClickListener(this);
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    /**
     * Only one page fetch is tracked; starting a new one cancels the previous one if it has not
     * finished.
     */
    private AsyncTask<Void,Void,List<HistoryItem>> dataListFetchTask;

    private void initData() {
        // A task cancelled by AsyncTask gets onCancelled instead of onPostExecute, so a stale page
        // is never appended after a reset or a new search.
        if( dataListFetchTask != null && dataListFetchTask.getStatus() != AsyncTask.Status.FINISHED ) {
            dataListFetchTask.cancel(true);
        }

        dataListFetchTask = new AsyncTask<Void,Void,List<HistoryItem>>() {
            @Override
            protected List<HistoryItem> doInBackground(Void... voids) {
                // offset is read when doInBackground runs, not when the task is created.
                return HistoryManager.getInstance().getHistoryForHistoryActivity(LIMIT,offset);
            }

            @Override
            protected void onPostExecute(List<HistoryItem> historyItems) {
                super.onPostExecute(historyItems);
                // Pages build up in dataList, so any caller that restarts paging must clear
                // dataList first, as reset and onTextChanged do.
                dataList.addAll(historyItems);
                mListAdapter.notifyDataSetChanged();
                checkDataLen();
            }
        };

        dataListFetchTask.execute();
    }

    private void checkDataLen() {
        // An empty list shows the "no data" view in place of the list; otherwise the list is
        // shown.
        if( dataList.size() == 0 ) {
            mNoDataToSee.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        }
        else {
            mNoDataToSee.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        hide();
    }

    @Override
    public void onEndOfList() {
        // Search results are not paged; only the full list loads its next page.
        if( !TextUtils.isEmpty(mSearchEditText.getText()) ) return;
        // For example, the first page loads at offset 0, and the first end-of-list event loads the
        // next 15 rows at offset 15.
        offset += LIMIT;
        initData();
    }

    public abstract void hide();

    public void show() {
        // Clearing the text can fire onTextChanged, which starts its own fetch; the initData below
        // cancels that fetch if it is still running, so only one first page is added.
        mSearchEditText.setText("");
        reset();
        initData();
        setVisibility(VISIBLE);
        Analytics.logScreen(this.uiController.getActivity(),"history");
    }

    @OnClick(R.id.DeleteAlImageView)
    public void onDeleteAllClick(View v) {
        CustomDialog customDialog = new CustomDialog(getContext());

        customDialog.setTitle(getContext().getString(R.string.delete_all));
        customDialog.setYesButtonText(getContext().getString(R.string.yes));
        customDialog.setNoButtonText(getContext().getString(R.string.no));
        customDialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                // Only the positive button deletes; any other choice leaves the history as it is.
                if( buttonType == CustomDialog.ButtonType.POSITIVE ) {
                    HistoryManager.deleteAll();
                    reset();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });

        customDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restarts paging from the first page, while any other text shows search
        // results in place of the paged list.
        if( TextUtils.isEmpty(s) ) {
            offset = 0;
            dataList.clear();
            initData();
        }
        else {
            // The running page fetch is cancelled so it cannot append its rows to the search
            // results; the suggestions themselves are loaded in this call.
            if( dataListFetchTask != null ) dataListFetchTask.cancel(true);
            dataList.clear();
            dataList.addAll(HistoryManager.getInstance().getHistorySuggestion(s.toString()));
            mListAdapter.notifyDataSetChanged();
            checkDataLen();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * Returns true only when the layout was visible and has now been hidden, so the caller knows
     * the back press was used up.
     */
    public boolean onBackPressed() {
        boolean handled = false;

        if( this.isShown() ) {
            hide();
            handled = true;
        }

        return handled;
    }

    /**
     * If the search box held text, setText("") fires onTextChanged, which clears the list again
     * and starts a fetch of the first page.
     */
    public void reset() {
        offset = 0;
        dataList.clear();
        mSearchEditText.setText("");
    }


    /**
     * Row views are looked up once per inflated row and cached in the row's tag.
     */
    private static class RowHolder {
        public GenericListTextView mTitleTextView;
        public GenericListWeakTextView mUrlTextView;
        public GenericListWeakTextView mDateTextView;
        public ImageView mIconImageView;
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HistoryItem getItem(int position) {
            // Out-of-range positions give null instead of throwing, and getItemId then reports 0.
            return (dataList.size() == 0 || position >= dataList.size()) ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            HistoryItem item = getItem(position);
            return (item == null) ? 0 : item.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final HistoryItem item = getItem(position);

            final RowHolder rowHolder;

            // A null convertView means a new row to inflate; otherwise the recycled row's cached
            // holder is reused.
            if( convertView == null ) {

                rowHolder = new RowHolder();

                convertView = mInflater.inflate(R.layout.view_history_row,parent,false);

                rowHolder.mTitleTextView = (GenericListTextView)convertView.findViewById(R.id.TitleTextView);
                rowHolder.mUrlTextView = (GenericListWeakTextView)convertView.findViewById(R.id.UrlTextView);
                rowHolder.mDateTextView = (GenericListWeakTextView)convertView.findViewById(R.id.DateTextView);
                rowHolder.mIconImageView = (ImageView)convertView.findViewById(R.id.IconImageView);

                convertView.setTag(rowHolder);
            }
            else {
                rowHolder = (RowHolder)convertView.getTag();
            }

            if( item != null ) {
                rowHolder.mTitleTextView.setText(item.getTitle());
                rowHolder.mUrlTextView.setText(item.getUrl());
                // The date uses a fixed 24-hour year-month-day pattern, not the device locale's
                // format.
                rowHolder.mDateTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss",item.getDate()).toString());

                // If the favicon cannot be turned into a bitmap, the generic globe icon is shown.
                Bitmap bitmap = Utils.getBitmap(item.getFavicon());

                if( bitmap != null ) {
                    rowHolder.mIconImageView.setImageBitmap(bitmap);
                }
                else {
                    rowHolder.mIconImageView.setImageResource(R.drawable.icon_world_2);
                }

                // Both listeners are set again on every bind, so a recycled row acts on the item
                // it now shows.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiController.loadUrl(item.getUrl(),true);
                        hide();
                    }
                });

                convertView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        _showDialog(item);
                        return true;
                    }
                });
            }

            return convertView;
        }
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        // SRC_ATOP tints only the icon's opaque pixels, so the delete icon takes the theme's text
        // color and keeps its shape.
        mBottomWrapper.setBackgroundColor(theme.topBarBackgroundColor);
        mDeleteAlImageView.setColorFilter(theme.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * The dialog offers a single action, delete, at position 0.
     */
    private void _showDialog(final HistoryItem item) {

        final CustomListDialog customListDialog = new CustomListDialog(getContext());

        customListDialog.setTitle(getContext().getString(R.string.menu));
        customListDialog.setListItems(new String[]{getContext().getString(R.string.action_delete)});

        customListDialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                if( position == 0 ) {
                    // The row is removed from the shown list first, and then item.delete() removes
                    // the stored entry.
                    dataList.remove(item);
                    item.delete();
                    // The stored rows after it move up one, so the next page starts one earlier.
                    offset--;
                    mListAdapter.notifyDataSetChanged();
                    checkDataLen();
                }
            }
        });

        customListDialog.show();
    }
}
