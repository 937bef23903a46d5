/*
 * Wraps a key event and tags its origin: either a copied real key event, or a synthetic
 * volume-down press carrying touch coordinates. Synthetic ones always read as ACTION_DOWN volume
 * down, so triggers tell the two apart by kind.
 */
package app.input.trigger.event;

import android.view.KeyEvent;

public class SyntheticKeyEvent extends KeyEvent {

    public static final int KIND_REAL = 0;
    public static final int KIND_SYNTHETIC_TOUCH = 1;

    public final int kind;
    public final int[] touchPoints;

    public SyntheticKeyEvent(KeyEvent event) {
        super(event);
        kind = KIND_REAL;
        touchPoints = null;
    }

    public SyntheticKeyEvent(int[] points) {
        super(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        kind = KIND_SYNTHETIC_TOUCH;
        touchPoints = points;
    }

}
