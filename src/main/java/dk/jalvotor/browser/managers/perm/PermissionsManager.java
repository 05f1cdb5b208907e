package dk.jalvotor.browser.managers.perm;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the system for runtime permissions that are not granted yet and answers each caller's
 * action: at once when everything is granted already, otherwise when the activity passes the
 * result to notifyPermissionsChange.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance = new PermissionsManager();

    /**
     * Actions still waiting, each with the permissions it still waits for.
     */
    private final List<Pending> pending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return instance;
    }

    /**
     * Asks for every permission the manifest declares that is not granted yet.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] permissions;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            permissions = new String[0];
        }
        requestPermissionsIfNecessaryForResult(activity, permissions, action);
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(new Pending(action, missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Passes a request result to the waiting actions: a refused permission answers onDenied, and an
     * action whose permissions are all granted answers onGranted. Answered actions are dropped.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A copy, since an answer may ask for more permissions.
            for (Pending p : new ArrayList<>(pending)) {
                if (!p.permissions.contains(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    p.permissions.remove(permissions[i]);
                    if (p.permissions.isEmpty()) {
                        pending.remove(p);
                        p.action.onGranted();
                    }
                } else {
                    pending.remove(p);
                    p.action.onDenied(permissions[i]);
                }
            }
        }
    }

    private static class Pending {
        final PermissionsResultAction action;
        final Set<String> permissions;

        Pending(PermissionsResultAction action, Set<String> permissions) {
            this.action = action;
            this.permissions = permissions;
        }
    }
}
