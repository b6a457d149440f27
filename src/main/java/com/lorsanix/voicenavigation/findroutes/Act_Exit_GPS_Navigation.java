package com.lorsanix.voicenavigation.findroutes;

import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave the app. Yes closes every screen of the app, No returns to the main
 * screen, and Rate opens the store page. A medium rectangle ad is shown below the question.
 */
public class Act_Exit_GPS_Navigation extends BaseAdActivity implements View.OnClickListener
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_exit;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bYes:
                finishAffinity();
                break;
            case R.id.bNo:
                finish();
                break;
            case R.id.bRate:
                rateApp();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        findViewById(R.id.bYes).setOnClickListener(this);
        findViewById(R.id.bNo).setOnClickListener(this);
        findViewById(R.id.bRate).setOnClickListener(this);

        // The Facebook medium rectangle falls back to the AdMob one, which must be loaded first.
        loadLargeBannerAd();
        loadLargeFbBannerAd();
    }
}
