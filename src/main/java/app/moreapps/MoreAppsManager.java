package app.moreapps;

import android.content.Context;

import c.a.b.o;

public class MoreAppsManager {

    public static Context appContext;
    public o loader;
    public static MoreAppsManager instance;

    /**
     * Each construction overwrites the static context and instance, so the last one built wins.
     */
    public MoreAppsManager(Context context) {
        this.appContext = context;
        this.instance = this;
        // Only acquires and releases the class lock
        synchronized (MoreAppsManager.class) {}
    }
}
