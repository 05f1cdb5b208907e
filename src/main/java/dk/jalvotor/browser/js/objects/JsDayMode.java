/*
 * Creates a BaseJs for the given context under the fixed name "day_mode".
 */
package dk.jalvotor.browser.js.objects;

import android.content.Context;

public class JsDayMode extends BaseJs {

    public JsDayMode(Context context) {
        super(context, "day_mode");
    }

}
