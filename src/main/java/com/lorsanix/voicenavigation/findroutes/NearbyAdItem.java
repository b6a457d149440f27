/*
 * Groups up to three ad views that fill one ad row together.
 */
package com.lorsanix.voicenavigation.findroutes;

import com.google.android.gms.ads.AdView;

public class NearbyAdItem {
    public AdView mediumRectAd;
    public AdView largeBannerAd;
    public com.facebook.ads.AdView facebookAd;
}
