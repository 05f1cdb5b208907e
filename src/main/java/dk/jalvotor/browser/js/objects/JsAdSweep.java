/*
 * Creates a BaseJs for the given context under the fixed name "adsweep".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsAdSweep extends BaseJs {

    public JsAdSweep(Context context) {
        super(context, "adsweep");
    }

}
