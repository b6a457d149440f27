package com.lorsanix.voicenavigation.findroutes;

import com.google.android.gms.ads.e_2;

/**
 * Holds up to three ads for one list row. Any field may be null and is then skipped.
 */
public class NearbyAdItem {
    public e_2 mediumRectAd;
    public e_2 largeBannerAd;
    public com.facebook.ads.g facebookAd;
}
