/*
 * Sugar ORM entity that stores one option string per base domain; the @Unique constraint on
 * baseDomain keeps at most one row for each domain.
 */
package dk.jalvotor.browser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class LinkOption extends SugarRecord {

    /**
     * The value of each constant is the same as its own name.
     */
    public static final String LIKE_OPTION_AUTO = "LIKE_OPTION_AUTO";
    public static final String LIKE_OPTION_SAME_TAB = "LIKE_OPTION_SAME_TAB";
    public static final String LIKE_OPTION_NEW_TAB_FOREGROUND = "LIKE_OPTION_NEW_TAB_FOREGROUND";
    public static final String LIKE_OPTION_NEW_TAB_BACKGROUND = "LIKE_OPTION_NEW_TAB_BACKGROUND";

    @Unique
    private String baseDomain;
    /**
     * This is a plain string that is never checked, so any value can be stored, not just one of
     * the four constants above.
     */
    private String option;

    public String getBaseDomain() {
        return baseDomain;
    }

    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

}
