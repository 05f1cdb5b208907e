/*
 * Application subclass that sets up app-wide services when the process starts. It applies the
 * stored language or the device language, starts Crashlytics crash reporting, and initializes the
 * theme, script, ad-block, ODM and history managers. It then seeds first-run data and initializes
 * bookmarks on a background thread. First-run seeding saves a root bookmark folder and seven
 * speed-dial entries, broadcasts that they exist, and requests a launcher shortcut before it marks
 * setup done. The language is reapplied on every configuration change, and get() gives any context
 * typed access to this instance.
 */
package dk.jalvotor.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.orm.SugarApp;

import dk.jalvotor.browser.activities.MainActivity;
import dk.jalvotor.browser.managers.AdBlockManager;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.managers.JsManager;
import dk.jalvotor.browser.managers.db.bookmark.BookmarkManager;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.models.DialItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.odm.ODM;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class App extends SugarApp {
    @Override
    public void onCreate() {
        // Must run first, because SugarApp sets up the Sugar ORM database that the later save()
        // calls write to.
        super.onCreate();
        // Runs before the managers are initialized, so any resources they load already follow the
        // chosen locale.
        setLang();
        Fabric.with(this, new Crashlytics());
        ThemeController.getInstance().init(this);
        JsManager.getInstance().init(this);
        AdBlockManager.getInstance().init(this);
        ODM.getInstance().init(this);
        HistoryManager.getInstance().init(this);
        // Returns at once; the database work continues on a background thread, so onCreate does
        // not wait for it.
        checkFirstRun();
    }

    /**
     * Select language. The device default will be used and stored if none is chosen
     */
    public void setLang() {
        Configuration config = new Configuration();
        String lang = new CPM(this).getLang();
        // A null or empty stored language means none was chosen. The device locale is used and its
        // language code is saved, e.g. a device locale of de_DE stores "de", so later starts take
        // the else branch.
        if (TextUtils.isEmpty(lang)) {
            config.locale = Locale.getDefault();
            new CPM(this).setLang(Locale.getDefault().getLanguage());
        } else {
            Locale locale = new Locale(lang);
            // Also sets the JVM default, so code that reads Locale.getDefault() agrees with the
            // app's resources.
            Locale.setDefault(locale);
            config.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(config, getBaseContext()
                .getResources().getDisplayMetrics());
    }

    /**
     * Checks if this is the first run of the app via async
     */
    private void checkFirstRun() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs in the same background thread before the bookmark init on the next line, so
                // that order always holds.
                _checkFirstRun();
                // The legacy bookmarks migrate only after Root is saved, so Root keeps id 1.
                BookmarkManager.getInstance().init(App.this);
                return null;
            }
        }.execute();
    }

    /**
     * Checks if the app is running for the first time. Then creates necessary database items
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void _checkFirstRun() {
        CPM cpm = new CPM(this);
        // The flag is written only at the end of this block, so a first run that is interrupted
        // repeats the whole block on the next start.
        if (cpm.isFirstRun()) {
            BookmarkItem rootItem = new BookmarkItem();
            rootItem.setName("Root");
            rootItem.setIsFolder();
            rootItem.save();

            DialItem dialItem = new DialItem();
            // The seven entries get matching position and key values 0 through 6, in the order
            // they are saved.
            dialItem.setUrl(Constants.HTTP + "google.com");
            dialItem.setName("Google");
            dialItem.setPosition(0);
            dialItem.setKey(0);
            dialItem.setBitmap(this, R.drawable.icon_google_2);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "facebook.com");
            dialItem.setName("Facebook");
            dialItem.setPosition(1);
            dialItem.setKey(1);
            dialItem.setBitmap(this, R.drawable.icon_fb);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "youtube.com");
            dialItem.setName("Youtube");
            dialItem.setPosition(2);
            dialItem.setKey(2);
            dialItem.setBitmap(this, R.drawable.icon_yt);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "instagram.com");
            dialItem.setName("Instagram");
            dialItem.setPosition(3);
            dialItem.setKey(3);
            dialItem.setBitmap(this, R.drawable.icon_instagram);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "twitter.com");
            dialItem.setName("Twitter");
            dialItem.setPosition(4);
            dialItem.setKey(4);
            dialItem.setBitmap(this, R.drawable.icon_twitter);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "outlook.com");
            dialItem.setName("Hotmail");
            dialItem.setPosition(5);
            dialItem.setKey(5);
            dialItem.setBitmap(this, R.drawable.icon_outlook);
            dialItem.save();

            dialItem = new DialItem();
            dialItem.setUrl(Constants.HTTP + "gmail.com");
            dialItem.setName("Gmail");
            dialItem.setPosition(6);
            dialItem.setKey(6);
            dialItem.setBitmap(this, R.drawable.icon_gmail);
            dialItem.save();

            // Sent only after all seven entries are saved, so a receiver that reloads sees the
            // full set.
            Intent intent = new Intent(Constants.INTENT_DIAL_ITEMS_SAVED);
            sendBroadcast(intent);

            // Any exception from the shortcut request is dropped, so setFirstRun below is still
            // reached.
            try {
                createShortCut(getString(R.string.app_name), new Intent(getApplicationContext(), MainActivity.class));
            } catch (Exception e){ }

            cpm.setFirstRun();
        }
    }

    /**
     * Returns the application instance for the given context
     *
     * @param context Any context of the app
     * @return App which is instance of this class
     */
    public static App get(Context context) {
        // Throws ClassCastException if the application context is not this App class.
        return (App) context.getApplicationContext();
    }

    /**
     * Creates a shortcut on launchers: the app on first run, a page from the URL-bar menu
     */
    public void createShortCut(String name, Intent target) {
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // The "duplicate" extra set to false asks the launcher not to add a second copy of an
        // existing shortcut.
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_aon_browser);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        sendBroadcast(shortcutintent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must be called here, after super, so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system configuration change brings back the device locale, so the stored language is
        // applied again.
        setLang();
    }
}
