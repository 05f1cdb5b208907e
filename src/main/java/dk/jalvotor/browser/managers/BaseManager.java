package dk.jalvotor.browser.managers;

import android.util.Log;

/**
 * Gives managers a Log helper that writes debug messages tagged with the runtime subclass's name.
 */
public abstract class BaseManager {
    public void Log(String e) {
        // The tag comes from the runtime class, so AdBlockManager logs under "AdBlockManager".
        Log.d(BaseManager.this.getClass().getSimpleName(), e);
    }
}
