/*
 * Stateless static helpers used by screens and the torch. Each settings getter reads the default
 * SharedPreferences and falls back to a resource default when its key is absent. The two timeout
 * getters parse the stored string, so a non-numeric value throws NumberFormatException. The two
 * locale helpers are alternatives chosen by API level, and the last two helpers resolve a theme
 * colour by name and classify a colour as dark or light.
 */
package in.talsara.instavolumetorch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;

import app.about.model.NormalItem;
import app.links.LinkClickListener;

import java.util.Locale;

/**
 * Static helpers shared by the screens and the torch: overlay permission, locale, the settings
 * and the about rows. The list preferences store their values as strings, so the int settings are
 * parsed.
 */
public final class Utils {

    /**
     * The draw-over-apps permission exists from M on; earlier versions grant it at install.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reflects the current grant, which the user can change at any time in system
            // settings, so the answer can differ between calls.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * N and later: returns a context whose configuration has the locale; the caller uses it in
     * place of the one it passed. An empty region gives the language alone.
     */
    public static Context createLocaleContext(Context context, String language, String region) {
        // Only the locale is overridden, so the context still follows rotation and other changes.
        Configuration configuration = new Configuration();
        configuration.setLocale(new Locale(language, region));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Before N: sets the locale on the context's own resources.
     */
    public static void setLocale(Context context, String language, String region) {
        Resources resources = context.getResources();
        // Changes the Configuration object that the resources hold and then applies it, so later
        // lookups through these resources use the new locale; views already inflated keep their
        // old text.
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(language, region);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // Torch backend: "11" camera, "14" screen flash.
    public static String getTorchSource(Context context) {
        // No parsing: the value is returned as the stored string.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_torch_source",
                        context.getResources().getString(R.string.pref_default_torch_source));
    }

    // Seconds before a lit torch turns off, -1 for never.
    public static int getTorchTimeout(Context context) {
        // The list preference stores a string, which is parsed here, so a stored "-1" becomes -1.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_torch_timeout",
                        context.getResources().getString(R.string.pref_default_torch_timeout)));
    }

    // Seconds the volume trigger stays awake after the screen goes off: -1 while it is off, 0 not
    // at all.
    public static int getScreenOffTimeout(Context context) {
        // Parsed like the torch timeout, with the resource default used only while the key has
        // never been written.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_screen_off",
                        context.getResources().getString(R.string.pref_default_screen_off)));
    }

    // Trigger active on the lock screen.
    public static boolean isScreenLockEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_screen_lock",
                        context.getResources().getBoolean(R.bool.pref_default_screen_lock));
    }

    // Trigger active while the screen is on and unlocked.
    public static boolean isScreenOnEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_screen_on",
                        context.getResources().getBoolean(R.bool.pref_default_screen_on));
    }

    // Vibrate when the torch changes.
    public static boolean isVibrateEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_vibrate",
                        context.getResources().getBoolean(R.bool.pref_default_vibrate));
    }

    /**
     * An about row that opens url when clicked; the caller sets its title and icon.
     */
    public static NormalItem.NormalBuilder linkItem(Context context, String url) {
        NormalItem.NormalBuilder builder = new NormalItem.NormalBuilder(context);
        builder.clickListener = new LinkClickListener(context, url);
        return builder;
    }

    /**
     * The colour the context's theme gives the app's attribute attrName, or 0 when the app
     * declares no such attribute or the theme leaves it unset.
     */
    public static int getThemeColor(Context context, String attrName) {
        // Looks the attribute up by name in the app's own package; getIdentifier yields 0 when
        // nothing matches.
        int attr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points at a colour resource yields
        // the colour itself. An attribute that resolves to some other kind of value still returns
        // its raw data.
        if (attr == 0 || !context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return 0;
        }
        return typedValue.data;
    }

    /**
     * Dark when the perceived luminance is below one half, e.g. black and dark grey, not white.
     */
    public static boolean isDark(int colour) {
        // Alpha is ignored. Pure red scores 0.299 and counts as dark, while pure green scores
        // 0.587 and does not.
        double luminance = (0.299 * Color.red(colour) + 0.587 * Color.green(colour)
                + 0.114 * Color.blue(colour)) / 255;
        // Mid grey (128,128,128) scores about 0.502, just above the cut, so it counts as light.
        return luminance < 0.5;
    }
}
