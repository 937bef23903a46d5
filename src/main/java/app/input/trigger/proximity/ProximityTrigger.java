/*
 * Turns a proximity reading into a near or far report for onScreenEvent. A near reading, at
 * distance exactly 0, reports 1 at once. A far reading starts a short timer and reports 0 only
 * when the timer finishes. Either report unregisters this listener, so a registration ends at its
 * first report.
 */
package app.input.trigger.proximity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.InputEvent;

import app.input.trigger.ShortcutTrigger;
import app.timer.CallbackTimer;
import app.timer.TimerListener;

public class ProximityTrigger extends ShortcutTrigger implements SensorEventListener, TimerListener {

    public CallbackTimer timer;
    public int nearby;

    public static ProximityTrigger instance;

    public ProximityTrigger(Context context) {
        super(context);
        mode = "23";
    }

    @Override
    public boolean matchesEvent(InputEvent event) {
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        // Any non-zero distance counts as far.
        nearby = (distance == 0) ? 1 : 0;
        if (nearby == 1) {
            if (timer != null) {
                timer.cancel();
            }
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                    .unregisterListener(this);
            onScreenEvent(nearby);
        } else {
            // Far is reported only when the timer finishes, so a near reading that arrives first
            // can cancel it. A new far reading replaces a pending timer.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CallbackTimer("ProximitySensorResponse", 0.3f, this);
            timer.start();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //ignore
    }

    @Override
    public void onTimerFinished(String message) {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .unregisterListener(this);
        // nearby is still 0 here, since a near reading would have cancelled this timer.
        onScreenEvent(nearby);
    }

}
