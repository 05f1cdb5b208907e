/*
 * Creates a BaseJs for the given context under the fixed name "jquery".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsJquery extends BaseJs {

    public JsJquery(Context context) {
        super(context, "jquery");
    }

}
