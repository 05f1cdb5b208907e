package dk.jalvotor.browser.models;

import com.orm.SugarRecord;

/**
 * A base domain that the user blocked.
 */
public class BlockedSiteItem extends SugarRecord {

    private String baseDomain;

    public String getBaseDomain() {
        return baseDomain;
    }

    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }
}
