/*
 * Shows the stored blocked domains in a list that loads LIMIT rows at a time as the user scrolls,
 * with a search box that swaps the list for matching suggestions. dataList is shared by every
 * path: paging appends to it, a search or a cleared search replaces it, unblocking removes from
 * it, and the inner adapter reads straight from it. After each change the adapter is notified, and
 * checkDataLen shows either the list or the placeholder. offset records where the next page starts
 * in storage and is kept in step with paging, search resets and removals.
 */
package dk.jalvotor.browser.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.BlockedSiteItemManager;
import dk.jalvotor.browser.models.BlockedSiteItem;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.EndlessListView;
import dk.jalvotor.browser.ui.widget.generic.GenericListTextView;

import java.util.ArrayList;
import java.util.List;

public class BlockedSitesActivity extends BaseActivity implements
        EndlessListView.ListViewListener, TextWatcher, BackHeaderView.BackClickListener {

    /**
     * Rows asked for per page: the first load passes offset 0, the next offset 20, then 40.
     */
    private static final int LIMIT = 20;
    @BindView(R.id.ListView)
    EndlessListView mListView;
    @BindView(R.id.EditText)
    EditText mSearchEditText;
    @BindView(R.id.NoDataToSee)
    View mNoDataToSee;

    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;

    /**
     * Start of the most recently loaded page; advanced by LIMIT at each end of list and reset to 0
     * when the search box is cleared.
     */
    private int offset = 0;

    private LayoutInflater mInflater;
    /**
     * Backing list read directly by ListAdapter, so each change must be followed by
     * notifyDataSetChanged for the shown rows to match.
     */
    private List<BlockedSiteItem> dataList = new ArrayList<>();
    private ListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_sites);
        // Views must be bound before any listener or adapter is set on them below.
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        mListAdapter = new ListAdapter();
        mListView.setListViewListener(this);
        mListView.setAdapter(mListAdapter);
        mSearchEditText.addTextChangedListener(this);
        mBackHeader.setBackClickListener(this);
        // Runs after the adapter is attached, so the first page's change notification reaches the
        // list.
        initData();
        Analytics.logScreen(this, "blocked_sites");
    }

    /**
     * Appends the page rather than replacing the list, so a caller that wants a fresh first page
     * clears dataList and resets offset first, as onTextChanged does.
     */
    private void initData() {
        dataList.addAll(BlockedSiteItemManager.getBlockedSites(LIMIT, offset));
        mListAdapter.notifyDataSetChanged();
        checkDataLen();
    }

    private void checkDataLen() {
        if (dataList.size() == 0) {
            mNoDataToSee.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoDataToSee.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onEndOfList() {
        // Search results come whole, not in pages.
        if (!TextUtils.isEmpty(mSearchEditText.getText())) return;
        // Example: after the first page offset goes from 0 to 20, and initData appends the page
        // that starts at 20.
        offset += LIMIT;
        Log("onEndOfList offset: " + offset);
        initData();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
        // Clearing the box restores paged browsing from the start; any other text replaces the
        // list with every suggestion for that text, which onEndOfList then leaves unpaged.
        if (TextUtils.isEmpty(text)) {
            // empty
            offset = 0;
            dataList.clear();
            initData();
        } else {
            dataList.clear();
            dataList.addAll(BlockedSiteItemManager.getBlockedSitesSuggestion(text.toString()));
            mListAdapter.notifyDataSetChanged();
            checkDataLen();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    private class ListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public BlockedSiteItem getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the stored item's id.
            return getItem(position).getId();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BlockedSiteItem item = getItem(position);

            RowHolder mRowHolder;

            if (convertView == null) {
                mRowHolder = new RowHolder();
                convertView = mInflater.inflate(R.layout.view_blocked_sites_row,
                        parent, false);

                mRowHolder.mTitleTextView = (GenericListTextView) convertView
                        .findViewById(R.id.TitleTextView);
                convertView.setTag(mRowHolder);
            } else {
                mRowHolder = (RowHolder) convertView.getTag();
            }

            mRowHolder.mTitleTextView.setText(item.getBaseDomain());

            // Set on every bind, not only on inflation, because a recycled row must act on the
            // item now shown in it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    _showDialog(item);
                    return true;
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the row's title view in the row's tag, so recycled rows skip findViewById.
     */
    private static class RowHolder {
        public GenericListTextView mTitleTextView;
    }


    /**
     * Opens a menu with a single entry, at position 0, that unblocks the given item.
     */
    private void _showDialog(final BlockedSiteItem item) {
        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));
        dialog.setListItems(new String[]{
                getString(R.string.action_unblock)
        });

        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // Unblocking drops the domain from the ad blocker, the row from the list
                        // and the stored record, then refreshes the list and the placeholder. The
                        // stored rows after it move up one, and so does offset.
                        AdBlockManager.getInstance().removeUrl(item.getBaseDomain());
                        dataList.remove(item);
                        item.delete();
                        offset--;
                        mListAdapter.notifyDataSetChanged();
                        checkDataLen();
                        break;
                }
            }
        });
        dialog.show();
    }
}
