/*
 * Fires when synthetic touch events form a swap pattern. Each accepted event appends its first two
 * touch points to a circular history of ten pairs, and fire compares the two newest pairs. A match
 * clears the history and reports state 2 to onScreenEvent.
 */
package app.input.trigger.press;

import android.content.Context;
import android.view.InputEvent;
import android.view.KeyEvent;

import app.input.trigger.event.SyntheticKeyEvent;

public class SequenceTrigger extends PressCountTrigger {

    private static final int HISTORY_SIZE = 20;
    public int[] history;
    public int position;

    public SequenceTrigger(Context context) {
        super(context);
        mode = "22";
        history = new int[HISTORY_SIZE];
    }

    @Override
    public boolean matchesEvent(InputEvent event) {
        SyntheticKeyEvent keyEvent = (SyntheticKeyEvent) event;
        if (keyEvent.kind == SyntheticKeyEvent.KIND_SYNTHETIC_TOUCH &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // touchPoints needs at least two values. position stays even, so a pair never splits
            // across the wrap.
            history[position] = keyEvent.touchPoints[0];
            history[(++position)] = keyEvent.touchPoints[1];
            position++;
            if (position == HISTORY_SIZE) {
                position = 0;
            }
            return fire();
        }
        return false;
    }

    @Override
    public boolean fire() {
        boolean pressed = false;

        // looks for the pair before the newest followed by the same pair reversed, wrapping around
        // at the end of the history
        int last = (position + HISTORY_SIZE - 2) % HISTORY_SIZE;
        int i = (last + HISTORY_SIZE - 2) % HISTORY_SIZE;
        // Example: after slots 2 and 3 are written, position is 4, last is 2 and i is 0, so (5, 7)
        // followed by (7, 5) fires. Pairs of equal values and the zero-filled start never match.
        if (history[i] != history[i + 1]
                && history[i] == history[last + 1] && history[i + 1] == history[last]) {
            history = new int[HISTORY_SIZE];
            position = 0;
            pressed = true;
        }

        if (pressed) {
            onScreenEvent(2);
        }
        return pressed;
    }

}
