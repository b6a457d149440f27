/*
 * Initializes the Mobile Ads SDK once at process start with the app id resource, before any
 * activity loads ads.
 */
package com.lorsanix.voicenavigation.findroutes;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends android.support.multidex.MultiDexApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.app_id));
    }
}
