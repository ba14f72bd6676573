/*
 * Presents five fragments as tabbed pages. initView builds the fragment list, wraps it in
 * RecommendationPagerAdapter and ties the TabLayout to the ViewPager. The same list is read by the
 * page-change listener set in initData, which calls each fragment's loadData the first time its
 * page is selected and marks it loaded. onResume asks RecommendationPagerPresenter to refresh
 * fragment visibility, and the back button closes the screen.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.MyAdvertisersFragment;
import com.quabelia.app.ui.fragment.MyMerchantFragment;
import com.quabelia.app.ui.fragment.MyPersonageFragment;
import com.quabelia.app.ui.fragment.MyPersonnelFragment;
import com.quabelia.app.ui.fragment.MyWholeFragment;
import com.test.RecommendationActivityCallback;
import com.test.RecommendationPagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class MyRecommendationActivity extends BaseActivity implements View.OnClickListener {

    public Button backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    private RecommendationPagerAdapter pagerAdapter;
    public int errorTipShown = 0;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((RecommendationPagerPresenter) presenter).refreshFragmentVisibility();
    }

    protected RecommendationPagerPresenter makePresenter() {
        return new RecommendationPagerPresenter(this);
    }

    protected RecommendationActivityCallback newModel() {
        return new RecommendationActivityCallback(this);
    }


    @Override
    public void initView() {
        backButton = findViewById(R.id.left_back_tuijian);
        tabLayout = findViewById(R.id.tab_all_menus);
        viewPager = findViewById(R.id.vp_all_menus);
        fragments = new ArrayList<>();
        fragments.add(new MyWholeFragment());
        fragments.add(new MyPersonageFragment());
        fragments.add(new MyPersonnelFragment());
        fragments.add(new MyMerchantFragment());
        fragments.add(new MyAdvertisersFragment());
        // The limit equals the page count, 5 here, which exceeds the at most four neighbours any
        // page has, so the ViewPager keeps every page's fragment rather than destroying distant
        // ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new RecommendationPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page and labels it with getPageTitle, so
        // the tab order follows the fragment list order.
        tabLayout.setupWithViewPager(viewPager);
        fixTitlePadding(findViewById(R.id.rl_title));
    }


    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bound check keeps fragments.get from throwing if a position outside the list
                // is ever reported.
                if (position < fragments.size()) {
                    BaseFragment fragment = fragments.get(position);
                    // Setting loaded before calling loadData makes the fetch happen once per
                    // fragment; reselecting a visited page skips it.
                    if (!fragment.loaded) {
                        fragment.loaded = true;
                        fragment.loadData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommendation;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_tuijian://回退按钮
                finish();
                break;
        }
    }

    /**
     * Titles and fragments share one index, so titles must have at least as many entries as the
     * fragment list. With five of each, position 4 gets the last title.
     */
    class RecommendationPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"全部", "个人", "合伙人", "商家", "广告商"};
        public List<BaseFragment> fragments;

        public RecommendationPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance from the list built in initView, the same list the page
            // listener reads loaded flags from.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
