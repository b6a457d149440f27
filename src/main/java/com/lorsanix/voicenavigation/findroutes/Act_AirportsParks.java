/*
 * Shows one list of places, airports or parks, inside a pager with a single tab, and passes the
 * intents that list raises to the base activity's screen switch. onCreate reads the FRAG_TYPE
 * extra and uses the result as the title, the fragment's argument and the tab label. It then gives
 * the adapter to the pager before the tabs are built from it.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Shows the airports or the parks list, chosen by the FRAG_TYPE extra, in a single tab and
 * forwards street-view intents from the list.
 */
public class Act_AirportsParks extends BaseAdActivity implements AirportsParksFragment.PlaceIntentListener
{
    /**
     * Created once in onCreate, and only the tab adapter holds it afterwards.
     */
    AirportsParksFragment placesFragment;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * This default stays in place when the launching intent carries no extras at all.
     */
    String fragType = "Airports";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_places;
    }

    @Override
    public void onPlaceIntent(Intent intent)
    {
        // The fragment calls back with a ready-made intent, and the activity adds only the switch.
        switchActivity(intent, false);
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
        setContentView(getLayoutId());

        loadInterstitialAd();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            // The getString fallback covers a bundle that lacks FRAG_TYPE, so fragType is never
            // null here.
            fragType = bundle.getString("FRAG_TYPE", "Airports");
        }

        setTitle(fragType);

        placesFragment = AirportsParksFragment.newInstance(fragType);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(placesFragment, fragType);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds its tabs from the adapter's page titles, so it has to follow
        // setAdapter. Here it yields exactly one tab, labelled fragType.
        tabLayout.setupWithViewPager(viewPager);
    }
}
