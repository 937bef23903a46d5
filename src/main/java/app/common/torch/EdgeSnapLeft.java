/*
 * Animates the floating button window toward the left screen edge. The CountDownTimer calls onTick
 * about every intervalMs for durationMs, and each tick sets the window's x from a
 * FlashService.bounce offset for the elapsed step. onFinish pins the window at exactly 0, whatever
 * the last tick left.
 */
package app.common.torch;

import android.os.CountDownTimer;
import android.view.WindowManager;

import in.talsara.instavolumetorch.FlashService;

/**
 * Moves the floating button to the left edge with a damped bounce, one step every intervalMs, and
 * leaves it at x 0.
 */
public class EdgeSnapLeft extends CountDownTimer {

    public final FlashService service;
    public final long durationMs;
    public final long intervalMs;
    public final long amount;

    public EdgeSnapLeft(FlashService service, long durationMs, long intervalMs, long amount) {
        super(durationMs, intervalMs);
        this.service = service;
        this.durationMs = durationMs;
        this.intervalMs = intervalMs;
        this.amount = amount;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The step counts the intervals elapsed, so the bounce decays as the timer runs.
        long step = (durationMs - millisUntilFinished) / intervalMs;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floaterLayout.getLayoutParams();
        // The offset is subtracted from 0, so a positive bounce places the window left of its
        // resting position and a zero bounce leaves it at rest.
        params.x = 0 - (int) FlashService.bounce(service, step, amount);
        service.windowManager.updateViewLayout(service.floaterLayout, params);
    }

    @Override
    public void onFinish() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floaterLayout.getLayoutParams();
        params.x = 0;
        service.windowManager.updateViewLayout(service.floaterLayout, params);
    }
}
