/*
 * Applies the language saved in preferences to the application context before it is attached, and
 * creates the more-apps manager at startup.
 */
package in.talsara.instavolumetorch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import app.moreapps.MoreAppsManager;

public class InstaTorchApp extends Application {
    @Override
    public void attachBaseContext(Context base) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String value = prefs.getString("pref_language", "en");
        // A value such as pt-BR splits into language pt and region BR, and a plain en gives an
        // empty region; parts past the second are ignored.
        String[] langSplit = value.split("-");
        // From Android N the base is replaced by a locale context; earlier versions set the locale
        // on the base itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (langSplit.length == 1) {
                base = Utils.createLocaleContext(base, langSplit[0], "");
            } else {
                base = Utils.createLocaleContext(base, langSplit[0], langSplit[1]);
            }
        } else {
            if (langSplit.length == 1) {
                Utils.setLocale(base, langSplit[0], "");
            } else {
                Utils.setLocale(base, langSplit[0], langSplit[1]);
            }
        }
        // Must follow the locale step so that the attached context carries it.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new MoreAppsManager(getApplicationContext());
    }
}
