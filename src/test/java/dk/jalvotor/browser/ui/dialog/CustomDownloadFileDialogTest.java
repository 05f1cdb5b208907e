/*
 * Shows the download dialog for a URL and checks the file name it derives. It then picks a folder
 * through the directory chooser the dialog opens and checks that the dialog takes the folder back.
 */
package dk.jalvotor.browser.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDownloadFileDialogTest {

    @Test
    public void guessesFileNameAndLetsFolderBeChosen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ThemeController.getInstance().init(activity);
        // Created so the chooser has a Music entry to pick under external storage.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();

        CustomDownloadFileDialog d = new CustomDownloadFileDialog(activity);
        // Given a full URL, the dialog fills its name field with the last path segment.
        d.setFileName("http://127.0.0.1/files/report.pdf");
        d.show();
        assertEquals("report.pdf", d.mFileNameEditText.getText().toString());

        d.findViewById(R.id.ChooseFolderButton).performClick();
        CustomDirectoryChooserDialog chooser = (CustomDirectoryChooserDialog) ShadowDialog.getLatestDialog();
        // Runs queued main-thread work so the chooser's list has its entries before the lookup.
        ShadowLooper.idleMainLooper();
        ListView dirs = (ListView) chooser.findViewById(R.id.ListView);
        // getPosition gives -1 if Music is not listed, and the click below would then miss.
        int pos = ((ArrayAdapter<String>) dirs.getAdapter()).getPosition("Music");
        dirs.performItemClick(null, pos, pos);
        chooser.findViewById(R.id.YesButton).performClick();

        // The chosen folder is kept on the dialog and also shown as the button's text.
        assertEquals(music.getPath(), d.chosenDir);
        assertEquals(music.getPath(), ((TextView) d.findViewById(R.id.ChooseFolderButton)).getText().toString());
    }
}
