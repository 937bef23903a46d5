/*
 * Tracks whether volume down is held, from real key events only, and reports state 2 to
 * onScreenEvent on each press.
 */
package app.input.trigger.press;

import android.content.Context;
import android.view.InputEvent;
import android.view.KeyEvent;

import app.input.trigger.event.SyntheticKeyEvent;

public class VolumeDownTrigger extends PressCountTrigger {

    public boolean pressed;

    public VolumeDownTrigger(Context context) {
        super(context);
        mode = "21";
        pressed = false;
    }

    @Override
    public boolean matchesEvent(InputEvent event) {
        SyntheticKeyEvent keyEvent = (SyntheticKeyEvent) event;
        // Every real volume-down event is claimed by returning true, whatever fire decides. Other
        // keys and synthetic events return false.
        if (keyEvent.kind == SyntheticKeyEvent.KIND_REAL &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    pressed = true;
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressed = false;
            }
            // An up event clears pressed before fire runs, so only down events reach
            // onScreenEvent. A repeated down event fires again.
            fire();
            return true;
        }
        return false;
    }

    @Override
    public boolean fire() {
        if (pressed) {
            onScreenEvent(2);
        }
        return pressed;
    }

}
