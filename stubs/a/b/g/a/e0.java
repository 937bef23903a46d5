/*
 * Static helpers that share no state; each call builds a fresh Bundle or SparseArray from the
 * action or list it is given.
 */
package a.b.g.a;

import android.app.Notification;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import java.util.List;

/**
 * Stand-in for the support library's package-private notification helpers that
 * BootCompletedReceiver calls on releases before KitKat Watch: it writes actions into a
 * Notification.Builder and packs them and their extras into Bundles.
 */
public final class e0 {

    // adds the action to the builder and returns the extras that travel with it
    @SuppressWarnings("deprecation")
    public static Bundle d(Notification.Builder builder, NotificationCompat.Action action) {
        builder.addAction(action.getIcon(), action.getTitle(), action.getActionIntent());
        return new Bundle(action.getExtras());
    }

    // the action as a Bundle: icon, title, intent and extras
    public static Bundle b(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.getIcon());
        bundle.putCharSequence("title", action.getTitle());
        bundle.putParcelable("actionIntent", action.getActionIntent());
        bundle.putBundle("extras", action.getExtras());
        return bundle;
    }

    // the non-null extras keyed by their index in the list, or null when there are none
    public static SparseArray<Bundle> a(List<Bundle> extras) {
        SparseArray<Bundle> map = null;
        for (int i = 0; i < extras.size(); i++) {
            if (extras.get(i) != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(i, extras.get(i));
            }
        }
        return map;
    }
}
