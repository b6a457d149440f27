// Stand-in for Facebook Audience Network's InterstitialAd: the Audience Network SDK and its ad server are not available here; loads answer later on the main looper with NO_FILL unless a test turned fills on.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded, shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    public boolean isAdLoaded() { return loaded; }
    /** An ad is spent once shown. */
    public boolean isAdInvalidated() { return shown; }

    /** The answer is posted, so the listener set at delivery time gets it. */
    public void loadAd() {
        final boolean fill = AdSettings.fills();
        main.post(() -> {
            if (fill) {
                loaded = true;
                shown = false;
                if (listener != null) listener.onAdLoaded(this);
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Shows a loaded ad once: displayed then dismissed are posted to the listener current when each arrives. */
    public boolean show() {
        if (!loaded || shown) return false;
        loaded = false;
        shown = true;
        main.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        main.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
