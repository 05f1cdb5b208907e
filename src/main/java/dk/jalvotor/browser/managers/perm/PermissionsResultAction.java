package dk.jalvotor.browser.managers.perm;

/**
 * Answer to a permission request: onGranted once every permission asked for is granted, or
 * onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
