/* Stand-in for Fabric/Crashlytics crash reporting (no registry serves it): does nothing. */
package io.fabric.sdk.android;

public abstract class Kit {
}
