/*
 * Fills the public Downloads folder with six empty files and opens the downloads screen, whose
 * category counts come from a background scan. The first test polls until the scan's result
 * reaches the main thread and checks the per-category counts. It then taps a category to see the
 * file list screen started with those files. The second test holds the scan back with a capturing
 * executor and pauses and resumes the screen before running it.
 */
package dk.jalvotor.browser.ui.fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.activities.DownloadedFilesListActivity;
import dk.jalvotor.browser.activities.DownloadsActivity;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.odm.ODM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowDownloadedFilesCategoryViewTest {

    private File downloads;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are set up on the application before the screen is built.
        ODM.getInstance().init(app);
        ThemeController.getInstance().init(app);
        // Granted up front so the view can read the folder.
        shadowOf(app).grantPermissions(ShowDownloadedFilesCategoryView.READ_EXTERNAL_STORAGE);
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // One file per extension plus one with none; the counts show that five are totalled.
        for (String name : new String[]{"a.apk", "b.jpg", "c.mp4", "d.pdf", "e.zip", "README"}) {
            new File(downloads, name).createNewFile();
        }
    }

    @Test
    public void countsDownloadsByCategoryAndOpensTheFileList() throws Exception {
        DownloadsActivity activity = Robolectric.setupActivity(DownloadsActivity.class);
        TextView all = (TextView) activity.findViewById(R.id.ShowDownloadedFilesCategoryItemAll).findViewById(R.id.CountTextView);
        // The scan runs off the main thread, so the loop waits up to ten real seconds, idling the
        // main looper each round so the result can be shown.
        long end = System.currentTimeMillis() + 10000;
        while (all.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5 item", all.getText().toString());
        assertEquals("1 item", count(activity, R.id.ShowDownloadedFilesCategoryItemApk));
        // The jpg and the mp4 both fall in media.
        assertEquals("2 item", count(activity, R.id.ShowDownloadedFilesCategoryItemMedia));
        assertEquals("1 item", count(activity, R.id.ShowDownloadedFilesCategoryItemDoc));

        activity.findViewById(R.id.ShowDownloadedFilesCategoryItemDoc).performClick();
        // lets the binder's debouncing listener take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedFilesListActivity.class.getName(), next.getComponent().getClassName());
        // The file list travels as a serializable extra named files, and it holds only the pdf.
        ArrayList<?> files = (ArrayList<?>) next.getSerializableExtra("files");
        assertEquals(1, files.size());
        assertTrue(files.contains(new File(downloads, "d.pdf")));
    }

    @Test
    public void countsArriveWhenTheScreenPausesAndResumesDuringTheScan() {
        List<Runnable> scans = new ArrayList<>();
        // Async tasks are queued here instead of running, so the scan is still pending across
        // pause and resume.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<DownloadsActivity> screen = Robolectric.buildActivity(DownloadsActivity.class).setup();
        screen.pause().resume();
        // Every queued scan is run on the test thread, then the main looper is idled to deliver
        // the results.
        for (Runnable scan : scans) {
            scan.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 item", count(screen.get(), R.id.ShowDownloadedFilesCategoryItemAll));
    }

    private static String count(DownloadsActivity activity, int item) {
        return ((TextView) activity.findViewById(item).findViewById(R.id.CountTextView)).getText().toString();
    }
}
