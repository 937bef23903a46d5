/*
 * Handles a tap on a whole more-apps row by opening that app's store page through the adapter's
 * callback, taken as the Activity. Like the button's listener, it tries market: first and the
 * https page second.
 */
package app.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.talsara.moreapps.MoreActivity;

public class MoreActivityClickListener implements View.OnClickListener {

    public final MoreAppsAdapter adapter;
    public final MoreAppsAdapter.MoreAppViewHolder holder;
    public final MoreApp app;

    public MoreActivityClickListener(MoreAppsAdapter adapter, MoreAppsAdapter.MoreAppViewHolder holder, MoreApp app) {
        this.adapter = adapter;
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        MoreAppsAdapter.MoreAppsCallback callback = adapter.callback;
        // The adapter's callback must be a MoreActivity. Any other MoreAppsCallback throws
        // ClassCastException here, while a null one passes the cast and fails at startActivity.
        Activity activity = (MoreActivity) callback;
        String packageName = app.packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Without the store app the store's web page opens instead.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // Reuses the intent, flags included, with only its data replaced; a second
            // ActivityNotFoundException is not caught.
            activity.startActivity(intent);
        }
    }
}
