/*
 * Lists saved pages LIMIT rows at a time, with a search box, deletion and opening of a page.
 * initData appends the next page from SavedPageManager at the current offset, and EndlessListView
 * calls onEndOfList to advance the offset and append more. Typing replaces the list with
 * SavedPageManager suggestions, and clearing the text returns to the first page. A long press
 * offers Delete, while a tap broadcasts the page's file URL and closes the activity. After every
 * change to the list, checkDataLen swaps between the list and the empty-state view.
 */
package dk.jalvotor.browser.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.sp.SavedPageManager;
import dk.jalvotor.browser.models.SavedPageItem;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.EndlessListView;
import dk.jalvotor.browser.ui.widget.generic.GenericListTextView;
import dk.jalvotor.browser.ui.widget.generic.GenericListWeakTextView;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SavedPagesActivity extends BaseActivity implements EndlessListView.ListViewListener, TextWatcher, BackHeaderView.BackClickListener {
    /**
     * Number of rows requested from SavedPageManager per page.
     */
    private static final int LIMIT = 20;
    private LayoutInflater mInflater;
    @BindView(R.id.ListView)
    EndlessListView mListView;
    @BindView(R.id.EditText)
    EditText mSearchEditText;
    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;
    @BindView(R.id.NoDataToSee)
    View mNoDataToSee;
    private ListAdapter mListAdapter;
    /**
     * Grows by LIMIT per loaded page (0, 20, 40…) and drops by one per deleted row, is passed to
     * the manager together with LIMIT, and is reset to 0 when the search text is cleared.
     */
    private int offset = 0;
    /**
     * Rows shown by ListAdapter; every change to this list is followed by notifyDataSetChanged.
     */
    private List<SavedPageItem> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_pages);
        // Fills the @BindView fields through the generated binder. They are null before this call,
        // so it must come before the listener setup below.
        ButterKnife.bind(this);

        mInflater = LayoutInflater.from(this);

        mListAdapter = new ListAdapter();
        mListView.setListViewListener(this);

        mListView.setAdapter(mListAdapter);
        mSearchEditText.addTextChangedListener(this);

        mBackHeader.setBackClickListener(this);

        // Loads the first page, since offset is still 0 here.
        initData();

        Analytics.logScreen(this, "saved_pages");
    }

    private void initData() {

        // Appends rather than replaces, so a caller that needs a fresh list clears dataList first,
        // as onTextChanged does.
        dataList.addAll(SavedPageManager.getSavedPagesForSavedPagesActivity(LIMIT, offset));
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
        offset += LIMIT;

        Log("onEndOfList offset: " + offset);

        initData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // An empty box returns to paged browsing from the first page. The list is cleared first
        // because initData appends.
        if (TextUtils.isEmpty(text)) {
            offset = 0;
            dataList.clear();
            initData();
        } else {
            // Suggestions replace the whole list. offset is left as it was and is reset only when
            // the text is cleared.
            dataList.clear();
            dataList.addAll(SavedPageManager.getSavedPageSuggestion(text.toString()));
            mListAdapter.notifyDataSetChanged();
            checkDataLen();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated and not each time it is recycled.
     */
    private static class RowHolder {
        public GenericListTextView mTitleTextView;
        public GenericListWeakTextView mUrlTextView;
        public GenericListWeakTextView mDateTextView;
        public ImageView mIconImageView;
    }

    private void _showDialog(final SavedPageItem item) {

        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));
        dialog.setListItems(new String[]{getString(R.string.action_delete)});
        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {

                // Position 0 is the only entry, Delete. The row leaves the in-memory list and the
                // stored item is deleted; the stored rows after it move up one, and so does offset.
                if (position == 0) {
                    dataList.remove(item);
                    item.delete();
                    offset--;

                    mListAdapter.notifyDataSetChanged();

                    checkDataLen();
                }
            }
        });

        dialog.show();

    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public SavedPageItem getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the stored item's own id rather than the list position.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RowHolder rowHolder;
            final SavedPageItem item = getItem(position);

            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built; otherwise the holder is read back from the tag.
            if (convertView == null) {
                rowHolder = new RowHolder();
                convertView = mInflater.inflate(R.layout.view_saved_page_row, parent, false);
                rowHolder.mTitleTextView = (GenericListTextView) convertView.findViewById(R.id.TitleTextView);
                rowHolder.mUrlTextView = (GenericListWeakTextView) convertView.findViewById(R.id.UrlTextView);
                rowHolder.mDateTextView = (GenericListWeakTextView) convertView.findViewById(R.id.DateTextView);
                rowHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.IconImageView);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            rowHolder.mTitleTextView.setText(item.getTitle());
            rowHolder.mUrlTextView.setText(item.getUrl());
            rowHolder.mUrlTextView.setText(item.getUrl());
            // Formats the creation time as year-month-day plus 24-hour time to the second.
            rowHolder.mDateTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", item.getCreatedAt()).toString());

            // When the stored bitmap data yields no Bitmap, the row falls back to the default
            // drawable.
            final Bitmap bitmap = Utils.getBitmap(item.getBitmap());
            if (bitmap != null) {
                rowHolder.mIconImageView.setImageBitmap(bitmap);
            } else {
                rowHolder.mIconImageView.setImageResource(R.drawable.icon_world_2);
            }

            // The listeners are set on every bind, not only on inflate, so a recycled row acts on
            // the item it now shows rather than the one it was created for.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    _showDialog(item);
                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("dk.jalvotor.browser.intent.LOAD_URL");
                    intent.putExtra("url", "file:///" + item.getPath());
                    sendBroadcast(intent);

                    finish();
                }
            });

            return convertView;
        }
    }
}
