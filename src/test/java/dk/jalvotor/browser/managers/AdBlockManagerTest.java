/*
 * Checks that the ad-block manager, once initialised, blocks a host from its hosts list and any
 * site added by URL under its base domain. It also checks that toggling the ad-block state turns
 * blocking off and back on, and that removing the domain unblocks it.
 */
package dk.jalvotor.browser.managers;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.orm.SugarApp;

import dk.jalvotor.browser.managers.db.BlockedSiteItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class AdBlockManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blockedSitesAndHostsListAreBlockedWhileAdBlockIsOn() throws Exception {
        AdBlockManager manager = AdBlockManager.getInstance();
        manager.init(context);
        // The hosts list may not be ready right after init, so this polls up to 100 times at 50
        // ms, about five seconds, until the doubleclick URL reports blocked.
        for (int i = 0; i < 100 && !manager.isBlocked("http://ad.doubleclick.net/x"); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.isBlocked("http://ad.doubleclick.net/x"));

        assertTrue(manager.addUrl("https://www.news.example.com/page"));
        assertTrue(manager.isBlocked("http://example.com/other"));
        assertEquals("example.com", BlockedSiteItemManager.getBlockedSites(20, 0).get(0).getBaseDomain());

        // setAdBlockState toggles, so the second call turns blocking back on and the check after
        // removeUrl tests the stored list rather than the switch.
        manager.setAdBlockState();
        assertFalse(manager.isBlocked("http://example.com/other"));
        manager.setAdBlockState();

        manager.removeUrl("example.com");
        assertFalse(manager.isBlocked("http://example.com/other"));
    }
}
