/*
 * Pager adapter that serves fragments and tab titles from two public fields, fragments and titles.
 * The constructor sets neither, so both must be assigned before the pager asks for pages. The page
 * count follows fragments, so titles needs at least as many entries.
 */
package com.quabelia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CheckAllOrdersActivityAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //获取集合长度
    @Override
    public int getCount() {
        return fragments.size();
    }

    //获取标题
    @Override
    public CharSequence getPageTitle( int position) {
        return titles[position];
    }

    protected CheckAllOrdersActivityAdapter(FragmentManager fm) {
        super(fm);
    }
}
