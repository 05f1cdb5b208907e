/*
 * Reads blocked-site rows, newest id first, either one page at a time or by base-domain substring
 * match.
 */
package dk.jalvotor.browser.managers.db;

import dk.jalvotor.browser.models.BlockedSiteItem;

import java.util.List;

public class BlockedSiteItemManager {

    /**
     * For example, limit 20 and offset 40 returns the third page of twenty rows.
     */
    public static List<BlockedSiteItem> getBlockedSites(int limit, int offset){

        return BlockedSiteItem.findWithQuery(BlockedSiteItem.class,
                "SELECT * FROM BLOCKED_SITE_ITEM ORDER BY id DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));

    }

    public static List<BlockedSiteItem> getBlockedSitesSuggestion(String key){

        // The key is wrapped in %, so % or _ inside it still act as LIKE wildcards.
        return BlockedSiteItem.findWithQuery(BlockedSiteItem.class,
                "SELECT * FROM BLOCKED_SITE_ITEM WHERE BASE_DOMAIN LIKE ? ORDER BY id DESC",
                "%" + key + "%");

    }

}
