// Stand-in for the Google Mobile Ads SDK's AdSize: AdMob ships only as a Play services SDK, not as a package here; this is the size a banner would take, in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
