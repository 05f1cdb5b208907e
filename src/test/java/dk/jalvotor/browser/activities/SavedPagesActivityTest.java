/*
 * Checks the saved-pages screen against 25 rows stored through Sugar ORM before the activity
 * starts. The list shows 20 of them, the search box filters them, and a long press deletes a row
 * from both the list and the table. A tap broadcasts the page's file URL and closes the screen.
 * setUp stores the rows before setupActivity, so the screen's first load already finds them.
 */
package dk.jalvotor.browser.activities;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.models.SavedPageItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.ui.widget.EndlessListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class SavedPagesActivityTest {

    private SavedPagesActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        ThemeController.getInstance().init(RuntimeEnvironment.getApplication());
        // Twenty-five rows, five more than the 20 the list is expected to show at first.
        for (int i = 0; i < 25; i++) {
            SavedPageItem p = new SavedPageItem();
            p.setTitle("Page " + i);
            p.setUrl("http://example.com/" + i);
            p.setPath("sdcard/saved/page" + i + ".mht");
            p.setCreatedAt(new Date());
            p.save();
        }
        activity = Robolectric.setupActivity(SavedPagesActivity.class);
        list = (ListView) activity.findViewById(R.id.ListView);
    }

    @Test
    public void listsTwentySearchesAndDeletes() {
        assertEquals(20, list.getCount());
        ((EditText) activity.findViewById(R.id.EditText)).setText("Page 7");
        // Only one row matches, since "Page 17" does not contain the text "Page 7".
        assertEquals(1, list.getCount());
        // Runs pending main-thread work so the filtered row has a child view to read.
        ShadowLooper.idleMainLooper();
        assertEquals("Page 7", ((TextView) list.getChildAt(0).findViewById(R.id.TitleTextView)).getText().toString());
        ((EndlessListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Reaching the idle scroll state must not add further rows to a filtered list.
        assertEquals(1, list.getCount());

        list.getChildAt(0).performLongClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView)).performItemClick(null, 0, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(24, SavedPageItem.count(SavedPageItem.class));
    }

    @Test
    public void openingAPageBroadcastsItsFileUrlAndCloses() {
        list.getChildAt(0).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("dk.jalvotor.browser.intent.LOAD_URL", intent.getAction());
        // The first row is the last item seeded, page 24.
        assertEquals("file:///sdcard/saved/page24.mht", intent.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }
}
