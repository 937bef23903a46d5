package app.torch.core;

import android.content.Context;
import android.os.Vibrator;

import app.torch.TorchController;
import app.torch.TorchListener;
import app.torch.device.TorchStateListener;
import app.vibrate.VibrateController;
import app.input.trigger.proximity.ProximityTrigger;

import in.talsara.instavolumetorch.Utils;

// send callbacks to TorchController's listener
// when torch state changes:
//  src: device
//  then: TorchCore
//  then: TorchController

public class TorchCore implements app.input.torch.TorchListener, TorchStateListener
{
    // torch trigger and controller
    public static TorchCore instance;
    /**
     * Comes from the first getInstance call; later calls ignore their context.
     */
    public Context context;

    // receives core callbacks (TorchController)
    public CoreCallback listener;


    /**
     * Wires itself to the session, its current device, the backend, its driver and the proximity
     * trigger. Devices created later get this object through session.listener in startDevice.
     */
    public TorchCore(Context context)
    {
        // Set context
        this.context = context;

        // Connect TorchSession listener to TorchCore
        TorchSession session = TorchSession.getInstance("11", true);
        session.listener = this;

        if (session.device != null) {
            session.device.listener = this;
        }

        // Connect TorchBackend listener to TorchCore
        TorchBackend backend = TorchBackend.getInstance(this.context, "21", true);
        backend.listener = this;

        if (backend.driver != null) {
            backend.driver.controller = this;
        }


        // connect ProximityTrigger to TorchCore
        if (ProximityTrigger.instance == null) {
            ProximityTrigger.instance = new ProximityTrigger(this.context);
        }
        ProximityTrigger.instance.controller = this;

    }


    // singleton functions
    public static TorchCore getInstance(Context context) {
        if (instance == null) {
            instance = new TorchCore(context);
        }
        return instance;
    }


    // pass device callback on to the TorchController's listener
    @Override
    public void onTorchStateChanged(String source, boolean isOn)
    {
        if (listener != null) {

            // Assumes listener is a TorchController; any other CoreCallback throws
            // ClassCastException.
            TorchController controller = (TorchController)listener;

            if (Utils.isVibrateEnabled(controller.context)) {

                // vibrate feedback
                TorchCore core = getInstance(controller.context);
                // A new VibrateController is created per event and vibrates for its duration.
                VibrateController vibrate = new VibrateController(core.context);
                ((Vibrator) vibrate.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrate.vibrationDuration);
            }

            // deactivate sound if it is left playing
            if (SoundController.getInstance().active && !isOn) {
                SoundController.getInstance().stop();

                getInstance(controller.context).setKeepAlive(false);
            }

            // Send callback to the controller's listener
            TorchListener torchListener = controller.listener;
            // The UI listener is optional; events are dropped when none is set.
            if (torchListener != null) {
                torchListener.onTorchStateChanged(isOn);
            }
        }
    }


    // pass setting callback on to the TorchController's listener
    @Override
    public void onSettingChanged(String newSetting)
    {
        if (listener != null) {
            TorchListener torchListener = ((TorchController)listener).listener;
            if (torchListener != null) {
                torchListener.onSettingChanged(newSetting);
            }
        }
    }


    // set keep-alive state of the backend and its driver
    public void setKeepAlive(boolean active)
    {
        // The key and flag only matter if the backend does not exist yet.
        TorchBackend backend = TorchBackend.getInstance(this.context, "21", true);
        backend.enabled = active;

        if (backend.driver != null) {
            backend.driver.keepAlive = active;
        }
    }
}
