package app.screenflash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.input.torch.camera.CameraTorchBase;

import in.talsara.instavolumetorch.ui.activity.ScreenflashActivity;

/**
 * Torch variant whose light is ScreenflashActivity. The mode string is also the broadcast action
 * that signals the screen flash has closed.
 */
public class ScreenflashController extends CameraTorchBase {

    public ScreenflashReceiver receiver;

    public ScreenflashController(Context context) {
        super(context);

        mode = "14";
    }

    @Override
    public void turnOn() {
        Intent intent = new Intent(context, ScreenflashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK is needed because the stored context is not required to be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        // The torch counts as on as soon as the start is requested, not when the activity becomes
        // visible.
        setTorchOn(true);
    }

    @Override
    public void turnOff() {
        context.sendBroadcast(new Intent(ScreenflashActivity.CloseActivityReceiver.CLOSE_ACTIVITY));

        // Registered after the close broadcast is sent, and filtered only on the action equal to
        // mode. A receiver still waiting from an earlier turnOff is kept rather than registered
        // again.
        if (receiver == null) {
            receiver = new ScreenflashReceiver();
            context.registerReceiver(receiver, new IntentFilter(mode));
        }
    }

    // Marks the torch as off once the screen flash activity reports back, then unregisters itself
    public class ScreenflashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // State is cleared before the action check, so any delivered intent marks the torch
            // off and notifies the listener.
            torchOn = false;
            if (listener != null)
                listener.onTorchStateChanged(mode, false);

            if (intent.getAction().equals(mode)) {
                ScreenflashController.this.context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }
}
