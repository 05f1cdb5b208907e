/*
 * Lists the files passed in the "files" intent extra, showing each one's name, size and a type
 * icon. Tapping a file opens it, and a long press offers to delete it. onCreate reads the list
 * once, the adapter reads that same list, and the delete action removes from it and notifies the
 * adapter. A placeholder text is shown when the list is empty.
 */
package dk.jalvotor.browser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.ui.widget.generic.GenericListTextView;
import dk.jalvotor.browser.ui.widget.generic.GenericListWeakTextView;
import dk.jalvotor.browser.utils.FileUtils2;
import dk.jalvotor.odm.ODMUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class DownloadedFilesListActivity extends BaseActivity implements
        BackHeaderView.BackClickListener {

    private LayoutInflater mLayoutInflater;
    /**
     * Files shown, as passed in the intent; the adapter and the delete action both work on this
     * one list.
     */
    private ArrayList<File> files;
    @BindView(R.id.ListView)
    ListView listView;
    private ListAdapter listAdapter;
    @BindView(R.id.BackHeader)
    BackHeaderView backHeader;
    @BindView(R.id.NoDataTextView)
    CustomTextView mNoDataTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_files_list);
        ButterKnife.bind(this);
        mLayoutInflater = LayoutInflater.from(this);
        Intent i = getIntent();

        // With no intent there is nothing to show, so the activity closes at once.
        if (i == null) {
            finish();
        } else {

            // Unchecked cast of the extra to an ArrayList of File; a missing extra gives null and
            // leaves the header listener and the adapter unset.
            files = (ArrayList<File>) i.getSerializableExtra("files");

            if (files != null) {

                backHeader.setBackClickListener(this);

                // The placeholder covers the empty case; the adapter is attached either way.
                if (files.size() == 0) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }

                listAdapter = new ListAdapter();
                listView.setAdapter(listAdapter);
                Analytics.logScreen(this, "downloaded_files");
            }
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Builds a menu with a single delete entry, at position 0, for the given file.
     */
    private void showLongClickMenu(final File f) {
        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));
        dialog.setListItems(new String[]{
                getString(R.string.action_delete)
        });

        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                switch (position) {
                    case 0:
                        // Deletes the file from disk and, only once it is gone, its entry from
                        // the shown list, then refreshes the rows and the placeholder.
                        if (f.delete()) files.remove(f);
                        listAdapter.notifyDataSetChanged();
                        if (files.size() == 0) mNoDataTextView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Holds a row's three views in its tag, so recycled rows skip findViewById.
     */
    private static class RowHolder {
        public GenericListTextView titleTextView;
        public GenericListWeakTextView sizeTextView;
        public ImageView imageView;
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final File f = getItem(pos);
            RowHolder rowHolder;

            if (convertView == null) {
                rowHolder = new RowHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.view_downloaded_files_list_item, parent, false);
                rowHolder.titleTextView = (GenericListTextView) convertView.findViewById(R.id.TitleTextView);
                rowHolder.sizeTextView = (GenericListWeakTextView) convertView.findViewById(R.id.SizeTextView);
                rowHolder.imageView = (ImageView) convertView.findViewById(R.id.ImageView);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            // The size text is the file's length in bytes, formatted by ODMUtils; File.length
            // gives 0 for a file that no longer exists.
            rowHolder.titleTextView.setText(f.getName());
            rowHolder.sizeTextView
                    .setText(ODMUtils.getSizeString(f.length()));

            // A path without an extension gets the default icon.
            String ext = FilenameUtils.getExtension(f.getAbsolutePath());

            // The checks run in order and the first match wins: an apk, then a video or image
            // file, then a document, else the default icon.
            if (!TextUtils.isEmpty(ext)) {

                /*
                 * determine what type of icon will be added
                 */
                if (FileUtils2.isApk(f.getPath())) {
                    rowHolder.imageView
                            .setImageResource(R.drawable.icon_apk);
                } else if (FileUtils2.isVideoFile(f.getPath())
                        || FileUtils2.isImageFile(f.getPath())) {
                    rowHolder.imageView
                            .setImageResource(R.drawable.icon_audio);

                } else if (FileUtils2
                        .isDocument(f.getPath())) {
                    rowHolder.imageView
                            .setImageResource(R.drawable.icon_pdf);
                } else {
                    rowHolder.imageView
                            .setImageResource(R.drawable.icon_file_default);
                }
            } else {
                rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
            }

            // Both listeners are attached to the title view and replaced on each bind, so a
            // recycled row opens or deletes the file now shown in it.
            rowHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils2.openFile(f,
                            DownloadedFilesListActivity.this);
                }
            });

            rowHolder.titleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showLongClickMenu(f);
                    return true;
                }
            });
            return convertView;
        }
    }

}
