/*
 * Shows a full-screen splash layout, starts an interstitial load, and after a 4500 ms delay moves
 * on to the main map screen and finishes itself. The paused and navigateOnResume flags defer that
 * move if the delay ends while the activity is paused. In that case onResume performs the switch
 * instead.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Act_Splash_GpsDirectionFinder extends BaseAdActivity {

    /**
     * Set in onPause and cleared in onResume, so the delayed task can tell whether it is safe to
     * start the next screen.
     */
    boolean paused = false;
    /**
     * Raised only by the delayed task when it fires while paused; onResume then does the
     * navigation that was skipped.
     */
    boolean navigateOnResume = false;

    private void scheduleNavigation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    Intent intent = new Intent(Act_Splash_GpsDirectionFinder.this, Act_Main_GpsMapNavigation.class);
                    switchActivity(intent, true);
                    finish();
                } else {
                    // Activity is currently paused, can't start another activity.
                    navigateOnResume = true;
                }
            }
        }, 4500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //set up full screen mode
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadInterstitialAd();
        scheduleNavigation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("SPLASH", "onPause: ");
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("SPLASH", "onResume: ");
        paused = false;
        if (navigateOnResume) {
            try {
                Intent intent = new Intent(Act_Splash_GpsDirectionFinder.this, Act_Main_GpsMapNavigation.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("SPLASH", "onStop: ");
    }

}
