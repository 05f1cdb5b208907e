/*
 * Base for the app's activities, adding a debug log tagged with the subclass's simple name.
 */
package dk.jalvotor.browser.activities;

import android.app.Activity;
import android.util.Log;

public abstract class BaseActivity extends Activity {

    /**
     * log
     */
    public void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
