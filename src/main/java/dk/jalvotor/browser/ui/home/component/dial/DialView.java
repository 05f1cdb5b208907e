/*
 * Shows the dial tiles in a four-column grid and handles tapping, adding and removing them.
 * DialItemsManager owns the item list: the adapter reads items by position for each bind and takes
 * its count from the list size, and a tile whose item reports isPlusButton acts as the add button.
 * Edit mode is a flag in the adapter. A long press on a normal tile sets it and calls
 * homeView.showFinishDialEditing. hideRemoveButtons clears it, and onBackPressed calls
 * hideRemoveButtons. Theme changes rebind every tile so tile backgrounds follow the current theme.
 */
package dk.jalvotor.browser.ui.home.component.dial;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.db.DialItemsManager;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomTwoEditTextDialog;
import dk.jalvotor.browser.ui.home.widget.HomeViewBaseItem;
import dk.jalvotor.browser.utils.Utils;

/**
 * The speed-dial grid of the home page, over DialItemsManager. A tap opens the tile's URL in the
 * current tab and the last tile adds one. A long press enters edit mode, where every tile shows a
 * remove button, until back or HomeView's finish-editing row ends it.
 */
public class DialView extends HomeViewBaseItem {

    private static final int COLUMNS = 4;

    public UIController uiController;
    public DialAdapter mAdapter;
    private DialItemsManager dialItemsManager;

    public DialView(UIController uiController) {
        // The activity from uiController becomes the view's context, which getContext returns for
        // the inflation and the grid layout manager below.
        super(uiController.getActivity());
        this.uiController = uiController;

        inflate(getContext(), R.layout.view_dial, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // The home page's list scrolls; the grid shows all its tiles.
        recyclerView.setNestedScrollingEnabled(false);

        // Created before the adapter, because every adapter method reads dialItemsManager.
        dialItemsManager = new DialItemsManager(this);
        mAdapter = new DialAdapter();
        recyclerView.setAdapter(mAdapter);

        ThemeController.getInstance().register(this);
    }

    public DialAdapter getAdapter() {
        return mAdapter;
    }

    public DialItemsManager getDialItemsManager() {
        return dialItemsManager;
    }

    /**
     * Back leaves edit mode. Returns true when it did.
     */
    public boolean onBackPressed() {
        // Returning false when not editing leaves the back press to the caller.
        if (mAdapter.editing) {
            mAdapter.hideRemoveButtons();
            return true;
        }
        return false;
    }

    /**
     * Asks for a title and a URL and adds them as a tile.
     */
    private void showAddDialog() {
        // A new dialog per request; the final local lets the listener read its text fields when a
        // button is pressed.
        final CustomTwoEditTextDialog dialog = new CustomTwoEditTextDialog(uiController.getActivity());
        dialog.setTitle(uiController.getString(R.string.dial_add_title));
        dialog.setEditTextOneHint(uiController.getString(R.string.hint_title));
        dialog.setEditTextTwoHint(uiController.getString(R.string.hint_url));
        dialog.setYesButtonText(uiController.getString(R.string.action_add));
        dialog.setNoButtonText(uiController.getString(R.string.action_cancel));
        dialog.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                // NEGATIVE, from the no button or from a cancel, adds nothing.
                if (buttonType == CustomTwoEditTextDialog.ButtonType.POSITIVE) {
                    String url = dialog.mEditTextTwo.getText().toString();
                    if (!TextUtils.isEmpty(url) && !url.contains("://")) {
                        url = "http://" + url;
                    }
                    // Without a favicon the manager downloads the site's own.
                    dialItemsManager.addUrl(dialog.mEditTextOne.getText().toString(), url, null);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Rebinding every tile makes onBindViewHolder reapply the current theme's tile background.
        mAdapter.notifyDataSetChanged();
    }

    public class DialAdapter extends RecyclerView.Adapter<TileHolder> {

        /**
         * Read by each bind and by each click handler, so every change is followed by
         * notifyDataSetChanged to update the visible tiles.
         */
        private boolean editing;

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_dial_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            // Position indexes straight into the manager's list, the same list getItemCount
            // measures.
            final DialItem item = dialItemsManager.getItem(position);
            holder.wrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);

            // The plus tile never shows a remove button, even in edit mode, so it cannot be
            // removed here.
            if (item.isPlusButton()) {
                holder.imageView.setImageResource(R.drawable.icon_plus);
                holder.textView.setText("");
                holder.removeButton.setVisibility(GONE);
            } else {
                // Turns the item's stored bitmap data into a Bitmap; when that gives null, a
                // default icon is shown.
                Bitmap bitmap = Utils.getBitmap(item.getBitmap());
                if (bitmap != null) {
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    holder.imageView.setImageResource(R.drawable.icon_world_2);
                }
                holder.textView.setText(item.getName());
                // Views are recycled, so the remove button's visibility is set on every bind, in
                // both branches.
                holder.removeButton.setVisibility(editing ? VISIBLE : GONE);
            }

            holder.wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing in edit mode, so a tap cannot open a page or the add dialog
                    // while tiles are being removed.
                    if (editing) {
                        return;
                    }
                    if (item.isPlusButton()) {
                        showAddDialog();
                    } else {
                        uiController.loadUrl(item.getUrl(), true);
                    }
                }
            });
            holder.wrapper.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press in every case, so no click follows
                    // it.
                    if (!editing && !item.isPlusButton()) {
                        showRemoveButtons();
                    }
                    return true;
                }
            });
            holder.removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item was captured at bind time, so the button removes the item its tile
                    // showed; the whole grid is rebound because later positions shift.
                    dialItemsManager.remove(item);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Count and getItem both read the manager's dialItems, so the grid shows exactly that
            // list.
            return dialItemsManager.dialItems.size();
        }

        /**
         * Sets the flag, redraws every tile so remove buttons appear, then has the home view show
         * its finish-editing row.
         */
        private void showRemoveButtons() {
            editing = true;
            notifyDataSetChanged();
            uiController.homeView.showFinishDialEditing();
        }

        /**
         * Public so code outside the adapter can end edit mode; onBackPressed uses it too.
         */
        public void hideRemoveButtons() {
            editing = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the four views of one tile layout, so binding reuses them instead of looking them up
     * again.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        final View wrapper;
        final ImageView imageView;
        final TextView textView;
        final ImageView removeButton;

        TileHolder(View view) {
            super(view);
            wrapper = view.findViewById(R.id.Wrapper);
            imageView = (ImageView) view.findViewById(R.id.ImageView);
            textView = (TextView) view.findViewById(R.id.TextView);
            removeButton = (ImageView) view.findViewById(R.id.RemoveButton);
        }
    }
}
