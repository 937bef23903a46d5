/*
 * Treats vibration as a torch feature with mode "15". turnOn vibrates once for a duration read
 * from an integer resource at construction, in milliseconds as Vibrator.vibrate takes it, and
 * turnOff cancels any ongoing vibration. Each call looks up the system vibrator service anew.
 */
package app.vibrate;

import android.content.Context;
import android.os.Vibrator;

import app.input.torch.TorchFeature;

import in.talsara.instavolumetorch.R;

public class VibrateController extends TorchFeature {

    public final long vibrationDuration;

    public VibrateController(Context context) {
        super(context);

        mode = "15";
        vibrationDuration = context.getResources().getInteger(R.integer.pref_default_vibration_duration);
    }

    @Override
    public void turnOn() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrationDuration);
    }

    @Override
    public void turnOff() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
