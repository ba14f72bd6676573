/*
 * Supplies a FragmentPagerAdapter with pages from the public fragments list and titles from
 * pageTitles. Both fields are set by the caller after construction, and the page count follows
 * fragments alone.
 */
package com.quabelia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class StoreAdapter extends FragmentPagerAdapter {
  public List<Fragment> fragments;
  public String[] pageTitles;

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return pageTitles[position];
  }

  protected StoreAdapter(FragmentManager fm) {
    super(fm);
  }
}
