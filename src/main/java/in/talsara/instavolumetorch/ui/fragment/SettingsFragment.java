/*
 * Hosts the preference screen loaded from R.xml.preferences and reacts to changes in the default
 * shared preferences. onCreate registers the fragment as a change listener and onDestroy removes
 * it, so callbacks arrive only between those two calls. A change to pref_vibrate gives one
 * vibration as feedback when vibration is now enabled. A change to pref_language relaunches
 * MainActivity and ends the process.
 */
package in.talsara.instavolumetorch.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.vibrate.VibrateController;

import in.talsara.instavolumetorch.R;
import in.talsara.instavolumetorch.Utils;
import in.talsara.instavolumetorch.ui.activity.MainActivity;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    /*
     * {@inheritDoc}
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_vibrate")) {
            // Turning the setting off gives no vibration; only a change that leaves it enabled is
            // felt.
            if (Utils.isVibrateEnabled(getActivity().getApplicationContext())) {
                VibrateController vc = new VibrateController(getActivity());
                Vibrator v = (Vibrator) vc.context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(vc.vibrationDuration);
            }
        } else if (key.equals("pref_language")) {
            // Restart the app so the new language is applied
            Activity activity = getActivity();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            // Exiting the process after startActivity drops all in-memory state, including
            // resources loaded under the old language.
            Runtime.getRuntime().exit(0);
        }
    }


    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Load preferences. */
        addPreferencesFromResource(R.xml.preferences);
        
        /* Register OnSharedPreferenceChangeListener. */
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        /* Unregister OnSharedPreferenceChangeListener. */
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

}
