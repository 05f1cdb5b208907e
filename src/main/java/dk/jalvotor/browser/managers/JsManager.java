/*
 * Holds one shared registry of script objects keyed by their class. init builds one instance of
 * each of the six BaseJs subclasses with the given context. Callers then fetch them by class
 * through getJs.
 */
package dk.jalvotor.browser.managers;

import android.content.Context;

import dk.jalvotor.browser.js.objects.BaseJs;
import dk.jalvotor.browser.js.objects.JsAdSweep;
import dk.jalvotor.browser.js.objects.JsAutoFill;
import dk.jalvotor.browser.js.objects.JsDayMode;
import dk.jalvotor.browser.js.objects.JsDivManager;
import dk.jalvotor.browser.js.objects.JsJquery;
import dk.jalvotor.browser.js.objects.JsNightMode;

import java.util.HashMap;

public class JsManager {

    private static JsManager ourInstance = new JsManager();
    /**
     * Keyed by the concrete class object, for example JsJquery.class, and not by script name.
     */
    private HashMap<Class, BaseJs> objects = new HashMap<>();

    public static JsManager getInstance() {
        return ourInstance;
    }

    private JsManager() {
    }

    /**
     * Must run before getJs. Calling it again replaces every entry with fresh instances built from
     * the new context.
     */
    public void init(Context context) {
        objects.put(JsDivManager.class, new JsDivManager(context));
        objects.put(JsJquery.class, new JsJquery(context));
        objects.put(JsDayMode.class, new JsDayMode(context));
        objects.put(JsNightMode.class, new JsNightMode(context));
        objects.put(JsAutoFill.class, new JsAutoFill(context));
        objects.put(JsAdSweep.class, new JsAdSweep(context));
    }

    /**
     * Returns null before init, or for any class that init does not register.
     */
    public BaseJs getJs(Class clazz) {
        return objects.get(clazz);
    }

}
