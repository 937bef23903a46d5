/*
 * Base for torch outputs. Subclasses implement turnOn and turnOff, and on success call setTorchOn,
 * which stores the state and notifies the listener tagged with mode. reportError passes a message
 * to the listener's onSettingChanged.
 */
package app.input.torch;

import android.content.Context;

import app.torch.device.BaseTorch;

public abstract class TorchFeature extends BaseTorch {

    public boolean torchOn;
    public TorchListener listener;

    public TorchFeature(Context context) {
        super(context);
        mode = "1";
        torchOn = false;
    }

    public abstract void turnOn();

    public abstract void turnOff();

    public final void setTorchOn(boolean state) {
        torchOn = state;
        if (listener != null) {
            listener.onTorchStateChanged(mode, state);
        }
    }

    public final void setActive(boolean active) {
        // Nothing happens unless keepAlive is set, and a request matching the current torchOn
        // state is skipped.
        if (keepAlive) {
            if (active && !torchOn) {
                turnOn();
            } else if (!active && torchOn){
                turnOff();
            }
        }
    }

    public final void reportError(String error) {
        if (listener != null) {
            listener.onSettingChanged(error);
        }
    }

}
