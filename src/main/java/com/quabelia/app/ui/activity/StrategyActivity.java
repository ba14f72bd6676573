/*
 * Shows two tabbed guide pages in a ViewPager, each backed by its own fragment. initView builds
 * the fragment list and pager adapter and links the tabs to the pager, initData wires the back
 * button, and loadData is empty, so each fragment fetches its own content.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.StrategyFragmentOne;
import com.quabelia.app.ui.fragment.StrategyFragmentTwo;
import com.test.StrategyCallback;
import com.test.StrategyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 */
public class StrategyActivity extends BaseActivity<StrategyPresenter, StrategyCallback> implements View.OnClickListener {
    /**
     * Bound in initView and given a listener in initData, so initView must run first.
     */
    private ImageView backButton;//返回
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    private StrategyPagerAdapter pagerAdapter;


    @Override
    public StrategyPresenter makePresenter() {
        return new StrategyPresenter(this);
    }

    @Override
    public StrategyCallback buildModel() {
        return new StrategyCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_all_menus);
        viewPager = (ViewPager) findViewById(R.id.vp_all_menus);

        fragments = new ArrayList<>();
        fragments.add(new StrategyFragmentOne());
        fragments.add(new StrategyFragmentTwo());
        // With the limit equal to the page count, both pages stay attached while switching tabs
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter keeps this same list, so the fragment order here must match the titles array
        // order.
        pagerAdapter = new StrategyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Only the back button gets a listener; onClick therefore handles just left_back.
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragment list to the pager and takes tab labels from a two-entry titles
     * array indexed by position; a third fragment would need a third title, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    class StrategyPagerAdapter extends FragmentPagerAdapter {

        public List<BaseFragment> fragments;

        public StrategyPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the existing instance from the activity's list, not a fresh fragment.
            return fragments.get(position);
        }

        public String[] titles = new String[]{"赚钱宝典", "求职攻略"};

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Defers to FragmentPagerAdapter, which detaches the page fragment rather than
            // removing it.
            super.destroyItem(container, position, object);
        }
    }
}
