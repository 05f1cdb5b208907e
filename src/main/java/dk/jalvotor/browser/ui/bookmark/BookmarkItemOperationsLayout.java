/*
 * Form for adding a bookmark for a tab's page or editing an existing bookmark. The host sets the
 * parent layout, the current parent and the tab. It also supplies either new bookmark data (title,
 * URL, favicon) or the item to edit, then calls setAlterMode and show. The location field is
 * changed only through a BookmarkFolderChooser. The button adds through BookmarkManager or saves
 * onto the stored record, then hides the form and rebuilds the parent layout from folder 1. Adding
 * also marks the tab as bookmarked with the new id and refreshes the URL bar menu and the main
 * menu.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.top.CustomEditText;
import dk.jalvotor.browser.ui.widget.CustomButton;

public class BookmarkItemOperationsLayout extends LinearLayout {

    /**
     * Id of the folder a save writes to. It starts at 1 and is reset by setCurrentParent or
     * replaced by the chooser.
     */
    private long chosenParent = 1;
    @BindView(R.id.ItemUrlEditText)
    CustomEditText mItemUrlEditText;
    @BindView(R.id.LocationEditText)
    CustomEditText mLocationEditText;
    @BindView(R.id.AddButton)
    CustomButton mAddButton;
    @BindView(R.id.ItemNameEditText)
    CustomEditText mItemNameEditText;
    /**
     * Icon received through setNewBookmarkData; it is only passed to addItem when adding.
     */
    private Bitmap mFavicon;
    private BaseBookmarkLayout parentBaseBookmarkLayout;
    private BookmarkItem editingBookmarkItem;
    private long currentParent = 1;
    private AlterMode alterMode;
    private Tab tab;

    public BookmarkItemOperationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bookmark_layout_item_operations, this);
        ButterKnife.bind(this, wrapper);
        mLocationEditText.setKeyListener(null);
    }

    @OnClick(R.id.LocationEditText)
    public void onLocationEditTextClick(CustomEditText view) {
        // No folder id is passed to exclude here, unlike the folder form, so every folder the
        // chooser lists can be picked.
        BookmarkFolderChooser chooser = new BookmarkFolderChooser(getContext());
        chooser.setFolderChooser(new BookmarkFolderChooser.FolderChooser() {
            @Override
            public void onFolderChosen(String name, long id) {
                mLocationEditText.setText(name);
                chosenParent = id;
            }
        });
        chooser.show();
    }

    @OnClick(R.id.AddButton)
    public void onAddButtonClick(CustomButton view) {

        if (alterMode == AlterMode.ADD_ITEM) {
            // addItem returns the new bookmark's id, and the tab stores that id below.
            long bookId = BookmarkManager.getInstance().addItem(mItemNameEditText.getText().toString(), mItemUrlEditText.getText().toString(), chosenParent, mFavicon);
            Log("alterMode: " + alterMode);
            hide();
            parentBaseBookmarkLayout.backStack.clear();
            parentBaseBookmarkLayout.initChildren(1L);
            // setTab must have been called. The tab is updated before both menus, so they read the
            // new bookmarked state and id.
            tab.setBookmarked(true);
            tab.setBookmarkId(bookId);
            tab.getUiController(). mUrlBarMenu.update(tab);
            tab.getUiController().mainMenu.update(tab);
        }

        if (alterMode == AlterMode.EDIT_ITEM) {

            Log("alterMode: " + alterMode);
            Log("chosenParent: " + chosenParent);

            // The record is reloaded by id, and the form's name, URL and parent are written onto
            // it before saving.
            BookmarkItem storedBookmarkItem = BookmarkItem.findById(BookmarkItem.class, editingBookmarkItem.getId());
            storedBookmarkItem.setName(mItemNameEditText.getText().toString());
            storedBookmarkItem.setUrl(mItemUrlEditText.getText().toString());
            storedBookmarkItem.setParent(chosenParent);
            storedBookmarkItem.save();

            // Editing leaves the tab and menus unchanged; only adding updates them.
            hide();
            parentBaseBookmarkLayout.backStack.clear();
            parentBaseBookmarkLayout.initChildren(1L);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        Analytics.logScreen(parentBaseBookmarkLayout.uiController.getActivity(), "bookmarks_item_operation");
    }

    /**
     * Add mode leaves name and URL as setNewBookmarkData filled them and shows currentParent as
     * the location. Edit mode needs setEditingBookmarkData called first, and fills all three
     * fields from that item.
     */
    public void setAlterMode(AlterMode alterMode) {
        this.alterMode = alterMode;

        if (alterMode == AlterMode.ADD_ITEM) {
            mAddButton.setText(getContext().getString(R.string.action_add));
            mLocationEditText.setText(BookmarkManager.getNameById(currentParent));
        }

        if (alterMode == AlterMode.EDIT_ITEM) {
            mAddButton.setText(getContext().getString(R.string.action_edit));
            mItemNameEditText.setText(editingBookmarkItem.getName());
            mItemUrlEditText.setText(editingBookmarkItem.getUrl());
            mLocationEditText.setText(BookmarkManager.getNameById(editingBookmarkItem.getParent()));
        }
    }

    /**
     * Sets both the displayed location and the save target, so saving without using the chooser
     * writes into this folder.
     */
    public void setCurrentParent(long currentParent) {
        this.currentParent = currentParent;
        this.chosenParent = currentParent;
    }

    public void setParentBaseBookmarkLayout(BaseBookmarkLayout baseBookmarkLayout) {
        this.parentBaseBookmarkLayout = baseBookmarkLayout;
    }

    public void setEditingBookmarkData(BookmarkItem editingBookmarkItem) {
        this.editingBookmarkItem = editingBookmarkItem;
    }

    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    /**
     * Prefills the add form; the favicon is only kept for the later addItem call.
     */
    public void setNewBookmarkData(String title, String url, Bitmap favicon) {
        mItemUrlEditText.setText(url);
        mItemNameEditText.setText(title);
        mFavicon = favicon;
    }

    /**
     * Tab that is updated after an add; it must be set before adding.
     */
    public void setTab(Tab tab) {
        this.tab = tab;
    }
}
