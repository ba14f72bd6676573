/*
 * Serves a fixed list of fragments to a ViewPager, taking the page count from the list and each
 * page title by index from titles.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabelia.app.base.baseui.BaseFragment;

import java.util.List;

public class RegisterActivityAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    //页面标题
    public String[] titles = new String[]{"个人", "商家", "合伙人", "广告商"};

    public RegisterActivityAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        //getItem重写,返回我们的fragment
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles by position, so each page needs a title at that index; titles has four
        // entries.
        return titles[position];
    }
}
