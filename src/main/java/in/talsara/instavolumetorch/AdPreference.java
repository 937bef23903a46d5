/*
 * Shows a preference row with an ad banner appended, loading a fresh ad whenever the row view is
 * created.
 */
package in.talsara.instavolumetorch;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {

    public AdPreference(Context context) {
        super(context);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        // Both casts are preconditions: the preference must be hosted with an Activity context,
        // and the superclass row view must be a LinearLayout for the banner to be appended.
        Activity activity = (Activity) getContext();
        AdView adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        ((LinearLayout) view).addView(adView);

        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Each view creation builds a new banner and issues a new request.
        adView.loadAd(adRequest.build());

        return view;
    }
}
