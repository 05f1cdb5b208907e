/*
 * Tests DownloadedFilesListActivity with two real files written to a temporary folder and passed
 * in the intent's files extra. It reads back the second row's name, size text and PDF icon. It
 * then long-presses the first row's title and picks the first menu item. That file must be gone
 * from disk and from the adapter, while the other file stays.
 */
package dk.jalvotor.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadedFilesListActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsFilesWithSizesAndDeletesOneOnRequest() throws Exception {
        // The theme controller is initialised on the plain Application, since no other application
        // class is configured here.
        ThemeController.getInstance().init(RuntimeEnvironment.getApplication());
        ArrayList<File> files = new ArrayList<>();
        files.add(file("app.apk", 10));
        files.add(file("paper.pdf", 2048));
        DownloadedFilesListActivity activity = Robolectric.buildActivity(DownloadedFilesListActivity.class,
                new Intent().putExtra("files", files)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.ListView);
        assertEquals(View.GONE, activity.findViewById(R.id.NoDataTextView).getVisibility());

        // Rows follow the order of the list passed in, so position 1 is paper.pdf.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("paper.pdf", ((TextView) row.findViewById(R.id.TitleTextView)).getText().toString());
        // 2048 bytes is exactly 2 KB, so no decimal is shown.
        assertEquals("2 KB", ((TextView) row.findViewById(R.id.SizeTextView)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.ImageView);
        assertEquals(R.drawable.icon_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.TitleTextView).performLongClick();
        CustomListDialog menu = (CustomListDialog) ShadowDialog.getLatestDialog();
        // Runs pending main-thread work so the dialog's list has children before getChildAt(0) is
        // read.
        ShadowLooper.idleMainLooper();
        ListView items = (ListView) menu.findViewById(R.id.ListView);
        items.performItemClick(items.getChildAt(0), 0, 0);

        assertFalse(new File(tmp.getRoot(), "app.apk").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(new File(tmp.getRoot(), "paper.pdf").exists());
    }

    /**
     * Writes size zero bytes to a file of that name in the temporary folder and returns it.
     */
    private File file(String name, int size) throws Exception {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }
}
