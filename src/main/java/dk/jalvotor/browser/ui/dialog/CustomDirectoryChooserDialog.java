/*
 * Lets the user walk the external storage folder tree and pick one folder path. open() is the only
 * place that changes currentDir: it sets the title, rebuilds the shared names list and notifies
 * the adapter that wraps that same list. Item taps feed the chosen name back into open, either to
 * the parent or to a child. The yes button reports whichever folder is open at that moment. The
 * constructor opens the storage root as its last step, after the adapter exists.
 */
package dk.jalvotor.browser.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.widget.CustomButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folder browser starting at the external storage root. The title shows the open folder, the list
 * its sub folders ("..", when there is a parent, goes up), and the yes button hands the open folder
 * to the listener.
 */
public class CustomDirectoryChooserDialog extends CustomBaseDialog implements ThemeListener {

    public interface DirectoryChooserListener {
        void onDirChosen(String dir);
    }

    private static final String UP = "..";

    private CustomTextView mTitleTextView;
    private ListView mListView;
    private CustomButton mYesButton;
    private CustomButton mNoButton;
    private LinearLayout mWrapper;
    private DirectoryChooserListener directoryChooserListener;
    private File currentDir;
    /**
     * Backing list handed to the adapter; it is changed in place rather than replaced, so every
     * change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public CustomDirectoryChooserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_directory_chooser_dialog);
        changePosition();
        mTitleTextView = (CustomTextView) findViewById(R.id.TitleTextView);
        mListView = (ListView) findViewById(R.id.ListView);
        mYesButton = (CustomButton) findViewById(R.id.YesButton);
        mNoButton = (CustomButton) findViewById(R.id.NoButton);
        mWrapper = (LinearLayout) findViewById(R.id.Wrapper);
        ThemeController.getInstance().register(this);
        changeTheme();

        adapter = new ArrayAdapter<>(context, R.layout.view_custom_list_dialog_item, R.id.TextView, names);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // Example: with /storage/emulated/0 open, tapping "Download" opens
                // /storage/emulated/0/Download, while tapping ".." opens /storage/emulated.
                open(UP.equals(name) ? currentDir.getParentFile() : new File(currentDir, name));
            }
        });
        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (directoryChooserListener != null) {
                    directoryChooserListener.onDirChosen(currentDir.getPath());
                }
                dismiss();
            }
        });
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Must come after the adapter is created, because open calls notifyDataSetChanged on it.
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        currentDir = dir;
        mTitleTextView.setText(dir.getPath());
        names.clear();
        // ".." is offered only when a parent exists, so the click handler never opens a null
        // parent at the filesystem root.
        if (dir.getParentFile() != null) {
            names.add(UP);
        }
        // listFiles returns null when the folder cannot be read or is not a directory; the list
        // then holds only "..", if a parent exists.
        File[] files = dir.listFiles();
        if (files != null) {
            ArrayList<String> dirs = new ArrayList<>();
            for (File f : files) {
                // Plain files and hidden folders are left out.
                if (f.isDirectory() && !f.isHidden()) {
                    dirs.add(f.getName());
                }
            }
            // Case-insensitive order puts "apps" before "Music" instead of listing all capitalised
            // names first; ".." stays on top because it was added before these names.
            Collections.sort(dirs, String.CASE_INSENSITIVE_ORDER);
            names.addAll(dirs);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setDirectoryChooserListener(DirectoryChooserListener directoryChooserListener) {
        this.directoryChooserListener = directoryChooserListener;
    }
}
