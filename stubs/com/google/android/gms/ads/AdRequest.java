// Stand-in for the Google Mobile Ads SDK's AdRequest: AdMob ships only as a Play services SDK, not as a package here; the app sends plain requests with no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a load reports when the server has no ad for it. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
