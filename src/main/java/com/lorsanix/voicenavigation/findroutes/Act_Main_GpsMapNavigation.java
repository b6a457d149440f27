/*
 * Home screen with a two-column grid of option tiles plus share, privacy-policy and feedback
 * cards. Tile titles come from the options_list string array, and the adapter reports a tapped
 * index back through onValue, which looks up the title and opens the matching screen with the
 * title passed as the FRAG_TYPE extra. Several titles share a target activity and differ only in
 * that extra. Back press opens the exit screen instead of closing.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Act_Main_GpsMapNavigation extends BaseAdActivity implements View.OnClickListener, IntCallback {

    Activity activity;
    CardView feedbackCard, policyCard, shareCard;
    RecyclerView recyclerView;
    MainOptionsAdapter optionsAdapter;
    List<String> options;
    List<Integer> icons;

    /**
     * Dispatch is by tile text, not position, so reordering the string array keeps routing intact
     * but renaming an entry sends its tile to the final else, where it does nothing. An index
     * outside options throws IndexOutOfBoundsException, which the catch only logs.
     */
    @Override
    public void onValue(int data)
    {
       try
       {
           if(options != null)
           {
               Log.e("ActivityMain", "onItemClick: " + options.get(data));
               String tempTile = options.get(data);
               Intent intent;
               Bundle bundle;

               // Famous Places and World Wonders both open Act_Places_GpsRouteFinder; Parks and
               // Airports both open Act_AirportsParks.
               if(tempTile.contentEquals("Famous Places"))
               {
                   intent = new Intent(activity,Act_Places_GpsRouteFinder.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("Parks"))
               {
                   intent = new Intent(activity,Act_AirportsParks.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("World Wonders"))
               {
                   intent = new Intent(activity,Act_Places_GpsRouteFinder.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("Navigation"))
               {
                   // Navigation, Street View and Nearby Places all open
                   // Act_Navigation_RoutePlanner, told apart only by FRAG_TYPE.
                   intent = new Intent(activity,Act_Navigation_RoutePlanner.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("Street View"))
               {
                   intent = new Intent(activity,Act_Navigation_RoutePlanner.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("Nearby Places"))
               {
                   intent = new Intent(activity,Act_Navigation_RoutePlanner.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);

               }
               else if(tempTile.contentEquals("Airports"))
               {
                   intent = new Intent(activity,Act_AirportsParks.class);
                   bundle = new Bundle();
                   bundle.putString("FRAG_TYPE",options.get(data));
                   intent.putExtras(bundle);
               }
               else if(tempTile.contentEquals("Feedback"))
               {
                   // Feedback is handled here with no screen to open, so it returns before
                   // startActivity.
                   sendFeedback("");
                   return;
               }
               else
               {
                   return;
               }

               // Every branch that reaches here has assigned intent; the others return first.
               startActivity(intent);

           }
           else
           {
               Log.e("ActivityMain", "options == NULL ----------------------------------- ");
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
           Log.e("ActivityMain", "GOT EXCEPTION ----------------------------------- ");
       }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Act_Exit_GPS_Navigation.class);
        switchActivity(intent, false);
    }

    /**
     * Only the three card ids are handled; any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvShare:
                shareApp();
                break;
            case R.id.cvPolicy:
                openPrivacyPolicy();
                break;
            case R.id.cvFeedback:
                sendFeedback("");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;

        feedbackCard = findViewById(R.id.cvFeedback);
        shareCard = findViewById(R.id.cvShare);
        policyCard = findViewById(R.id.cvPolicy);

        feedbackCard.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        policyCard.setOnClickListener(this);

        recyclerView = findViewById(R.id.rvList);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // items 0, 3 and 6 span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case 0:
                    case 3:
                    case 6:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Arrays.asList gives a fixed-size list, so options cannot be added to or removed from
        // later.
        options = Arrays.asList(getResources().getStringArray(R.array.options_list));
        icons = new ArrayList<>();
        icons.add(R.drawable.mm_navigation_mapdirectionsapp);
        icons.add(R.drawable.mm_nearby_places);
        icons.add(R.drawable.mm_airports);
        icons.add(R.drawable.mm_street_view);
        icons.add(R.drawable.mm_famous_places);
        icons.add(R.drawable.mm_world_wonders);
        icons.add(R.drawable.mm_parks);

        optionsAdapter = new MainOptionsAdapter(activity, options, icons);
        // Tile taps come back to onValue through this listener.
        optionsAdapter.setListener(this);
        recyclerView.setAdapter(optionsAdapter);
        // The list then does not scroll on its own inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        loadInterstitialAd();
        loadFbInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
