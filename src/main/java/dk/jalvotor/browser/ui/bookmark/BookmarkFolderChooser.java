/*
 * Dialog that lists bookmark folders, indented by nesting level, so the user can pick one as a
 * parent. The folder list is filled once at construction through BookmarkManager, optionally
 * leaving out one folder id. Tapping a row reports the folder's name and id through the
 * FolderChooser callback and closes the dialog.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.ui.dialog.CustomBaseDialog;
import dk.jalvotor.browser.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFolderChooser extends CustomBaseDialog {

    private LayoutInflater mLayoutInflater;
    private ListView listView;
    private ListAdapter listAdapter;
    /**
     * A value of -1 is the default passed by the one-argument constructor.
     */
    private long exceptFolderId = -1;
    private FolderChooser folderChooser;
    List<BookmarkItem> folders = new ArrayList<>();

    public BookmarkFolderChooser(Context context) {
        super(context);
        // The field already holds -1 at this point, so this constructor passes -1.
        init(exceptFolderId);
    }

    public BookmarkFolderChooser(Context context, long exceptFolderId) {
        super(context);
        init(exceptFolderId);
    }

    private void init(long exceptFolderId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_dialog_bookmark_folder_chooser);
        changePosition();
        mLayoutInflater = LayoutInflater.from(getContext());
        listView = (ListView) findViewById(R.id.ListView);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        // The manager appends into folders before the dialog is shown, so the adapter sees the
        // full list on first draw. The id to leave out is passed along, and each folder carries a
        // level for indentation.
        BookmarkManager.getInstance().getAllFolders(0L, folders, exceptFolderId,0);
    }

    public void setFolderChooser(FolderChooser folderChooser) {
        this.folderChooser = folderChooser;
    }

    private static class RowHolder {
        CustomTextView textView;
    }

    public interface FolderChooser {
        public void onFolderChosen(String folderName, long parent);
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public BookmarkItem getItem(int i) {
            return folders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final BookmarkItem item = getItem(pos);
            // Indent folder names by their nesting level
            String padding = "";
            // Each level adds one space. A folder at level 2 named Work shows as two spaces then
            // Work.
            for (int i = 0; i < item.getLevel(); i++) {
                padding = padding + " ";
            }
            RowHolder rowHolder;
            if (convertView == null) {
                rowHolder = new RowHolder();
                convertView =
                    mLayoutInflater.inflate(R.layout.view_custom_dialog_bookmark_folder_chooser_item,
                        parent, false);
                rowHolder.textView = (CustomTextView) convertView.findViewById(R.id.TextView);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }
            rowHolder.textView.setText(padding + item.getName());
            rowHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setFolderChooser must have been called before any row is tapped, since the
                    // callback is used without a null check.
                    folderChooser.onFolderChosen(item.getName(), item.getId());
                    dismiss();
                }
            });
            return convertView;
        }

    }
}
