/*
 * Holds the shared torch session: which backend to use, the active device and an optional auto-off
 * timer. startDevice builds a device on first use (a camera torch picked by SDK level for backend
 * "11", screen flash for "14"), switches it on and, when timeoutSeconds is positive, starts a
 * timer tagged "10". toggle either starts the device or switches it off and discards it, and the
 * timer callback does the same switch-off on timeout. TorchController writes backendType and
 * timeoutSeconds from preferences, so changes reach the next device built.
 */
package app.torch.core;

import android.content.Context;
import android.os.Build;

import app.timer.CallbackTimer;
import app.timer.TimerListener;
import app.input.torch.TorchListener;
import app.input.torch.camera.CameraTorchBase;
import app.input.torch.camera.api.Camera2Torch;
import app.input.torch.camera.api.LegacyCameraTorch;
import app.screenflash.ScreenflashController;

// main torch trigger interface
public class TorchSession implements TimerListener
{
    public static TorchSession instance;
    public TorchListener listener;


    public final String sdkTag;
    public CameraTorchBase device;
    public CallbackTimer timer;




    // configurable config
    public String backendType;     // "11": camera, "14": screen flash
    public boolean persistent;
    public int timeoutSeconds;     // default: -1 (no timeout)


    // Constructor (backend) -- backend determines device
    public TorchSession(String backend, boolean keepAlive)
    {
        // Store Configurations
        int mV = Build.VERSION.SDK_INT;
        // "13" on Android M (API 23) and later selects Camera2Torch, otherwise LegacyCameraTorch.
        this.sdkTag = (mV >= Build.VERSION_CODES.M) ? "13" : "12";

        this.backendType = backend;
        this.persistent = keepAlive;
        this.timer = null;
        // Any value not above zero, such as this -1, starts no timer.
        this.timeoutSeconds = -1;
    }


    // timer callback
    @Override
    public void onTimerFinished(String tag)
    {
        if (tag.equals("10"))
        {
            // session closed on timeout
            // turn device off
            TorchSession session = getInstance("11", true);
            // Acts on the shared instance, which is this object when it was created through
            // getInstance.
            if (session.device != null) {
                session.device.setActive(false);
                session.device = null;
            }

            // destroy timer
            timer = null;
        }
    }


    public void toggle(Context context)
    {
        // A device that exists but is off counts as off, so the call switches it on.
        if (device == null || !device.torchOn) {
            startDevice(context);
        } else {
            device.setActive(false);
            device = null;
        }
    }


    // start device
    public final void startDevice(Context context)
    {
        if (device == null)
        {
            if (backendType.equals("11")) {
                if (sdkTag.equals("12")) {
                    device = new LegacyCameraTorch(context);
                } else if (sdkTag.equals("13")) {
                    device = new Camera2Torch(context);
                }
            }
            else if (backendType.equals("14")) {
                device = new ScreenflashController(context);
            }


            // set callback listener (listener management)
            if (listener != null) {
                device.listener = listener;
            }
        }

        // activate device
        device.keepAlive = persistent;
        device.setActive(true);

        // activate callback timer (if preference timeout > 0)
        if (timer == null
                && timeoutSeconds > 0) {
            timer = new CallbackTimer("10", timeoutSeconds, this);
            timer.start();
        }
    }


    public static TorchSession getInstance(String backendType, boolean keepAlive) {
        if (instance == null) {
            instance = new TorchSession(backendType, keepAlive);
        }
        return instance;
    }

}
