/*
 * Supplies a ViewPager with fragments and tab titles from two public parallel fields. Both must be
 * filled before the pager asks for its count or pages.
 */
package com.quabelia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyTeamActivityAdapter extends FragmentPagerAdapter {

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

    protected MyTeamActivityAdapter(FragmentManager fm) {
        super(fm);
    }

}
