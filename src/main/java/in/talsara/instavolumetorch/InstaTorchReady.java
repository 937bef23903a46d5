/*
 * Accessibility service that watches screen state and volume-down presses for the torch. On
 * connect it registers a receiver for screen broadcasts and becomes the TorchController's
 * listener. The receiver stores the new state on the controller, chooses a backend driver and
 * decides whether TorchCore keeps running. onKeyEvent feeds volume-down presses to the current
 * driver's press-count trigger, and onUnbind undoes the registrations and clears both static
 * instances.
 */
package in.talsara.instavolumetorch;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import app.torch.ScreenState;
import app.torch.TorchController;
import app.torch.TorchListener;
import app.torch.core.TorchCore;
import app.torch.core.SoundController;
import app.torch.core.TorchBackend;
import app.input.trigger.event.SyntheticKeyEvent;
import app.input.trigger.press.PressCountTrigger;
import app.timer.CallbackTimer;

public class InstaTorchReady extends AccessibilityService implements TorchListener {

    /**
     * Set while connected and cleared in onUnbind.
     */
    public static InstaTorchReady instance = null;
    public ScreenStateReceiver receiver;
    /**
     * Optional receiver of forwarded torch-state changes; when it is null they are dropped.
     */
    public TorchListener listener;

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Mapping: screen off gives SCREEN_OFF and screen on gives SCREEN_LOCK; user present
            // or any other action leaves SCREEN_ON.
            ScreenState newState = ScreenState.SCREEN_ON;
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                newState = ScreenState.SCREEN_OFF;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                newState = ScreenState.SCREEN_LOCK;
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            }
            TorchController controller = TorchController.getInstance(InstaTorchReady.this);
            controller.screenState = newState;
            if (newState == ScreenState.SCREEN_OFF) {
                // Screen off switches the backend to driver 22; the other two states select 21.
                TorchBackend.getInstance(TorchCore.getInstance(controller.context).context, "21", true).selectDriver("22");
                // A positive timeout starts the sound controller and a countdown, and a negative
                // one starts the sound controller without a timer. Zero falls through to the
                // always-on check below.
                if (Utils.getScreenOffTimeout(controller.context) != 0) {
                    SoundController.getInstance().start(controller.context);
                    SoundController soundController = SoundController.getInstance();
                    int timeout = Utils.getScreenOffTimeout(controller.context);
                    if (timeout > 0) {
                        CountDownTimer timer = soundController.timer;
                        // An existing timer is cancelled and restarted, so each screen-off with a
                        // positive timeout restarts the countdown. The timeout read here only
                        // applies when the timer is first built.
                        if (timer == null) {
                            soundController.timer = new CallbackTimer("in.talsara.instavolumetorch.Wakelock", timeout, controller);
                        } else {
                            timer.cancel();
                        }
                        soundController.timer.start();
                    }
                } else {
                    // With zero and not always-on, it releases and deactivates, returning before
                    // setKeepAlive(true).
                    if (!controller.isAlwaysOn()) {
                        SoundController.getInstance().stop();
                        TorchCore.getInstance(controller.context).setKeepAlive(false);
                        return;
                    }
                    SoundController.getInstance().start(controller.context);
                    SoundController.getInstance().active = true;
                }
                // Reached for any nonzero timeout, or for zero with always-on.
                TorchCore.getInstance(controller.context).setKeepAlive(true);
            } else if (newState == ScreenState.SCREEN_LOCK) {
                // On the lock screen keep-alive follows the lock setting or always-on; with the
                // screen on it follows the screen-on setting or always-on.
                TorchCore.getInstance(controller.context).setKeepAlive(Utils.isScreenLockEnabled(controller.context) || controller.isAlwaysOn());
                TorchBackend.getInstance(TorchCore.getInstance(controller.context).context, "21", true).selectDriver("21");
            } else if (newState == ScreenState.SCREEN_ON) {
                TorchCore.getInstance(controller.context).setKeepAlive(Utils.isScreenOnEnabled(controller.context) || controller.isAlwaysOn());
                // Turning the screen on also stops the sound controller.
                SoundController.getInstance().stop();
                TorchBackend.getInstance(TorchCore.getInstance(controller.context).context, "21", true).selectDriver("21");
            }
        }
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance = this;

        // Must precede onUnbind's unregisterReceiver, which expects this receiver to be
        // registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new ScreenStateReceiver();
        registerReceiver(receiver, filter);

        // Registers this service as the controller's listener.
        TorchController.getInstance(this).listener = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TorchController controller = TorchController.getInstance(this);
        // Detaches the controller from preference changes and clears its static instance.
        PreferenceManager.getDefaultSharedPreferences(controller.context).unregisterOnSharedPreferenceChangeListener(controller);
        TorchController.instance = null;
        unregisterReceiver(receiver);
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        super.onKeyEvent(event);
        int keycode = event.getKeyCode();
        // Only volume-down is examined, and only when the current driver's trigger is kept alive.
        if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            TorchController controller = TorchController.getInstance(this);
            SyntheticKeyEvent keyEvent = new SyntheticKeyEvent(event);
            PressCountTrigger trigger = TorchBackend.getInstance(TorchCore.getInstance(controller.context).context, "21", true).driver;
            if (trigger.keepAlive) {
                trigger.matchesEvent(keyEvent);
            }
        }
        // Returning false leaves the key unconsumed, so the system still handles it as usual.
        return false;
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onSettingChanged(String message) {
        // Called through the TorchListener interface; each message is shown as a long toast.
        Toast toast = Toast.makeText(InstaTorchReady.this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onTorchStateChanged(boolean isTorchOn) {
        if (listener != null)
            listener.onTorchStateChanged(isTorchOn);
    }
}
