package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (no ad server here): it never loads an ad, so it stays
 * hidden and adds nothing to its row.
 */
public final class AdView extends View {

    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
        // Hides itself at once, unlike the SDK's view.
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Does nothing, where the SDK requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
