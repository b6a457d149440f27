/*
 * Shows one list of places in a single tab, either "World Wonders" or "Famous Places", chosen by
 * the FRAG_TYPE extra with "World Wonders" as the default. The list fragment hands over a ready
 * intent through onStreetViewIntent, and this activity launches it with switchActivity. Pressing
 * back exits through the interstitial loaded in onCreate.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;

public class Act_Places_GpsRouteFinder extends BaseAdActivity implements PlacesListFragment.FragNearbyListener
{
    Activity activity;

    PlacesListFragment worldWondersFragment;
    PlacesListFragment famousPlacesFragment;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Stays "World Wonders" when there are no extras or no FRAG_TYPE key.
     */
    String fragType = "World Wonders";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_places;
    }

    /**
     * The fragment builds the intent; this activity only launches it.
     */
    @Override
    public void onStreetViewIntent(Intent intent)
    {
        switchActivity(intent, false);
    }

    /**
     * Adds one fragment for fragType. Any other value leaves the adapter empty.
     */
    private void setupPagerAdapter(ViewPager viewPager)
    {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        if(fragType.contentEquals("World Wonders"))
        {
            adapter.addFragment(worldWondersFragment, "World Wonders");
        }
        else if(fragType.contentEquals("Famous Places"))
        {
            adapter.addFragment(famousPlacesFragment, "Famous Places");
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        exitWithInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        activity = this;

        loadInterstitialAd();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            fragType = bundle.getString("FRAG_TYPE", "World Wonders");
        }

        setTitle(fragType);

        // Both fragments are created, but setupPagerAdapter attaches only the one matching
        // fragType.
        worldWondersFragment = PlacesListFragment.newInstance("World Wonders");
        famousPlacesFragment = PlacesListFragment.newInstance("Famous Places");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        setupPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Only logs paging events; no state depends on them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int i)
            {
                Log.e("ActivityPlaces", "onPageScrollStateChanged: i = "+i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                Log.e("ActivityPlaces", "onPageScrolled: i = "+i+" --- k = "+i1);
            }

            @Override
            public void onPageSelected(int i)
            {
                Log.e("ActivityPlaces", "onPageSelected: i = "+i);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
