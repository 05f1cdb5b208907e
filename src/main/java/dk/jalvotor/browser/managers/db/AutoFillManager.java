/*
 * Persists per-site login credentials and fills them back into a WebView. Sites are keyed by the
 * result of Utils.getDomainName, so saving and lookup must reduce URLs the same way. saveFormData
 * parses the JSON sent from the page and stores a record only for a domain that has none yet.
 * trySetCredentialForWebView reads that record back through getCredentialDetails and passes it to
 * the page's setUsernameAndPass script. clearAll wipes every record on a background thread.
 */
package dk.jalvotor.browser.managers.db;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.models.AutoFillModel;
import dk.jalvotor.browser.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class AutoFillManager extends BaseManager {

    /**
     * Does nothing when no credential is stored for the site's domain.
     */
    public static void trySetCredentialForWebView(final WebView webView, String site) {
        AutoFillModel autoFillModel = getCredentialDetails(site);
        if (autoFillModel != null) {
            // quote the values so stored credentials cannot break out of the script
            webView.loadUrl("javascript:setUsernameAndPass(" + JSONObject.quote(autoFillModel.getUname()) + ", " + JSONObject.quote(autoFillModel.getUpass()) + ")");
        }
    }

    /**
     * Returns the first stored record whose SITE equals the domain, or null when there is none.
     */
    public static AutoFillModel getCredentialDetails(String site) {

        try {
            // If domain extraction throws, the raw string is still used as the lookup key.
            site = Utils.getDomainName(site);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<AutoFillModel> arr = AutoFillModel.find(AutoFillModel.class, "SITE = ?", site);
        if (arr.size() > 0) {

            return arr.get(0);

        } else {
            return null;
        }

    }

    public static void saveFormData(String jsonString){

        String uname = null;
        String upass = null;
        String site = null;

        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            uname = jsonObject.optString("uname");
            upass = jsonObject.optString("upass");
            site = jsonObject.optString("site");
            // A parse failure leaves the fields null or empty, so the emptiness check below skips
            // saving.
            site = Utils.getDomainName(site);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(upass) && !TextUtils.isEmpty(site)) {

            List<AutoFillModel> result = AutoFillModel.find(AutoFillModel.class, "SITE = ?", site);

            // An existing record for the domain is left unchanged; a second submit with new values
            // does not overwrite it.
            if (result.size() <= 0) {
                // doesnt exists
                AutoFillModel model = new AutoFillModel();
                model.setUname(uname);
                model.setUpass(upass);
                model.setSite(site);
                model.save();

            }

        }

    }

    /**
     * Unlike saveFormData, overwrites the username and password of the first record that matches
     * the site.
     */
    private void createOrUpdateAutoFillItem(AutoFillModel model) {

        List<AutoFillModel> result = AutoFillModel.find(AutoFillModel.class, "SITE = ?", model.getSite());

        if (result.size() == 0) {
            model.save();
        } else {
            result.get(0).setUname(model.getUname());
            result.get(0).setUpass(model.getUpass());
            result.get(0).save();
        }

    }

    /**
     * Runs the delete on an AsyncTask so the caller's thread is not blocked; it returns before the
     * delete finishes.
     */
    public static void clearAll(){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                AutoFillModel.deleteAll(AutoFillModel.class);
                return null;
            }
        }.execute();
    }

}
