/*
 * Shows two lists of downloads read from the ODM database: running downloads, with progress and
 * pause or resume controls, and completed downloads, capped at ALL_LIMIT rows until the user asks
 * for all of them. onCreate binds the views and builds both adapters with empty cursors. It
 * creates six broadcast receivers and then loads both lists. Receivers are registered in onResume
 * and unregistered in onPause, and each one calls updateRunning, updateAll or both to swap in a
 * fresh cursor and toggle the empty-state texts and the show-all button. Row taps and long presses
 * open the file or a menu that deletes, re-downloads, pauses or resumes through ODM.
 */
package dk.jalvotor.browser.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.perm.PermissionsManager;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.fl.ShowDownloadedFilesCategoryView;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.FileUtils2;
import dk.jalvotor.odm.ODM;
import dk.jalvotor.odm.ODMDatabase;
import dk.jalvotor.odm.ODMUtils;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class DownloadsActivity extends BaseActivity implements BackHeaderView.BackClickListener {

    /**
     * The completed list is capped at this many rows. The same value is the threshold for the
     * show-all button: with exactly 5 completed downloads, getCount is 5, so 5 >= 5 shows the
     * button, while with 4 it stays hidden.
     */
    private static final int ALL_LIMIT = 5;
    private ODM odm;
    private ODMDatabase odmDatabase;

    @BindView(R.id.ListViewRunning)
    ListView listViewRunning;

    @BindView(R.id.ListViewAll)
    ListView listViewAll;

    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;

    @BindView(R.id.TextViewNoRunningDownloads)
    CustomTextView mTextViewNoRunningDownloads;

    @BindView(R.id.TextViewNoAllDownloads)
    CustomTextView mTextViewNoAllDownloads;

    @BindView(R.id.ShowAllDownloadsButton)
    LinearLayout mShowAllDownloadsButton;

    @BindView(R.id.ShowDownloadedFilesCategory)
    ShowDownloadedFilesCategoryView showDownloadedFilesCategory;

    private LayoutInflater mLayoutInflater;

    private DownloadListRunningAdapter downloadListRunningAdapter;
    private DownloadListAllAdapter downloadListAllAdapter;

    private Cursor downloadItemsRunning;
    private Cursor downloadItemsAll;

    /**
     * Set once by the show-all button and never cleared, so the completed list stays uncapped for
     * the rest of this activity's life.
     */
    private boolean showAllLimitlessMode = false;

    protected BroadcastReceiver startedReceiver;
    protected BroadcastReceiver progressReceiver;
    protected BroadcastReceiver finishedReceiver;
    protected BroadcastReceiver cancelledReceiver;
    protected BroadcastReceiver pausedReceiver;
    protected BroadcastReceiver errorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        ButterKnife.bind(this);

        odm = ODM.getInstance();
        odmDatabase = ODMDatabase.getInstance(this);

        mBackHeader.setBackClickListener(this);

        mLayoutInflater = LayoutInflater.from(this);

        // Both cursor fields are still null here, so the adapters start empty. The updateRunning
        // and updateAll calls at the end of onCreate supply the real cursors.
        downloadListRunningAdapter = new DownloadListRunningAdapter(downloadItemsRunning);
        downloadListAllAdapter = new DownloadListAllAdapter(downloadItemsAll);

        listViewRunning.setAdapter(downloadListRunningAdapter);
        listViewAll.setAdapter(downloadListAllAdapter);

        showDownloadedFilesCategory.initActivity(this);

        // Started, progress and paused events only touch the running list. Finished, cancelled and
        // error events also reload the completed list.
        startedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("startedReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("progressReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        finishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("finishedReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        cancelledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("cancelledReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        pausedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("pausedReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        errorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("errorReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        updateRunning();
        updateAll();

        Analytics.logScreen(this, "downloads");
    }

    /**
     * CursorAdapter.changeCursor closes the cursor it held before. The field therefore always
     * refers to the adapter's current open cursor, which is the one onDestroy closes.
     */
    private void updateRunning() {
        // update running
        downloadItemsRunning = odmDatabase.getRunningDownloadCursor();
        downloadListRunningAdapter.changeCursor(downloadItemsRunning);
        Log("downloadItemsRunning: " + downloadItemsRunning.getCount());
        // An empty result shows the "no running downloads" text in place of the empty list.
        if (downloadItemsRunning.getCount() == 0) {
            mTextViewNoRunningDownloads.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoRunningDownloads.setVisibility(View.GONE);
        }

    }

    /**
     * Limitless mode asks for 9999 rows, which works as no cap. Otherwise at most ALL_LIMIT
     * completed rows are fetched.
     */
    private void updateAll() {
        // update all
        if (showAllLimitlessMode) {
            downloadItemsAll = odmDatabase.getCompletedDownloadCursor(9999);
        } else {
            downloadItemsAll = odmDatabase.getCompletedDownloadCursor(ALL_LIMIT);
        }
        downloadListAllAdapter.changeCursor(downloadItemsAll);
        if (downloadItemsAll.getCount() == 0) {
            // With no completed downloads, the show-all button is hidden as well, whatever the
            // mode.
            mShowAllDownloadsButton.setVisibility(View.GONE);
            mTextViewNoAllDownloads.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoAllDownloads.setVisibility(View.GONE);
            // The button appears only in capped mode when the list is filled to the cap. Once
            // limitless mode is on, it stays hidden.
            if (!showAllLimitlessMode && downloadItemsAll.getCount() >= ALL_LIMIT) {
                mShowAllDownloadsButton.setVisibility(View.VISIBLE);
            } else {
                mShowAllDownloadsButton.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ShowAllDownloadsButton)
    public void onShowAllDownloadsButtonClick(View v) {
        // The flag must be set before updateAll so the reload uses the larger limit and hides the
        // button.
        showAllLimitlessMode = true;
        updateAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each receiver listens for one ODM action string. Registering here and unregistering in
        // onPause keeps every registration paired with exactly one unregistration.
        registerReceiver(startedReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_STARTED"));
        registerReceiver(progressReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_PROGRESS"));
        registerReceiver(finishedReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_FINISHED"));
        registerReceiver(cancelledReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_CANCELLED"));
        registerReceiver(pausedReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_PAUSED"));
        registerReceiver(errorReceiver, new IntentFilter("dk.jalvotor.odm.BROADCAST_ACTION_ERROR"));
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(startedReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(finishedReceiver);
        unregisterReceiver(cancelledReceiver);
        unregisterReceiver(pausedReceiver);
        unregisterReceiver(errorReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only here, because initActivity runs only in onCreate.
        showDownloadedFilesCategory.destroy();
        // These are the cursors last handed to changeCursor. Older ones were already closed by the
        // adapters.
        downloadItemsRunning.close();
        downloadItemsAll.close();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // The grant results go to PermissionsManager first, then to the superclass handling.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

    @Override
    public void onBackClick() {
        finish();
    }


    /**
     * Menu positions follow the array order: 0 opens the file at path, and 1 deletes the download
     * through ODM and then reloads the completed list so the row disappears.
     */
    private void showAllClickDialog(final String did, final String path) {
        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));

        dialog.setListItems(new String[]{getString(R.string.file_open), getString(R.string.action_delete)});

        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                if (position == 0) {
                    FileUtils2.openFile(new File(path), DownloadsActivity.this);
                }
                if (position == 1) {
                    odm.delete(did);
                    updateAll();
                }
            }
        });
        dialog.show();
    }

    /**
     * Menu positions follow the array order: 0 re-downloads, and 1 deletes the download and
     * reloads the running list.
     */
    private void showRunningClickDialog(final String did) {
        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));

        dialog.setListItems(new String[]{getString(R.string.re_download), getString(R.string.action_delete)});

        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                if (position == 0) {
                    // The current transfer for this id is cancelled before ODM is asked to
                    // download the same id again.
                    odm.cancel(did);
                    odm.downloadAgain(did);
                }
                if (position == 1) {
                    odm.delete(did);
                    updateRunning();
                }
            }
        });
        dialog.show();
    }


    /**
     * Differs from the completed-list adapter only in its row layout and the running flag passed
     * to the base class.
     */
    private class DownloadListRunningAdapter extends DownloadListBaseAdapter {
        public DownloadListRunningAdapter(Cursor c) {
            super(c, true);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_downloads_list_running_item;
        }
    }

    private class DownloadListAllAdapter extends DownloadListBaseAdapter {
        public DownloadListAllAdapter(Cursor c) {
            super(c, false);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_downloads_list_all_item;
        }
    }

    /**
     * forRunningList decides which child views newView looks up and which branch of bindView fills
     * them.
     */
    private abstract class DownloadListBaseAdapter extends CursorAdapter {

        private boolean forRunningList;

        public DownloadListBaseAdapter(Cursor c, boolean forRunningList) {
            super(DownloadsActivity.this, c, 0);
            this.forRunningList = forRunningList;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // newView runs only when a row has to be created. It caches the child lookups in a
            // RowHolder stored as the view's tag, and bindView reads that tag each time a row is
            // recycled.
            View convertView = mLayoutInflater.inflate(getLayoutId(), viewGroup, false);

            RowHolder rowHolder = new RowHolder();
            rowHolder.titleTextView = (CustomTextView) convertView.findViewById(R.id.TitleTextView);
            rowHolder.sizeTextView = (CustomTextView) convertView.findViewById(R.id.SizeTextView);
            rowHolder.imageView = (ImageView) convertView.findViewById(R.id.ImageView);
            rowHolder.wrapper = (LinearLayout) convertView.findViewById(R.id.Wrapper);
            // Only the views for this list type are looked up. The other list's holder fields stay
            // null, so bindView may touch them only in the matching branch.
            if (forRunningList) {
                rowHolder.pauseOrResume = (ImageView) convertView.findViewById(R.id.PauseOrResumeIcon);
                rowHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
            } else {
                rowHolder.dateTextView = (CustomTextView) convertView.findViewById(R.id.DateTextView);
            }

            convertView.setTag(rowHolder);
            return convertView;
        }

        @Override
        public void bindView(View convertView, Context context, Cursor cursor) {
            RowHolder rowHolder = (RowHolder) convertView.getTag();

            // Columns are looked up by name on every bind, so the query behind each cursor must
            // include all seven columns read below.
            final String state = cursor.getString(cursor.getColumnIndex("state"));

            final String fileName = cursor.getString(cursor.getColumnIndex("filename"));
            final String did = cursor.getString(cursor.getColumnIndex("did"));
            final String path = cursor.getString(cursor.getColumnIndex("path"));

            final int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            final int size = cursor.getInt(cursor.getColumnIndex("filesize"));
            final int dltotal = cursor.getInt(cursor.getColumnIndex("dltotal"));

            String fileNameForDisplay = fileName;
            // Long names are cut for display: a 25-character name becomes its first 20 characters
            // plus "..." (23 in all). Names of 20 characters or fewer, and null or empty names,
            // are shown unchanged.
            if (!TextUtils.isEmpty(fileNameForDisplay) && fileNameForDisplay.length() > 20) {
                fileNameForDisplay = fileNameForDisplay.substring(0, 20) + "...";
            }
            rowHolder.titleTextView.setText(fileNameForDisplay);

            // The icon is chosen from the file name. A name with no extension, or one that matches
            // none of the checks, gets the default icon.
            String ext = FilenameUtils.getExtension(fileName);
            if (!TextUtils.isEmpty(ext)) {
                if (FileUtils2.isApk(fileName)) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_apk);
                } else if (FileUtils2.isVideoFile(fileName) || FileUtils2.isImageFile(fileName)) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_audio);
                } else if (FileUtils2.isDocument(fileName)) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_pdf);
                } else {
                    rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
                }
            } else {
                rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
            }

            if (!forRunningList) {
                String dateString = "-";
                Log("path: " + path);
                // The date comes from the file's last-modified time when the file still exists at
                // path. Otherwise the row shows "-".
                if (new File(path).exists()) {
                    dateString = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(new File(path).lastModified())).toString();
                }
                rowHolder.sizeTextView.setText(ODMUtils.getSizeString(size));
                rowHolder.dateTextView.setText(dateString);

                // Open and the long-press menu are attached only to rows in the COMPLETED state; a
                // reused row in another state takes neither.
                if ("COMPLETED".equals(state)) {
                    rowHolder.wrapper.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showAllClickDialog(did, path);
                            return true;
                        }

                    });

                    rowHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FileUtils2.openFile(new File(path), DownloadsActivity.this);
                        }
                    });
                } else {
                    rowHolder.wrapper.setOnLongClickListener(null);
                    rowHolder.wrapper.setOnClickListener(null);
                }
            }

            if (forRunningList) {
                // Shows downloaded bytes over total size, each formatted by
                // ODMUtils.getSizeString.
                rowHolder.sizeTextView.setText(ODMUtils.getSizeString(dltotal) + "/" + ODMUtils.getSizeString(size));
                rowHolder.pauseOrResume.setVisibility(View.VISIBLE);
                rowHolder.progressBar.setVisibility(View.VISIBLE);
                rowHolder.progressBar.setProgress(progress);

                // Only PAUSED, RUNNING and WAITING set an icon. A row in any other state keeps
                // whatever icon the view already showed.
                if ("PAUSED".equals(state)) {
                    rowHolder.pauseOrResume.setImageResource(R.drawable.icon_right_arrow);
                }
                if ("RUNNING".equals(state) || "WAITING".equals(state)) {
                    rowHolder.pauseOrResume.setImageResource(R.drawable.icon_pause);
                }

                // The listener captures the state read at bind time. A tap acts on that value
                // until the row is bound again after the next updateRunning.
                rowHolder.pauseOrResume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (state.equals("RUNNING") || state.equals("WAITING")) {
                            odm.pause(did);
                        }

                        if (state.equals("PAUSED")) {
                            odm.resume(did);
                        }
                    }
                });

                // Returning true consumes the long press, so no ordinary click also fires on the
                // wrapper.
                rowHolder.wrapper.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showRunningClickDialog(did);
                        return true;
                    }
                });
            }
        }

        abstract public int getLayoutId();
    }

    /**
     * Holds the child views of one row so bindView avoids repeated findViewById calls.
     * dateTextView is set only for completed rows, and progressBar and pauseOrResume only for
     * running rows.
     */
    private static class RowHolder {
        public CustomTextView titleTextView;
        public CustomTextView sizeTextView;
        public CustomTextView dateTextView;
        public ImageView imageView;

        public LinearLayout wrapper;

        //for running list only
        public ProgressBar progressBar;
        public ImageView pauseOrResume;

    }


}
