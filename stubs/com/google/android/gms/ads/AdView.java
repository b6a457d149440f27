// Stand-in for the Google Mobile Ads SDK's AdView: AdMob needs its Play services SDK and an ad server, neither of which is here; loads answer later on the main looper with "no fill", or, when a test turned fills on, show a plain box saying "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** The answer is posted, so the listener set at delivery time gets it. */
    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.fills();
        main.post(() -> {
            if (destroyed) return;
            if (fill) {
                showAd();
                if (listener != null) listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.NO_FILL);
            }
        });
    }

    private void showAd() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 224, 130));
        addView(ad, new FrameLayout.LayoutParams(Math.round(adSize.width * dp), Math.round(adSize.height * dp)));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
