package com.lorsanix.voicenavigation.findroutes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies ViewPager pages from two parallel lists, pairing each added fragment with its tab title
 * by index.
 */
public class TabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }
    /**
     * Appends to both lists at once, so they stay the same length and getPageTitle has a title for
     * each page that getCount counts.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int i) {
        return titles.get(i);
    }
}
