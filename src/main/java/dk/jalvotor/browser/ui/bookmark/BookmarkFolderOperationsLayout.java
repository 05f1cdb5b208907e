/*
 * Form for adding a bookmark folder or editing an existing one. The host sets the owning
 * BaseBookmarkLayout and the current parent, and for editing also the item. It then calls
 * setAlterMode to fill the fields and show to display the form. The location field cannot be typed
 * into; tapping it opens a BookmarkFolderChooser, whose result updates the shown name and
 * chosenParent. The button either adds the folder through BookmarkManager or saves the stored
 * item. Either way it then hides the form and rebuilds the parent layout from folder 1.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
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
import dk.jalvotor.browser.ui.top.CustomEditText;
import dk.jalvotor.browser.ui.widget.CustomButton;

public class BookmarkFolderOperationsLayout extends LinearLayout {

    /**
     * Id of the folder that a save writes to. It starts at 1, is reset by setCurrentParent and is
     * changed by the chooser callback.
     */
    private long chosenParent = 1;
    @BindView(R.id.FolderNameEditText)
    CustomEditText mFolderNameEditText;
    @BindView(R.id.LocationEditText)
    CustomEditText mLocationEditText;
    @BindView(R.id.AddButton)
    CustomButton mAddButton;
    private BaseBookmarkLayout parentBaseBookmarkLayout;
    private BookmarkItem editingBookmarkItem;
    /**
     * Folder whose name is shown as the location when the form opens in add mode.
     */
    private long currentParent = 1;
    private AlterMode alterMode;

    public BookmarkFolderOperationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bookmark_layout_folder_operations, this);
        ButterKnife.bind(this, wrapper);
        // With a null key listener the location field cannot be edited by typing, so it changes
        // only through the chooser.
        mLocationEditText.setKeyListener(null);
    }

    @OnClick(R.id.LocationEditText)
    public void onLocationEditTextClick(CustomEditText view) {
        // A folder being edited is not offered as its own parent.
        BookmarkFolderChooser chooser = new BookmarkFolderChooser(getContext(),
                alterMode == AlterMode.EDIT_FOLDER ? editingBookmarkItem.getId() : -1);
        // The callback both shows the chosen name and stores its id; only the id is used when
        // saving.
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
    public void onAddFolderButtonClick(CustomButton view) {

        // The add and edit branches exclude each other. With any other mode, or null, nothing is
        // saved, but the form still hides and the list still reloads.
        if (alterMode == AlterMode.ADD_FOLDER) {
            BookmarkManager.getInstance().addFolder(mFolderNameEditText.getText().toString(), chosenParent);
        }

        if (alterMode == AlterMode.EDIT_FOLDER) {
            // The record is reloaded by id and only the form's name and parent are written onto
            // it, so its other stored fields keep their saved values.
            BookmarkItem storedBookmarkItem = BookmarkItem.findById(BookmarkItem.class, editingBookmarkItem.getId());
            storedBookmarkItem.setName(mFolderNameEditText.getText().toString());
            storedBookmarkItem.setParent(chosenParent);
            storedBookmarkItem.save();
        }

        hide();

        // The back stack is cleared before the list is rebuilt from folder 1, so back navigation
        // cannot return to folder views from before the change.
        parentBaseBookmarkLayout.backStack.clear();
        parentBaseBookmarkLayout.initChildren(1L);

        // Only a BookmarkLayoutNormal host has its uiController told that the bookmarks changed.
        if (parentBaseBookmarkLayout instanceof BookmarkLayoutNormal) {
            parentBaseBookmarkLayout.uiController.onBookmarksUpdated();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // parentBaseBookmarkLayout must be set before show, because its uiController supplies the
        // activity used for screen logging.
        Analytics.logScreen(parentBaseBookmarkLayout.uiController.getActivity(), "bookmarks_folder_operation");
    }

    /**
     * Add mode clears the name and shows currentParent's name as the location. Edit mode needs
     * setEditingBookmarkData called first and shows that item's name and parent. chosenParent is
     * not changed here; it keeps whatever setCurrentParent or the chooser last set.
     */
    public void setAlterMode(AlterMode alterMode) {

        this.alterMode = alterMode;

        if (alterMode == AlterMode.ADD_FOLDER) {

            mAddButton.setText(getContext().getString(R.string.action_add));
            mFolderNameEditText.setText("");
            mLocationEditText.setText(BookmarkManager.getNameById(currentParent));
        }

        if (alterMode == AlterMode.EDIT_FOLDER) {

            mAddButton.setText(getContext().getString(R.string.action_edit));
            mFolderNameEditText.setText(editingBookmarkItem.getName());
            mLocationEditText.setText(BookmarkManager.getNameById(editingBookmarkItem.getParent()));
        }

    }

    /**
     * Sets both the displayed default and the save target, so a form saved without using the
     * chooser writes into this folder.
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

    /**
     * Debug log tagged with the runtime class's simple name.
     */
    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }
}
