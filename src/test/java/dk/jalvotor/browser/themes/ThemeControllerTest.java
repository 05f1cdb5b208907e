/*
 * Checks that ThemeController.changeTheme saves the chosen theme through CPM and tells registered
 * listeners in the order they were registered. It also checks that the controller tracks night
 * mode, that the previous theme is kept as the last theme when switching to night, and that a
 * BackHeaderView created after init takes the night colours.
 */
package dk.jalvotor.browser.themes;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.ui.widget.BackHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeControllerTest {

    @Test
    public void changeThemeStoresItAndTellsListenersInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ThemeController tc = ThemeController.getInstance();
        tc.init(activity);
        final List<String> heard = new ArrayList<>();
        ThemeListener first = listener("first", heard);
        // The test registers no listener for the header, yet after the switch to night its wrapper
        // must show the current theme's top bar colour.
        BackHeaderView header = new BackHeaderView(activity);
        ThemeListener last = listener("last", heard);
        tc.register(first);
        tc.register(last);

        // Only themeChanged is recorded, so after this one change the list holds first then last.
        tc.changeTheme("blue");
        assertEquals("blue", new CPM(activity).getTheme());
        assertEquals(Arrays.asList("first", "last"), heard);
        assertFalse(tc.isNightMode());

        // Switching to night stores night as the theme and the previous theme, blue, as the last
        // theme.
        tc.changeTheme(NightTheme.NAME);
        assertTrue(tc.isNightMode());
        assertEquals("night", new CPM(activity).getTheme());
        assertEquals("blue", new CPM(activity).getLastTheme());
        int headerColor = ((ColorDrawable) header.findViewById(R.id.Wrapper).getBackground()).getColor();
        assertEquals(tc.getCurrentTheme().topBarBackgroundColor, headerColor);
    }

    /**
     * changeTheme is left empty and only themeChanged records, so each theme change adds one entry
     * per listener.
     */
    private static ThemeListener listener(final String name, final List<String> heard) {
        return new ThemeListener() {
            @Override
            public void changeTheme() {
            }

            @Override
            public void themeChanged() {
                heard.add(name);
            }
        };
    }
}
