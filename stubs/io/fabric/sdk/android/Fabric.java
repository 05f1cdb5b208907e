/* Stand-in for Fabric/Crashlytics crash reporting (no registry serves it): does nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
