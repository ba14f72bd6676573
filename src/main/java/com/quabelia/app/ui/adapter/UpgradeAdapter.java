/*
 * Pages a given list of fragments in a ViewPager and titles each page from a two-entry title array
 * by the same index.
 */
package com.quabelia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class UpgradeAdapter extends FragmentPagerAdapter {
    /**
     * Titles are looked up by page index, so only pages 0 and 1 have one while the count follows
     * the fragment list.
     */
    public String[] tabTitles = new String[]{"合伙人", "商家"};

    private List<Fragment> fragments;

    public UpgradeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
