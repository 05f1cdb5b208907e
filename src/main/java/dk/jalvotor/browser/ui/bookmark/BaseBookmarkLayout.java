/*
 * Shows a full-screen panel that lets the user browse bookmark folders, open or edit bookmarks and
 * delete entries. initChildren loads a folder's children on a background task, sorts them, pushes
 * the folder id onto backStack and refreshes the list. That stack is what onBackPressed pops to
 * climb back to parent folders. The folder and item operation panels are embedded children that
 * this layout configures with a mode, parent and data before showing them. Theme colours are
 * applied at construction and again on each theme change through ThemeController.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/**
 * Subclasses supply hide, which the back and row-click paths call to close the panel.
 */
public abstract class BaseBookmarkLayout extends LinearLayout implements ThemeListener {

    @BindView(R.id.ListView) ListView mListView;
    @BindView(R.id.TextViewFolderName) CustomTextView mTextViewFolderName;
    @BindView(R.id.ShowAddFolderLayout) CustomTextView mAddFolderButton;
    @BindView(R.id.Wrapper) RelativeLayout mWrapper;
    @BindView(R.id.TopWrapper) LinearLayout mTopWrapper;
    @BindView(R.id.BackButton) ImageView mBackButton;
    @BindView(R.id.NoDataTextView) CustomTextView mNoDataTextView;
    @BindView(R.id.BookmarkFolderOperationsLayout) BookmarkFolderOperationsLayout mBookmarkFolderOperationsLayout;
    @BindView(R.id.BookmarkItemOperationsLayout) BookmarkItemOperationsLayout mBookmarkItemOperationsLayout;
    @BindView(R.id.BottomWrapper) LinearLayout mBottomWrapper;
    @BindView(R.id.DeleteAlImageView) ImageView mDeleteAlImageView;

    private ListAdapter listAdapter;
    /**
     * The id of the folder whose children are shown, passed to the operation panels as the parent
     * for new or edited entries.
     */
    private long currentParent;
    /**
     * Replaced wholesale by each completed load. ListAdapter reads it directly, so it must change
     * only on the UI thread and be followed by notifyDataSetChanged.
     */
    private List<BookmarkItem> dataList = new ArrayList<>();
    /**
     * The latest load. initChildren cancels it before starting another, so a stale result from an
     * earlier folder should not overwrite a newer one.
     */
    private AsyncTask<Void, Void, List<BookmarkItem>> dataListFetchTask;
    /**
     * Ids of the visited folders, with the folder currently shown on top. Each load pushes its own
     * id.
     */
    public Stack<Long> backStack = new Stack<>();
    /**
     * This must be set through setUiController before show, row clicks or long clicks, which all
     * dereference it.
     */
    protected UIController uiController;

    public BaseBookmarkLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseBookmarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBookmarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract void hide();

