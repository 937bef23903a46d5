package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request (no ad server here): it carries nothing.
 */
public final class AdRequest {

    /** Error code reported when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        /**
         * Builds an empty request, unlike the SDK's, which carries targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
