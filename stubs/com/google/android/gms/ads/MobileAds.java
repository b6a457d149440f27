// Stand-in for the Google Mobile Ads SDK's MobileAds: AdMob needs its Play services SDK and an ad server, neither of which is here; with no server every ad request gets "no fill" unless a test asks for fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile boolean fill;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /** Test hook, not in the real API: true makes later AdMob loads fill instead of failing with no fill (default false). */
    public static void setFillForTest(boolean fillAds) {
        fill = fillAds;
    }

    static boolean fills() {
        return fill;
    }
}