    private void init(Context context) {
        // Inflating into this makes the layout's views children of this view, so ButterKnife can
        // find them in wrapper.
        View wrapper = inflate(context, R.layout.view_bookmark_layout, this);
        ButterKnife.bind(this, wrapper);
        // Registering makes themeChanged run on later theme switches, and the changeTheme call
        // that follows applies the current theme now.
        ThemeController.getInstance().register(this);
        changeTheme();
        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);
        // Swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The panels get a reference back to this layout, presumably so they can reach it after
        // saving or closing.
        mBookmarkFolderOperationsLayout.setParentBaseBookmarkLayout(this);
        mBookmarkItemOperationsLayout.setParentBaseBookmarkLayout(this);
    }

    public void initChildren(final long parent) {
        // cancel(true) only requests cancellation, but AsyncTask then skips onPostExecute, so a
        // cancelled load never updates the list or the stack.
        if (dataListFetchTask != null && dataListFetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataListFetchTask.cancel(true);
        }
        dataListFetchTask = new AsyncTask<Void, Void, List<BookmarkItem>>() {

            @Override
            protected List<BookmarkItem> doInBackground(Void... params) {
                // Runs off the UI thread, so it touches only the database and the captured parent
                // id, not the views.
                return BookmarkManager.getInstance().getBookmarksByParent(parent);
            }

            @Override
            protected void onPostExecute(List<BookmarkItem> bookmarkItems) {
                super.onPostExecute(bookmarkItems);
                Log("size: " + bookmarkItems.size());
                // The list is swapped, sorted and only then announced to the adapter, so the
                // ListView never draws an unsorted list.
                dataList = bookmarkItems;
                sort();
                listAdapter.notifyDataSetChanged();
                // The id is pushed on every load, including when onBackPressed reloads a folder it
                // just popped. This keeps the folder on screen on top of the stack.
                backStack.push(parent);
                // If no record has this id, the title and currentParent keep the values from the
                // previous folder.
                BookmarkItem parentItem = BookmarkItem.findById(BookmarkItem.class, parent);
                if (parentItem != null) {
                    mTextViewFolderName.setText(parentItem.getName());
                    currentParent = parent;
                }
                if(dataList.size() == 0) {
                    mNoDataTextView.setVisibility(VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(GONE);
                }
            }
        }.execute();
    }

    // Folders first, then by creation time
    private void sort() {
        // The order within each group is ascending by creation time, so the oldest entry comes
        // first. For example, folder A created at 200, item B at 100 and folder C at 50 sort as C,
        // A, B.
        Collections.sort(dataList, new Comparator<BookmarkItem>() {
            @Override
            public int compare(BookmarkItem bookmarkItem, BookmarkItem other) {
                if(bookmarkItem.isFolder() && !other.isFolder()) {
                    return -1;
                } else if(!bookmarkItem.isFolder() && other.isFolder()) {
                    return 1;
                } else {
                    return Long.compare(bookmarkItem.getCreatedAt().getTime(), other.getCreatedAt().getTime());
                }
            }
        });
    }

    private void Log(String message) {
        android.util.Log.d(getClass().getSimpleName(), message);
    }

    private static class RowHolder {
        public BookmarkLayoutItem bookmarkLayoutItem;
    }

    /**
     * This always opens at folder id 1, the root used by show, update, delete-all and addBookmark.
     */
    public BaseBookmarkLayout show() {
        initChildren(1L);
        setVisibility(VISIBLE);
        Analytics.logScreen(uiController.getActivity(), "bookmarks");
        return this;
    }

    @OnClick(R.id.BackButton)
    public void onBackButtonClick(ImageView v) {
        onBackPressed();
    }

    @OnClick(R.id.TextViewFolderName)
    public void onTextViewFolderName(TextView v) {
        onBackPressed();
    }

    /**
     * Confirming wipes every bookmark, empties the list and the stack, and reloads the root. The
     * reload pushes 1 again, so the stack holds only the root.
     */
    @OnClick(R.id.DeleteAlImageView)
    public void onDeleteAllClick(View v) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.delete_all));
        dialog.setYesButtonText(getContext().getString(R.string.yes));
        dialog.setNoButtonText(getContext().getString(R.string.no));
        dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if(buttonType == CustomDialog.ButtonType.POSITIVE) {
                    BookmarkManager.getInstance().deleteAll();
                    dataList.clear();
                    backStack.clear();
                    listAdapter.notifyDataSetChanged();
                    initChildren(1L);
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.ShowAddFolderLayout)
    public void onShowAddFolderLayoutClick(TextView v) {
        // The new folder is created under the folder currently shown.
        mBookmarkFolderOperationsLayout.setCurrentParent(currentParent);
        mBookmarkFolderOperationsLayout.setAlterMode(AlterMode.ADD_FOLDER);
        mBookmarkFolderOperationsLayout.show();
    }

    /**
     * Back closes the innermost open thing first: the item panel, then the folder panel, then one
     * folder level, and then the whole panel. It returns false only when nothing was visible, so
     * the caller can handle the key itself.
     */
    public boolean onBackPressed() {
        if(mBookmarkItemOperationsLayout.isShown()) {
            mBookmarkItemOperationsLayout.hide();
            return true;
        } else if (mBookmarkFolderOperationsLayout.isShown()) {
            mBookmarkFolderOperationsLayout.hide();
            return true;
        } else if (backStack.size() > 0) {
            // With the stack at [1, 7, 9] it pops 9 and 7, then reloads 7, which pushes 7 again to
            // give [1, 7]. With the stack at [1], the second pop throws and the panel hides.
            long lastParent;
            try {
                // Drop the current folder, then take the previous one
                backStack.pop();
                lastParent = backStack.pop();
            } catch (EmptyStackException e) {
                hide();
                return true;
            }
            initChildren(lastParent);
            return true;
        } else if (isShown()) {
            hide();
            return true;
        }
        return false;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mTopWrapper.setBackgroundColor(theme.topBarBackgroundColor);
        mBottomWrapper.setBackgroundColor(theme.topBarBackgroundColor);
        mTextViewFolderName.setTextColor(theme.topBarTextColor);
        mAddFolderButton.setTextColor(theme.topBarTextColor);
        mBackButton.setColorFilter(theme.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mDeleteAlImageView.setColorFilter(theme.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mWrapper.setBackgroundColor(theme.genericActivityBgColor);
    }

    /**
     * This reloads from the root, so it pushes 1 onto whatever the stack already holds.
     */
    public void update() {
        initChildren(1L);
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public BookmarkItem getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return dataList.get(i).getId();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final BookmarkItem item = getItem(pos);
            RowHolder rowHolder;
            // Android reuses rows that scroll off screen, so the holder is created once per row
            // view and the data is rebound on every call.
            if (convertView == null) {
                convertView = new BookmarkLayoutItem(getContext());
                rowHolder = new RowHolder();
                rowHolder.bookmarkLayoutItem = (BookmarkLayoutItem) convertView;
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }
            rowHolder.bookmarkLayoutItem.setData(item);
            // The listeners are set again on each bind because a recycled row may now show a
            // different item, and the listeners capture item.
            rowHolder.bookmarkLayoutItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a folder descends into it and pushes its id. Tapping a bookmark
                    // opens its URL and closes the panel.
                    if (item.isFolder()) {
                        initChildren(item.getId());
                    } else {
                        uiController.loadUrl(item.getUrl(), true);
                        hide();
                    }
                }
            });
            rowHolder.bookmarkLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClick(item);
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * The menu positions differ by item type. For a folder, 0 is delete and 1 is edit. For a
     * bookmark, 0 opens it in the current tab, 1 opens it in a background tab, 2 is edit and 3 is
     * delete.
     */
    private void onItemLongClick(final BookmarkItem item) {
        CustomListDialog dialog = new CustomListDialog(getContext());
        dialog.setTitle(uiController.getString(R.string.menu));
        if(item.isFolder()) {
            dialog.setListItems(new String[] {uiController.getString(R.string.action_delete),
                uiController.getString(R.string.action_edit)});
        } else {
            dialog.setListItems(new String[] {uiController.getString(R.string.action_cur_tab),
                uiController.getString(R.string.action_bg_tab),
                uiController.getString(R.string.action_edit),
                uiController.getString(R.string.action_delete)});
        }
        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String s, int pos) {
                if(item.isFolder()) {
                    if (pos == 0) {
                        item.delete();
                        // After a delete the stack is reset and the deleted item's parent is
                        // reloaded, leaving that parent as the only entry. The next back press
                        // then hides the panel instead of climbing further.
                        backStack.clear();
                        initChildren(item.getParent());
                    }
                    if (pos == 1) {
                        mBookmarkFolderOperationsLayout.setEditingBookmarkData(item);
                        mBookmarkFolderOperationsLayout.setCurrentParent(currentParent);
                        mBookmarkFolderOperationsLayout.setAlterMode(AlterMode.EDIT_FOLDER);
                        mBookmarkFolderOperationsLayout.show();
                    }
                } else {
                    if (pos == 0) {
                        uiController.loadUrl(item.getUrl(), true);
                        hide();
                    }
                    if (pos == 1) {
                        // The panel stays open here, unlike option 0, so the user keeps browsing
                        // while the page opens in another tab.
                        uiController.addCloseWhenBackTab(item.getUrl(), false, true, false);
                    }
                    if (pos == 2) {
                        mBookmarkItemOperationsLayout.setEditingBookmarkData(item);
                        mBookmarkItemOperationsLayout.setCurrentParent(currentParent);
                        mBookmarkItemOperationsLayout.setAlterMode(AlterMode.EDIT_ITEM);
                        mBookmarkItemOperationsLayout.show();
                    }
                    if (pos == 3) {
                        item.delete();
                        backStack.clear();
                        initChildren(item.getParent());
                    }
                }
            }
        });
        dialog.show();
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * show first loads the root, then the item panel is filled from the tab's title, URL to load
     * and current page icon, and opened in add mode under the root.
     */
    public void addBookmark(Tab tab) {
        show();
        mBookmarkItemOperationsLayout.setCurrentParent(1L);
        mBookmarkItemOperationsLayout.setAlterMode(AlterMode.ADD_ITEM);
        mBookmarkItemOperationsLayout.setNewBookmarkData(tab.getTitle(), tab.getUrlToLoad(), tab.getWebView().getFavicon());
        mBookmarkItemOperationsLayout.setTab(tab);
        mBookmarkItemOperationsLayout.show();
    }
}
