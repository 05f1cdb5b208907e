/*
 * Stores a per-base-domain link option in LINK_OPTION and reads it back. Both methods reduce a URL
 * with Utils.getBaseDomainName and do nothing when that fails or returns empty. The value
 * "LIKE_OPTION_AUTO" is stored as the absence of a row: setting it deletes the row, and reading a
 * domain with no row yields null.
 */
package dk.jalvotor.browser.managers.db;

import android.text.TextUtils;

import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.LinkOption;
import dk.jalvotor.browser.utils.Utils;

import java.util.List;

public class LinkOptionManager extends BaseManager {

    public static void updateOptionForUrl(String url, String option) {
        String baseDomain = null;
        try {
            baseDomain = Utils.getBaseDomainName(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(baseDomain)) {

            // Only the first matching row is deleted.
            if ("LIKE_OPTION_AUTO".equals(option)) {
                List<LinkOption> linkOptions = LinkOption.findWithQuery(LinkOption.class, "SELECT * FROM LINK_OPTION WHERE BASE_DOMAIN = ?", baseDomain);
                if (linkOptions.size() > 0) {
                    linkOptions.get(0).delete();
                }
            } else {
                // Any other option is written through update() on a fresh model carrying the base
                // domain and option.
                LinkOption linkOption = new LinkOption();
                linkOption.setBaseDomain(baseDomain);
                linkOption.setOption(option);
                linkOption.update();
            }
        }
    }

    /**
     * Returns null both when the URL has no usable base domain and when no option is stored for
     * it.
     */
    public static String getOptionForDomain(String url) {

        String baseDomain = null;

        try {
            baseDomain = Utils.getBaseDomainName(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(baseDomain)) {
            List<LinkOption> linkOptions = LinkOption.findWithQuery(LinkOption.class, "SELECT * FROM LINK_OPTION WHERE BASE_DOMAIN = ?", baseDomain);
            if (linkOptions.size() == 0) {
                return null;
            } else {
                return linkOptions.get(0).getOption();
            }
        }

        return null;
    }

}
