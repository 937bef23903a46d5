/*
 * List preference whose visible labels are built from its numeric entry values, given in seconds.
 * Each constructor calls formatEntries after super has read the attributes, and this replaces any
 * declared entries with localized text: -1 becomes the indefinite label, 0 the off label, and
 * other values a count of minutes or seconds.
 */
package in.talsara.instavolumetorch.ui.widget.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;

import in.talsara.instavolumetorch.R;

public class TimeoutListPreference extends ListPreference {

    public TimeoutListPreference(Context context) {
        super(context);

        formatEntries(this.getEntryValues());
    }

    public TimeoutListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        formatEntries(this.getEntryValues());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeoutListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        formatEntries(this.getEntryValues());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimeoutListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        formatEntries(this.getEntryValues());
    }

    /**
     * Only the displayed entries change; the entry values stay as given, so the saved preference
     * is still the number of seconds.
     */
    public void formatEntries(CharSequence[] entryValues) {
        // A preference built in code or declared without entry values has nothing to label yet.
        if (entryValues == null) {
            return;
        }
        // Load strings.xml
        Resources resources = getContext().getResources();
        String min = resources.getString(R.string.minutes);
        String sec = resources.getString(R.string.seconds);
        String indefinite = resources.getString(R.string.indefinite);
        String off = resources.getString(R.string.off);

        // Format entries
        String[] newEntries = new String[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            // Every entry value must be a decimal integer; anything else makes Integer.parseInt
            // throw NumberFormatException.
            int value = Integer.parseInt(String.valueOf(entryValues[i]));

            switch (value) {
                case -1:
                    newEntries[i] = indefinite;
                    break;
                case 0:
                    newEntries[i] = off;
                    break;
                default:
                    // Show seconds as whole minutes, or as seconds below one minute
                    int minutes = value / 60;
                    String s = minutes > 0 ? min : sec;
                    // Example: 90 gives 1 minute with the minutes label and drops the extra 30
                    // seconds; 45 gives 0 minutes, so it falls back to 45 % 60 = 45 with the
                    // seconds label.
                    minutes = minutes > 0 ? minutes : value % 60;
                    newEntries[i] = minutes + " " + s;
                    break;
            }
        }

        this.setEntries(newEntries);
    }

}
