/*
 * Creates a BaseJs for the given context under the fixed name "divmanager".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsDivManager extends BaseJs {

    public JsDivManager(Context context) {
        super(context, "divmanager");
    }

}
