package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (no ad server here): every callback does nothing unless
 * overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
