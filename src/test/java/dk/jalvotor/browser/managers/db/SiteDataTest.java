/*
 * Exercises two static managers that keep per-site data. AutoFillManager saves credentials from a
 * form's JSON and finds them again by domain, and LinkOptionManager keeps one link-opening option
 * per domain.
 */
package dk.jalvotor.browser.managers.db;

import com.orm.SugarApp;

import dk.jalvotor.browser.models.LinkOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class SiteDataTest {

    @Test
    public void savedFormDataIsFoundForTheSiteDomain() {
        AutoFillManager.saveFormData("{\"uname\":\"me\",\"upass\":\"pw\",\"site\":\"https://www.mail.com/login\"}");
        assertEquals("me", AutoFillManager.getCredentialDetails("http://mail.com/inbox").getUname());
        assertNull(AutoFillManager.getCredentialDetails("http://other.com/"));
    }

    @Test
    public void linkOptionsAreKeptPerDomainAndAutoRemovesThem() {
        LinkOptionManager.updateOptionForUrl("http://a.com/x", LinkOption.LIKE_OPTION_NEW_TAB_BACKGROUND);
        LinkOptionManager.updateOptionForUrl("http://b.com/x", LinkOption.LIKE_OPTION_SAME_TAB);
        LinkOptionManager.updateOptionForUrl("http://www.a.com/y", LinkOption.LIKE_OPTION_NEW_TAB_FOREGROUND);
        assertEquals(LinkOption.LIKE_OPTION_NEW_TAB_FOREGROUND, LinkOptionManager.getOptionForDomain("http://a.com/"));
        assertEquals(LinkOption.LIKE_OPTION_SAME_TAB, LinkOptionManager.getOptionForDomain("http://b.com/"));

        // Setting LIKE_OPTION_AUTO removes the entry, so the lookup returns null rather than AUTO.
        LinkOptionManager.updateOptionForUrl("http://a.com/", LinkOption.LIKE_OPTION_AUTO);
        assertNull(LinkOptionManager.getOptionForDomain("http://a.com/"));
    }
}
