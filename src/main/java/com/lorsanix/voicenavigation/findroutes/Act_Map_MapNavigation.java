/*
 * Opens a map for one place whose coordinates and name arrive as the string extras LAT, LNG and
 * PLACE_NAME. It parses the coordinates and adds a MapFragment tagged fragMap into frameLayout.
 * Missing extras are only logged and leave the container empty.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

public class Act_Map_MapNavigation extends BaseAdActivity {
    Activity activity;
    MapFragment mapFragment;
    FragmentManager fragmentManager;
    String latitude, longitude, placeName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_street_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        activity = this;
        loadFbBannerAd(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        loadBannerAd();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            latitude = bundle.getString("LAT");
            longitude = bundle.getString("LNG");
            placeName = bundle.getString("PLACE_NAME");

            // All three values must be present; a non-numeric coordinate such as "abc" makes
            // parseDouble throw, and the catch shows a toast and finishes the activity.
            if(latitude != null && longitude != null && placeName != null)
            {
                try
                {
                    mapFragment = MapFragment.newInstance(Double.parseDouble(latitude), Double.parseDouble(longitude), placeName);
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.frameLayout, mapFragment, "fragMap");
                    transaction.commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
            else
            {
                Log.e("ActivityStreetView", "onCreate: lat,lng,placeName == NULL" );
            }
        }
        else
        {
            Log.e("ActivityStreetView", "onCreate: Bundle == NULL" );
        }
    }
}
