package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner sizes (no ad server here).
 */
public final class AdSize {

    /**
     * Has no dimensions, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
