// Stand-in for Facebook Audience Network's AdListener: the Audience Network SDK is not available here; AdView and InterstitialAd report through this.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
