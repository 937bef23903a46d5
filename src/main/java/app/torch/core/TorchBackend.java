package app.torch.core;

import android.content.Context;

import app.input.trigger.press.PressCountTrigger;
import app.input.trigger.press.SequenceTrigger;
import app.input.trigger.press.VolumeDownTrigger;

// holds the shortcut trigger driver
public class TorchBackend
{

    // singleton
    public static TorchBackend instance;

    public TorchCore listener;

    // drivers (controlled via backend)
    public PressCountTrigger driver = null;
    public Context context;
    public boolean enabled = false;


    // TorchBackend constructor
    public TorchBackend(Context context, String backendType, boolean keepAlive)
    {
        // enabled starts from keepAlive and is copied into each new driver.
        this.enabled = keepAlive;

        // select driver from the given backend key
        this.context = context;
        selectDriver(backendType);
    }


    // replace the driver with the one for the given backend key
    public void selectDriver(String backendKey)
    {
        // Key "20" keeps the current driver. With no driver it falls through and, like any key
        // other than "21" and "22", leaves the backend without one.
        if (this.driver != null
           && "20".equals(backendKey)) {
            return;
        }

        // destroy previous driver
        this.driver = null;


        // select driver (backend)
        if (backendKey.equals("21"))
        {
            this.driver = new VolumeDownTrigger(this.context);
            // During construction listener is still null, so the first driver's controller stays
            // null until TorchCore sets it.
            this.driver.controller = listener;
        }
        else if (backendKey.equals("22"))
        {
            this.driver = new SequenceTrigger(this.context);
            this.driver.controller = listener;
        }

        if (this.driver != null) {
            this.driver.keepAlive = this.enabled;
        }
    }


    public static TorchBackend getInstance(Context context, String backendType, boolean keepAlive) {
        if (instance == null) {
            instance = new TorchBackend(context, backendType, keepAlive);
        }
        return instance;
    }

}
