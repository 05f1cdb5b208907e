/*
 * Creates a BaseJs for the given context under the fixed name "auto_fill".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsAutoFill extends BaseJs {

    public JsAutoFill(Context context) {
        super(context, "auto_fill");
    }

}
