/*
 * Shows four category rows with counts of the files in the public Downloads directory: apk, media,
 * documents, and all files. Clicking a row opens DownloadedFilesListActivity with the files of
 * that category. initActivity asks for read-storage permission, and only a grant leads to
 * initData. initData starts a background scan that sorts each top-level entry in the directory
 * into the lists. On the main thread, the scan then swaps in the new lists and updates the four
 * counts. Until a scan finishes, the lists are empty, so a click sends an empty list. destroy
 * cancels the most recent scan.
 */
package dk.jalvotor.browser.ui.fl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.DownloadedFilesListActivity;
import dk.jalvotor.browser.managers.perm.PermissionsManager;
import dk.jalvotor.browser.managers.perm.PermissionsResultAction;
import dk.jalvotor.browser.utils.FileUtils2;
import dk.jalvotor.browser.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ShowDownloadedFilesCategoryView extends LinearLayout
{

    /**
     * The permission string passed to PermissionsManager before any scan is allowed to run.
     */
    public static String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    @BindView(R.id.ShowDownloadedFilesCategoryItemApk)
    ShowDownloadedFilesCategoryItemView itemApk;
    @BindView(R.id.ShowDownloadedFilesCategoryItemMedia)
    ShowDownloadedFilesCategoryItemView itemMedia;
    @BindView(R.id.ShowDownloadedFilesCategoryItemDoc)
    ShowDownloadedFilesCategoryItemView itemDoc;
    @BindView(R.id.ShowDownloadedFilesCategoryItemAll)
    ShowDownloadedFilesCategoryItemView itemAll;

    /**
     * These lists are set and read on the main thread only; a scan fills lists of its own and
     * hands them over in onPostExecute.
     */
    private FilesList filesListApk =new FilesList();
    private FilesList filesListMedia =new FilesList();
    private FilesList filesListDoc =new FilesList();
    private FilesList filesListAll =new FilesList();

    /**
     * The most recently started scan; destroy cancels it.
     */
    private ListFilesTask listFilesTask;


    public ShowDownloadedFilesCategoryView(Context context)
    {
        super(context);
        init(context);
    }

    public ShowDownloadedFilesCategoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ShowDownloadedFilesCategoryView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context)
    {
        View wrapper=inflate(context,R.layout.view_show_downloaded_files_category,this);
        ButterKnife.bind(this,wrapper);

        // Each row receives a drawable resource and a string resource that together give its icon
        // and label.
        itemApk.setData(R.drawable.icon_fl_apk,R.string.file_apk);
        itemMedia.setData(R.drawable.icon_fl_media,R.string.file_media);
        itemDoc.setData(R.drawable.icon_fl_doc,R.string.file_doc);
        itemAll.setData(R.drawable.icon_fl_all,R.string.file_all);


    }

    /**
     * cancel(true) may interrupt the background thread. A cancelled AsyncTask runs onCancelled
     * instead of onPostExecute, so the lists and counts keep their previous values.
     */
    public void destroy()
    {
        if (listFilesTask!=null)
            listFilesTask.cancel(true);
    }

    public void initActivity(final Activity activity)
    {
        // On denial, only a toast is shown; no scan runs, so the counts keep whatever the layout
        // shows by default.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                initData();
            }

            @Override
            public void onDenied(String permission) {
                Utils.toast(activity,R.string.permission_denied);
            }
        });
    }

    /**
     * Each finished scan replaces the lists. Only the newest task is kept for destroy.
     */
    public void initData()
    {
        // An AsyncTask instance can execute only once, so each scan needs a fresh task.
        listFilesTask=new ListFilesTask();
        listFilesTask.execute();
    }

    @OnClick({R.id.ShowDownloadedFilesCategoryItemApk,
              R.id.ShowDownloadedFilesCategoryItemAll,
              R.id.ShowDownloadedFilesCategoryItemMedia,
              R.id.ShowDownloadedFilesCategoryItemDoc})
    public void onCategoryClick(View v)
    {
        Intent intent=new Intent();
        // Only the four bound ids reach this method. Each case attaches the current list for its
        // category under the same "files" key.
        switch (v.getId()) {
            case R.id.ShowDownloadedFilesCategoryItemApk: {
                // An ArrayList of File is Serializable, so this call uses the Serializable
                // overload of putExtra.
                intent.putExtra("files", filesListApk.files);
                break;
            }
            case R.id.ShowDownloadedFilesCategoryItemMedia: {
                intent.putExtra("files", filesListMedia.files);
                break;
            }
            case R.id.ShowDownloadedFilesCategoryItemDoc: {
                intent.putExtra("files", filesListDoc.files);
                break;
            }
            case R.id.ShowDownloadedFilesCategoryItemAll: {
                intent.putExtra("files", filesListAll.files);
                break;
            }
        }


        // The activity is started from this view's context, whatever extra was attached above.
        intent.setClass(getContext(), DownloadedFilesListActivity.class);
        getContext().startActivity(intent);
    }

    public void Log(String message)
    {
        Log.d("ShowDownloadedFiles",message);
    }

    private class ListFilesTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * These lists belong to the task, so the background thread never touches the view's lists.
         * onPostExecute hands them over.
         */
        private FilesList apk=new FilesList(), media=new FilesList(), doc=new FilesList(), all=new FilesList();

        @Override
        protected Void doInBackground(Void... voids) {

            // This is the shared public Downloads folder. When it is null, the task ends early,
            // and onPostExecute still runs with all four lists empty, so every count shows 0.
            File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            if (downPath==null)
                return null;

            // listFiles returns only direct entries with no recursion, and it returns null when
            // the path cannot be listed.
            File[] downloadedFiles =downPath.listFiles();

            if (downloadedFiles==null)
                return null;

            for (File file : downloadedFiles)
            {
                // For example, "report.pdf" gives the extension "pdf". "README" gives an empty
                // extension and is skipped by the next line, so it is not even counted under all.
                String ext= FilenameUtils.getExtension(file.getAbsolutePath());
                if (TextUtils.isEmpty(ext)) continue;

                String path=file.getPath();
                if (TextUtils.isEmpty(path)) continue;

                // Every entry with an extension is counted under all. The checks below are tried
                // in order (apk, then image or video, then document), so an entry joins at most
                // one other category. An entry that matches none of them appears only under all.
                all.files.add(file);

                if (FileUtils2.isApk(path))
                    apk.files.add(file);
                else if (FileUtils2.isImageFile(path) || FileUtils2.isVideoFile(path))
                    media.files.add(file);
                else if (FileUtils2.isDocument(path))
                    doc.files.add(file);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            // This runs on the main thread and replaces the lists rather than merging into them.
            // The counts therefore always reflect the latest finished scan.
            filesListApk=apk; filesListMedia=media; filesListDoc=doc; filesListAll=all;
            itemApk.setItemCount(filesListApk.files.size());
            itemMedia.setItemCount(filesListMedia.files.size());
            itemDoc.setItemCount(filesListDoc.files.size());
            itemAll.setItemCount(filesListAll.files.size());
        }
    }


    /**
     * Wraps the list so a whole category can be swapped by replacing one reference.
     */
    private class FilesList
    {
        public ArrayList<File> files=new ArrayList<>();
    }
}
