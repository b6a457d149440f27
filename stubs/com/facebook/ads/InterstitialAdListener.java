// Stand-in for Facebook Audience Network's InterstitialAdListener: the Audience Network SDK is not available here; InterstitialAd reports through this.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
