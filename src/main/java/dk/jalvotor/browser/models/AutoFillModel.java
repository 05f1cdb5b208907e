/*
 * A Sugar ORM record that holds a user name, a password and the site they belong to. Each private
 * field is stored as a column and is read and written only through its plain getter and setter.
 */
package dk.jalvotor.browser.models;

import com.orm.SugarRecord;

/**
 * A login saved for a site's domain.
 */
public class AutoFillModel extends SugarRecord {

    private String uname;
    private String upass;
    private String site;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpass() {
        return upass;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
