/*
 * Callback that receives the tag of a CallbackTimer when that timer finishes.
 */
package app.timer;

public interface TimerListener {
    void onTimerFinished(String tag);
}
