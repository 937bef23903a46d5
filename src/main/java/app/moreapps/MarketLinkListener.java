/*
 * Opens the store page of one more-apps entry when its button is tapped. It first tries a market:
 * URI, then falls back to the https store page when no activity handles that.
 */
package app.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class MarketLinkListener implements View.OnClickListener {

    public final MoreAppsAdapter adapter;
    public final MoreApp app;

    public MarketLinkListener(MoreAppsAdapter adapter, MoreApp application) {
        this.adapter = adapter;
        this.app = application;
    }

    @Override
    public void onClick(View view) {
        // The package name is read at click time, so it reflects the entry as it is when tapped,
        // not when the row was bound.
        String packageName = app.packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when adapter.context is not an
        // Activity, which would otherwise throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Without the store app the store's web page opens instead.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The same intent is reused with its flags and only its data swapped; if nothing
            // handles the https page either, this second call throws out of onClick.
            adapter.context.startActivity(intent);
        }
    }
}
