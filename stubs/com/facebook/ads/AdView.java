// Stand-in for Facebook Audience Network's AdView: the Audience Network SDK and its ad server are not available here; loads answer later on the main looper with NO_FILL, or, when a test turned fills on, show a plain box saying "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** The answer is posted, so the listener set at delivery time gets it. */
    public void loadAd() {
        final boolean fill = AdSettings.fills();
        main.post(() -> {
            if (destroyed) return;
            if (fill) {
                showAd();
                if (listener != null) listener.onAdLoaded(this);
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    private void showAd() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(187, 222, 251));
        int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(adSize.width * dp);
        addView(ad, new FrameLayout.LayoutParams(width, Math.round(adSize.height * dp)));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
