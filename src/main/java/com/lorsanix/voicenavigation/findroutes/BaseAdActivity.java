/*
 * Base activity that holds the ad objects a screen uses, along with the navigation and exit flows
 * that wait on interstitials. Subclasses supply getLayoutId and call the load methods from
 * onCreate after setting their content view. The Facebook banner loaders fall back to the AdMob
 * views created by loadBannerAd and loadLargeBannerAd, so those must run first, and the fallback
 * adds the AdMob view to the layoutAd container. switchActivity and the exit methods show a loaded
 * interstitial and replace its listener, so the pending navigation or finish happens when the ad
 * closes. Lifecycle callbacks pause, resume and destroy the two AdMob banners.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class BaseAdActivity extends AppCompatActivity
{
    /**
     * Replaced by a new instance on each loadInterstitialAd call; switchActivity and
     * exitWithInterstitial use whichever instance is current.
     */
    private InterstitialAd mInterstitialAd;
    private RelativeLayout bannerAdContainer,bannerAdContainer_large;
    private AdView mAdView_large;
    private AdView mAdView;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    /**
     * Set when switchActivity shows an interstitial and cleared on the next call that does not
     * show one, so at most every other switchActivity call shows an ad.
     */
    boolean isInterstitialShown = false;
    boolean admobBannerLoaded = false, admobLargeLoaded = false;
    /**
     * Flipped on every loadInterstitialAd call and read only by log messages.
     */
    boolean interstitialCurrent = false;
    /**
     * Intent waiting to be started once an interstitial closes. It is cleared after being started
     * so a later close does not start it a second time.
     */
    Intent activityToSwitch = null;
    Intent activityToSwitch_fb = null;
    Intent activityToSwitch_admob = null;
    com.facebook.ads.AdView fbBannerAd,fbBannerAd_large;
    /**
     * Container that the AdMob fallback banners are added to. It can still be null after onCreate,
     * so the show and hide helpers look it up again.
     */
    LinearLayout layoutAd;

    protected abstract int getLayoutId();

    /**
     * Opens a chooser for an email intent with the app name as subject and the given text as body;
     * any exception is only logged.
     */
    protected void sendFeedback(String feedback) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, feedback);
            startActivity(Intent.createChooser(intent, "Send feedback"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to intent, showing the AdMob interstitial first when one is loaded and the
     * previous call did not show one. Trace: the first call with a loaded ad shows it, keeps the
     * intent and sets isInterstitialShown, and closing the ad starts the intent. The next call
     * skips the ad even if one is loaded, clears the flag and starts the intent at once. The call
     * after that may show an ad again. A null intent with no ad only resets state.
     */
    protected void switchActivity(Intent intent, final boolean finishCurrent)
    {
        if (intent != null) {
            activityToSwitch = intent;
        } else {
            activityToSwitch = null;

        }
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && !isInterstitialShown)
        {
            Log.e("ActivityBase", "switchActivity: show mInterstitialAd  == " + interstitialCurrent);
            mInterstitialAd.show();
            isInterstitialShown = true;
        }
        else
        {
            Log.e("ActivityBase", "switchActivity: No interstitial loaded");
            // A fresh interstitial is requested only when this screen stays open and the previous
            // call did not just show one.
            if (!finishCurrent && !isInterstitialShown)
                loadInterstitialAd();
            isInterstitialShown = false;
            if (activityToSwitch != null)
            {
                startActivity(activityToSwitch);
                activityToSwitch = null;
                if (finishCurrent)
                    finish();
            }
        }

        // This listener replaces the one set by loadInterstitialAd, so the reload on close happens
        // here, and only when the screen is not being finished.
        if (mInterstitialAd != null)
        {
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    if (activityToSwitch != null)
                    {
                        startActivity(activityToSwitch);
                        activityToSwitch = null;
                        if (finishCurrent)
                        {
                            finish();
                        }
                    }
                    if (!finishCurrent)
                        loadInterstitialAd();
                }
            });
        }
    }

    /**
     * layoutAd is looked up lazily because the base onCreate can run before the subclass sets its
     * content view. If the field is still null, setVisibility throws and the exception is only
     * logged.
     */
    protected void hideAdContainer() {
        try {
            if (layoutAd == null)
                layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            layoutAd.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lazy lookup as hideAdContainer. The fallback listeners call this before adding
     * a view to layoutAd, which fills in the field first.
     */
    protected void showAdContainer() {
        try {
            if (layoutAd == null)
                layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            layoutAd.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates and starts loading a new AdMob interstitial each time, replacing the previous
     * reference. Its listener requests another one on close until a caller such as switchActivity
     * replaces that listener. The returned instance may not have finished loading.
     */
    protected InterstitialAd loadInterstitialAd() {
        Log.e("ActivityBase", "loadInterstitialAd: ");
        mInterstitialAd = new InterstitialAd(this);


        if (interstitialCurrent) {
            Log.e("ActivityBase", "loadInterstitialAd: load 2");
            interstitialCurrent = false;
        } else {
            Log.e("ActivityBase", "loadInterstitialAd: load 1");
            interstitialCurrent = true;
        }

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ActivityBase", "loadInterstitialAd: onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("ActivityBase", "loadInterstitialAd: onAdFailedToLoad: ");
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.e("ActivityBase", "loadInterstitialAd: Load/Show Ad");

        return mInterstitialAd;
    }

    /**
     * Loads the Facebook interstitial, calling loadAd before the listener is attached. On error it
     * reloads the AdMob interstitial, which needs loadInterstitialAd to have run first. Dismissing
     * the ad loads fresh AdMob and Facebook interstitials.
     */
    protected com.facebook.ads.InterstitialAd loadFbInterstitialAd()
    {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial_id));
        interstitialAd_fb.loadAd();
        Log.e("ActivityBase", "fbInter_with");
        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("ActivityBase", "onAdLoaded: interstitialAd_fb --");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e("ActivityBase", "onError: interstitialAd_fb --");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("ActivityBase", "onAdClicked: interstitialAd_fb --");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("ActivityBase", "onInterstitialDisplayed: interstitialAd_fb --");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("ActivityBase", "onInterstitialDismissed: interstitialAd_fb --");
                loadInterstitialAd();
                loadFbInterstitialAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("ActivityBase", "onLoggingImpression: interstitialAd_fb --");
            }
        });

        return interstitialAd_fb;
    }

    /**
     * Creates the small AdMob banner without attaching it to any layout. Its listener only records
     * success in admobBannerLoaded, which the Facebook banner's error handler checks to decide
     * whether to show the banner at once.
     */
    protected AdView loadBannerAd() {
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_id));
        mAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.e("ActivityBase", "loadBannerAd: Load/Show Ad");

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("ActivityBase", "onAdLoaded: adViewLarge -- SHOW");
                admobBannerLoaded = true;

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ActivityBase", "onAdFailedToLoad: ");

            }
        });
        return mAdView;
    }

    /**
     * Works like loadBannerAd for the medium-rectangle size, recording success in admobLargeLoaded
     * for the large Facebook fallback.
     */
    protected AdView loadLargeBannerAd()
    {
        Log.e("ActivityBase", "loadLargeBannerAd: ");
        mAdView_large = new AdView(this);
        mAdView_large.setAdUnitId(getString(R.string.banner_ad_id));
        mAdView_large.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView_large.loadAd(new AdRequest.Builder().build());
        Log.e("ActivityBase", "loadLargeBannerAd: Load/Show Ad");

        mAdView_large.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                Log.e("ActivityBase", "onAdLoaded: adViewLarge -- SHOW");
                admobLargeLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ActivityBase", "onAdFailedToLoad: ");
            }
        });
        return mAdView_large;
    }

    /**
     * Shows a Facebook banner in bannerAdContainer, destroying any earlier one first so repeated
     * calls keep a single live banner there. On a Facebook error the AdMob banner from
     * loadBannerAd takes over. If that banner has already loaded, it is moved into layoutAd now.
     * Otherwise the ad container is hidden, and the new listener moves the banner in when its
     * pending load completes, or hides the container on failure. No success handler is set, so a
     * loaded Facebook banner simply stays where it was added.
     */
    protected com.facebook.ads.AdView loadFbBannerAd(com.facebook.ads.AdSize adSize) {
        Log.e("ActivityBase", "loadAdViewfb: ");
        bannerAdContainer = (RelativeLayout) findViewById(R.id.bannerAdContainer);

        if (fbBannerAd != null) {
            fbBannerAd.destroy();
            fbBannerAd = null;
        }
        fbBannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), adSize);
        bannerAdContainer.addView(fbBannerAd);
        fbBannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("ActivityBase", "onError: fbBannerAdSmall --");

                // Fall back to the AdMob banner
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("ActivityBase", "onAdLoaded 2: adViewSmall -- show add");
                        admobBannerLoaded = true;
                        showAdContainer();
                        // Detaching first is needed because addView throws when the view already
                        // has a parent.
                        if (mAdView.getParent() != null) {
                            Log.e("ActivityBase", "onAdLoaded 2: remove from parent view");
                            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                        }
                        Log.e("ActivityBase", "onAdLoaded 2: add in layoutAd parent view");
                        layoutAd.addView(mAdView);
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("ActivityBase", "onAdFailedToLoad 2: ");
                        hideAdContainer();
                    }
                });
                Log.e("ActivityBase", "onError: admobBannerLoaded == " + admobBannerLoaded);

                if (admobBannerLoaded) {
                    showAdContainer();
                    if (mAdView.getParent() != null) {
                        Log.e("ActivityBase", "onError: remove from parent view");
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    }
                    Log.e("ActivityBase", "onError: add in layoutAd parent view");
                    layoutAd.addView(mAdView);
                    mAdView.setVisibility(View.VISIBLE);

                } else {
                    hideAdContainer();
                }


            }
        });
        fbBannerAd.loadAd();
        Log.e("ActivityBase", "fbBannerVIsible");
        return fbBannerAd;
    }

    /**
     * Large counterpart of loadFbBannerAd. It uses the medium-rectangle unit in the same
     * bannerAdContainer view, with the view from loadLargeBannerAd as the fallback. Unlike the
     * small version, a later AdMob load failure leaves the container as it is.
     */
    protected com.facebook.ads.AdView loadLargeFbBannerAd()
    {
        Log.e("ActivityBase", "loadLargeBannerfb: ");
        bannerAdContainer_large = (RelativeLayout) findViewById(R.id.bannerAdContainer);

        if (fbBannerAd_large != null) {
            fbBannerAd_large.destroy();
            fbBannerAd_large = null;
        }
        fbBannerAd_large = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rect_id), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        bannerAdContainer_large.addView(fbBannerAd_large);
        fbBannerAd_large.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("ActivityBase", "onError: loadLargeBannerfb ---");

                // Fall back to the large AdMob banner
                mAdView_large.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        Log.e("ActivityBase", "onAdLoaded 2: mAdView_large -- show add");
                        admobLargeLoaded = true;
                        showAdContainer();
                        if (mAdView_large.getParent() != null) {
                            ((ViewGroup) mAdView_large.getParent()).removeView(mAdView_large);
                        }
                        layoutAd.addView(mAdView_large);
                        mAdView_large.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("ActivityBase", "onAdFailedToLoad 2: ");

                    }
                });
                Log.e("ActivityBase", "onError: admobLargeLoaded == " + admobLargeLoaded);
                if (admobLargeLoaded) {
                    showAdContainer();
                    if (mAdView_large.getParent() != null) {
                        ((ViewGroup) mAdView_large.getParent()).removeView(mAdView_large);
                    }
                    layoutAd.addView(mAdView_large);
                    mAdView_large.setVisibility(View.VISIBLE);
                } else {
                    hideAdContainer();
                }

            }
        });
        fbBannerAd_large.loadAd();
        Log.d("ActivityBase", "fbBannerVIsible");
        return fbBannerAd_large;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // layoutAd is found here only if the content view is already set when the base onCreate
        // runs; otherwise the show and hide helpers find it later.
        try {
            layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
        } catch (Exception e) {
            Log.e("ActivityBase", "onCreate: GOT EXCEPTION -------------------------------");
            e.printStackTrace();
        }

    }

    /**
     * These lifecycle callbacks destroy, pause and resume only the two AdMob banners; each may be
     * null if its load method was never called.
     */
    @Override
    protected void onDestroy()
    {
        if (mAdView_large != null) {
            mAdView_large.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAdView_large != null) {
            mAdView_large.pause();
        }
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (mAdView_large != null) {
            mAdView_large.resume();
        }
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Shares a store link built from this app's package name through a chooser; any exception is
     * only logged.
     */
    protected void shareApp()
    {
        try
        {
            final String appPackageName = getPackageName();
            String downloadLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " (Use Google Play Store to download this Application)");
            i.putExtra(android.content.Intent.EXTRA_TEXT, downloadLink);
            startActivity(Intent.createChooser(i, "Share via"));

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store page for this package with a view intent; an exception, such as no app
     * handling the link, is only logged.
     */
    protected void rateApp()
    {
        try
        {
            final String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void openPrivacyPolicy()
    {
        Log.e("ActivityBase", "openPrivacyPolicy: ");

        String url = "https://policy.example/privacy-policy.html";
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loaded AdMob interstitial and finishes when it closes, or finishes at once when
     * none is loaded. The listener is replaced in both cases, and when no ad was shown, finish has
     * already run.
     */
    protected void exitWithInterstitial()
    {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }
    }

    /**
     * Facebook counterpart of exitWithInterstitial. An ad counts as ready only when it is loaded
     * and not invalidated, and dismissing it finishes the activity.
     */
    protected void exitWithFbInterstitial()
    {
        if (interstitialAd_fb != null && interstitialAd_fb.isAdLoaded() && !interstitialAd_fb.isAdInvalidated()) {
            interstitialAd_fb.show();
        } else {
            finish();
        }
        if (interstitialAd_fb != null) {
            interstitialAd_fb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("ActivityBase", "onAdLoaded: interstitialAd_fb --");
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.e("ActivityBase", "onError: interstitialAd_fb --");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("ActivityBase", "onInterstitialDisplayed: interstitialAd_fb -- ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("ActivityBase", "onInterstitialDismissed: interstitialAd_fb --");
                    finish();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }


}
