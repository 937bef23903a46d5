/*
 * Base for input triggers that turn key and sensor reports into torch actions on the shared
 * controller. onScreenEvent branches on the subclass mode. The volume key triggers act on state 2
 * by starting the torch when the current screen state allows it. The proximity trigger acts on
 * states 0 and 1 through the controller's proximityActive flag. Any other mode and state pair does
 * nothing, as does a call with no controller or listener.
 */
package app.input.trigger;

import android.content.Context;
import android.view.InputEvent;

import app.torch.ScreenState;
import app.torch.TorchController;
import app.torch.core.CoreCallback;
import app.torch.core.TorchCore;
import app.torch.core.TorchSession;
import app.torch.device.BaseTorch;

import in.talsara.instavolumetorch.Utils;

public abstract class ShortcutTrigger extends BaseTorch {

    public TorchCore controller;

    public ShortcutTrigger(Context context) {
        super(context);
        mode = "2";
    }

    public abstract boolean matchesEvent(InputEvent event);

    public final void onScreenEvent(int state) {
        TorchCore core = controller;
        if (core != null) {
            String type = mode;
            // "21" and "22" are the volume key triggers, "23" is the proximity trigger
            if (!type.equals("21") && !type.equals("22")) {
                if (type.equals("23") && (state == 1 || state == 0)) {
                    CoreCallback callback = core.listener;
                    if (callback != null) {
                        // State 1 means near, as ProximityTrigger reports it. Near only clears
                        // proximityActive, while far (0) also toggles the session first.
                        boolean far = state != 1;
                        // The listener must be a TorchController; any other type throws
                        // ClassCastException here.
                        TorchController torchController = (TorchController) callback;
                        if (torchController.proximityActive) {
                            if (far) {
                                TorchCore instance = TorchCore.getInstance(torchController.context);
                                TorchSession.getInstance("11", true).toggle(instance.context);
                            }
                            torchController.proximityActive = false;
                        }
                    }
                }
            } else if (state == 2) {
                CoreCallback callback = core.listener;
                if (callback != null) {
                    TorchController torchController = (TorchController) callback;
                    boolean screenOff = torchController.screenState == ScreenState.SCREEN_OFF
                            && Utils.getScreenOffTimeout(torchController.context) != 0;
                    boolean screenLocked = torchController.screenState == ScreenState.SCREEN_LOCK
                            && Utils.isScreenLockEnabled(torchController.context);
                    boolean screenOn = torchController.screenState == ScreenState.SCREEN_ON
                            && Utils.isScreenOnEnabled(torchController.context);
                    // Each screen state counts only with its setting on, and SCREEN_OFF also needs
                    // a non-zero screen-off timeout. isAlwaysOn starts the torch regardless of
                    // screen state.
                    if (torchController.isAlwaysOn() || screenOff || screenLocked || screenOn) {
                        torchController.startTorch();
                    }
                }
            }
        }
    }

}
