/*
 * Creates a BaseJs for the given context under the fixed name "night_mode".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsNightMode extends BaseJs {

    public JsNightMode(Context context) {
        super(context, "night_mode");
    }

}
