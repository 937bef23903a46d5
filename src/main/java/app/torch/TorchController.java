package app.torch;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import app.torch.core.CoreCallback;
import app.torch.core.SoundController;
import app.torch.core.TorchCore;
import app.torch.core.TorchSession;
import app.timer.TimerListener;
import app.input.trigger.proximity.ProximityTrigger;

import in.talsara.instavolumetorch.R;
import in.talsara.instavolumetorch.Utils;

/**
 * Singleton bridge between the core and the UI side. It registers as TorchCore's CoreCallback and
 * copies two preference-derived values into the shared session, both at construction and on every
 * later settings change.
 */
public class TorchController implements CoreCallback,
                                        SharedPreferences.OnSharedPreferenceChangeListener,
                                        TimerListener {

    // singleton instance
    public static TorchController instance;

    public final Context context;

    // listener (receives torch events passed up from the core)
    public TorchListener listener;

    // Torch State
    public boolean proximityActive = false;
    public ScreenState screenState = ScreenState.SCREEN_ON;


    // get singleton instance
    public static TorchController getInstance(Context context) {
        // Not synchronized. The context from the first call is kept for the life of the process,
        // and contexts passed later are ignored.
        if (instance == null) {
            instance = new TorchController(context);
        }
        return instance;
    }


    // constructor
    public TorchController(Context context) {
        this.context = context;

        // get core instance and assign listener (callback)
        TorchCore core = TorchCore.getInstance(this.context);
        // TorchCore casts this listener back to TorchController to reach its context and listener,
        // so it must be this class.
        core.listener = this;

        // Save preferences to shared session
        // (allow live settings changes)
        TorchSession.getInstance("11", true).backendType = Utils.getTorchSource(this.context);
        TorchSession.getInstance("11", true).timeoutSeconds = Utils.getTorchTimeout(this.context);

        // assign shared preference listener [fire onSharedPreferenceChanged() callback]
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // After registering, every change to the two handled keys refreshes the same session
        // fields, so settings take effect without a restart.
        sp.registerOnSharedPreferenceChangeListener(this);
    }




    // torch controller
    public void startTorch()
    {
        // determine trigger source

        // torch source check
        boolean proximityActivate =
                PreferenceManager.getDefaultSharedPreferences(this.context)
                        .getBoolean("pref_proximity",
                                this.context.getResources()
                                        .getBoolean(R.bool.pref_default_proximity));

        // activate proximity sensor
        if (proximityActivate)
        {
            // Passes the core's context, not this.context. A ProximityTrigger keeps whichever
            // context created it.
            Context context = TorchCore.getInstance(this.context).context;

            if (ProximityTrigger.instance == null) {
                ProximityTrigger.instance = new ProximityTrigger(context);
            }
            ProximityTrigger proximity = ProximityTrigger.instance;

            SensorManager sensorManager = (SensorManager) proximity.context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(proximity,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_FASTEST);

            // Nothing in this class resets this flag. On this path the torch itself is not
            // toggled.
            proximityActive = true;
        }
        // toggle the torch session directly
        else
        {
            TorchCore core = TorchCore.getInstance(this.context);
            // Turns the torch on if there is no device or it is off. Otherwise it switches the
            // device off and drops it.
            TorchSession.getInstance("11", true).toggle(core.context);
        }
    }


    /***** callback methods *****/


    // Shared Preference callback (for Settings screen)
    // change torch backend dynamically
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Switching on a null key throws NullPointerException. Keys other than these two are
        // ignored.
        switch (key)
        {
            // save selected backend in memory
            case "pref_torch_source":
                TorchSession.getInstance("11", true).backendType = Utils.getTorchSource(context);
                break;

            // save timeout preference in memory
            case "pref_torch_timeout":
                TorchSession.getInstance("11", true).timeoutSeconds = Utils.getTorchTimeout(context);
                break;

        }
    }



    // timer callback
    @Override
    public void onTimerFinished(String tag)
    {
        // Fire Wakelock
        if (tag.equals("in.talsara.instavolumetorch.Wakelock")) {

            // maintain wakelock if there is active session
            boolean sessionActive = isSessionActive();

            // While the torch is on, the sound stays flagged active, so a later off event in
            // TorchCore stops it. With no session it is released now.
            if (sessionActive) {
                SoundController.getInstance().active = true;
            } else {
                SoundController.getInstance().stop();
            }

            // Backend keep-alive follows the session: enabled only while the torch is on.
            TorchCore.getInstance(context).setKeepAlive(sessionActive);
        }
    }


    // trigger stays active in every screen state
    public boolean isAlwaysOn() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_always_on", context.getResources().getBoolean(R.bool.pref_default_always_on));
    }


    public boolean isSessionActive() {
        TorchSession session = TorchSession.getInstance("11", true);
        // A missing device and a device that exists but is off both count as inactive.
        return session.device != null && session.device.torchOn;
    }
}
