/*
 * Pages fragments for a ViewPager by position and takes titles from a parallel array. Both public
 * fields must be set before the pager queries the adapter. titles needs at least as many entries
 * as fragments, because getCount reads only fragments.
 */
package com.quabelia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ClassName : MyRecommendationActivityAdapter
 * Description : MyRecommendationActivity的Adapter
 */
public class MyRecommendationActivityAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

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
        return titles[position];
    }

    protected MyRecommendationActivityAdapter(FragmentManager fm) {
        super(fm);
    }
}
