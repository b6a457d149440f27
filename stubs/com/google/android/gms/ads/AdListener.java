// Stand-in for the Google Mobile Ads SDK's AdListener: AdMob ships only as a Play services SDK, not as a package here; AdView and InterstitialAd report through this.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
