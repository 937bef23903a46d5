/*
 * Base for key and touch triggers whose fire method decides whether the shortcut went off and
 * returns that result.
 */
package app.input.trigger.press;

import android.content.Context;

import app.input.trigger.ShortcutTrigger;

public abstract class PressCountTrigger extends ShortcutTrigger {

    public int pressCount = 0;

    public PressCountTrigger(Context context) {
        super(context);
        mode = "20";
    }

    public abstract boolean fire();

}
