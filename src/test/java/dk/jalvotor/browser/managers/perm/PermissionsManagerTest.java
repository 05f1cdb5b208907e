/*
 * Checks that PermissionsManager asks the system only for the permissions an activity lacks. It
 * holds the callback until notifyPermissionsChange reports the outcome, and answers at once when
 * every requested permission is already granted. Callbacks append to heard, and the final
 * assertion checks their order.
 */
package dk.jalvotor.browser.managers.perm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsManagerTest {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void asksOnlyForMissingPermissionsAndAnswersOnResultOrAtOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // READ_EXTERNAL_STORAGE is granted up front, so of the two asked for, only
        // ACCESS_FINE_LOCATION should reach the system request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, both, action("first"));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The first callback waits for the result, so nothing is heard yet.
        assertEquals(0, heard.size());

        // Reporting a denial of the one pending permission calls the first action's onDenied with
        // that permission name.
        PermissionsManager.getInstance().notifyPermissionsChange(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both permissions are now granted, so no request is made and the second action's
        // onGranted runs immediately.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, both, action("second"));

        assertEquals(Arrays.asList("first denied " + Manifest.permission.ACCESS_FINE_LOCATION, "second granted"), heard);
    }

    /**
     * Builds a callback that records "<name> granted" or "<name> denied <permission>".
     */
    private PermissionsResultAction action(final String name) {
        return new PermissionsResultAction() {
            @Override
            public void onGranted() {
                heard.add(name + " granted");
            }

            @Override
            public void onDenied(String permission) {
                heard.add(name + " denied " + permission);
            }
        };
    }
}
