/*
 * Turns each system volume-change broadcast into a SyntheticKeyEvent while the service instance is
 * alive. The event carries the previous and new stream volume and goes to the PressCountTrigger
 * driver of the backend fetched with key "21". It is delivered only while that trigger's keepAlive
 * is set. The controller and core singletons are used only to carry a context from the service
 * instance down to the backend lookup.
 */
package in.talsara.instavolumetorch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.torch.TorchController;
import app.torch.core.TorchBackend;
import app.torch.core.TorchCore;
import app.input.trigger.event.SyntheticKeyEvent;
import app.input.trigger.press.PressCountTrigger;

import in.talsara.instavolumetorch.InstaTorchReady;

public class RockerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
            // Missing volume extras default to 0, so a broadcast without them reports a change
            // from 0 to 0.
            int oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
            int newVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);

            InstaTorchReady instance = InstaTorchReady.instance;

            if (instance != null) {
                TorchController controller = TorchController.getInstance(instance);

                // Index 0 holds the previous volume and index 1 the new one, which is the order
                // SyntheticKeyEvent receives them in.
                int[] states = new int[2];
                states[0] = oldVolume;
                states[1] = newVolume;
                TorchCore torchCore = TorchCore.getInstance(controller.context);

                SyntheticKeyEvent keyEvent = new SyntheticKeyEvent(states);
                PressCountTrigger trigger = TorchBackend.getInstance(torchCore.context, "21", true).driver;
                if (trigger.keepAlive) {
                    trigger.matchesEvent(keyEvent);
                }

            }


        }
    }
}
