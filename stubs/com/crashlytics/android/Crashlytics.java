/* Stand-in for Fabric/Crashlytics crash reporting (no registry serves it): does nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
