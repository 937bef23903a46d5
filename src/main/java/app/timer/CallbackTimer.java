/*
 * Counts down for the given seconds, converted to milliseconds and truncated (1.5 s gives 1500
 * ms), with a tick interval equal to the whole span. On finish it reports its tag to the listener
 * if one is set; onTick does nothing.
 */
package app.timer;

import android.os.CountDownTimer;

public class CallbackTimer extends CountDownTimer {
    public TimerListener listener;
    public String tag;

    public CallbackTimer(String tag, double seconds, TimerListener listener) {
        super((long)(seconds * 1000), (long)(seconds * 1000));

        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (listener != null)
            listener.onTimerFinished(tag);
    }
}
