/*
 * Stores the given Context and the newest instance in static fields on construction. Because both
 * assignments write static fields, every MoreAppsManager shares them, and the last one built
 * replaces both values.
 */
package app.moreapps;

import android.content.Context;

import com.android.volley.RequestQueue;

public class MoreAppsManager {

    public static Context appContext;
    public RequestQueue requestQueue;
    public static MoreAppsManager instance;

    public MoreAppsManager(Context context) {
        this.appContext = context;
        this.instance = this;
        // Only acquires and releases the class lock
        synchronized (MoreAppsManager.class) {}
    }
}
