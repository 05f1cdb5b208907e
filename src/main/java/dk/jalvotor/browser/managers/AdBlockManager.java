/*
 * Answers whether a URL's base domain is in an in-memory block set. The set is filled from stored
 * BlockedSiteItem rows and then from the bundled hosts.txt asset. init must run before any other
 * method, because it creates the preference reader that isBlocked and setAdBlockState use. Loading
 * happens on a background thread, so early lookups can miss domains that are not loaded yet.
 */
package dk.jalvotor.browser.managers;

import android.content.Context;
import android.text.TextUtils;

import dk.jalvotor.browser.managers.db.BlockedSiteItemManager;
import dk.jalvotor.browser.models.BlockedSiteItem;
import dk.jalvotor.browser.utils.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class takes the responsibility of checking if the given url is in blocked list or not.
 */
public class AdBlockManager extends BaseManager {

    private static AdBlockManager instance = new AdBlockManager();
    /**
     * Synchronized because the loader thread adds entries while lookups and additions may run on
     * other threads.
     */
    private final Set<String> blockedUrls = Collections.synchronizedSet(new HashSet<String>());
    private static final String PATH = "hosts.txt";
    private Context context;
    private CPM preferenceManager;

    private AdBlockManager() {
    }

    public static AdBlockManager getInstance() {
        return instance;
    }

    /**
     * Returns immediately. The set keeps growing on the new thread until the database rows and the
     * asset lines are all read.
     */
    public void init(Context context) {
        this.context = context;
        preferenceManager = new CPM(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                initHostList(AdBlockManager.this.context);
            }
        }).start();
    }

    /**
     * Database entries are added before the asset lines. Because it is a set, a domain present in
     * both places is kept once.
     */
    private void initHostList(Context context) {
        initManuelListFromDb();
        Utils.readLineFromAsset(context, PATH, new Utils.ReadListener() {
            @Override
            public void onLineRead(String line) {
                blockedUrls.add(line);
            }
        });
    }

    private void initManuelListFromDb() {
        List<BlockedSiteItem> fromDb = BlockedSiteItemManager.getBlockedSites(10000, 0);
        for (BlockedSiteItem b : fromDb) {
            blockedUrls.add(b.getBaseDomain());
        }
    }

    /**
     * Returns false when blocking is off or the domain cannot be derived. A match requires the
     * derived base domain to equal a stored entry exactly.
     */
    public boolean isBlocked(String url) {
        Log("isBlocked url: " + url);
        if (preferenceManager.isAdBlockEnabled()) {
            String domain = "";
            try {
                domain = Utils.getBaseDomainName(url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return blockedUrls.contains(domain);
        }
        return false;
    }

    /**
     * Flips the stored flag. Since the default is true, the first call on a fresh install writes
     * false.
     */
    public void setAdBlockState() {
        boolean lastState = preferenceManager.isAdBlockEnabled();
        preferenceManager.putBoolean("PREF_BLOCK_AD", !lastState);
    }

    /**
     * Persists the base domain before adding it to memory. Returns false for an empty URL, a parse
     * failure or an empty domain.
     */
    public boolean addUrl(String url) {
        if (!TextUtils.isEmpty(url)){
            String baseDomain = "";
            try {
                baseDomain = Utils.getBaseDomainName(url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (!TextUtils.isEmpty(baseDomain)){
                BlockedSiteItem b = new BlockedSiteItem();
                b.setBaseDomain(baseDomain);
                b.save();
                blockedUrls.add(baseDomain);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the string exactly as given, without deriving its base domain, and only from the
     * in-memory set.
     */
    public void removeUrl(String url){
        blockedUrls.remove(url);
    }
}
