// Stand-in for the Google Mobile Ads SDK's InterstitialAd: AdMob needs its Play services SDK and an ad server, neither of which is here; loads answer later on the main looper with "no fill" unless a test turned fills on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public boolean isLoaded() { return loaded; }

    /** The answer is posted, so the listener set at delivery time gets it. */
    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.fills();
        main.post(() -> {
            if (fill) {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.NO_FILL);
            }
        });
    }

    /** Shows a loaded ad once: onAdOpened then onAdClosed are posted to the listener current when each arrives. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        main.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
