/*
 * Hosts the earnings breakdown as tabs. setupFragments puts five earning fragments into a
 * FragmentPagerAdapter that a ViewPager and a TabLayout share. A page listener loads each
 * fragment's data the first time its page is selected, using the fragment's loaded flag. initView
 * must run before initData, because leftBackView and viewPager are only looked up there. On each
 * resume the presenter helper is asked to update fragment visibility.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.EarningFragmentFif;
import com.quabelia.app.ui.fragment.EarningFragmentFour;
import com.quabelia.app.ui.fragment.EarningFragmentOne;
import com.quabelia.app.ui.fragment.EarningFragmentThree;
import com.quabelia.app.ui.fragment.EarningFragmentTwo;
import com.test.EarningsDetailsActivityCallback;
import com.test.EarningsDetailsFragmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 总收益表
 */
public class EarningsDetailsActivity extends BaseActivity implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TextView leftBackView;

    /**
     * The same list backs the adapter and the page listener; its order is the tab order.
     */
    public List<BaseFragment> fragments;
    public int errorTipShown = 0;

    /**
     * Items and count come from the fragment list; each title comes from titles at the same
     * position.
     */
    class EarningsPagerAdapter extends FragmentPagerAdapter {

        public String[] titles = new String[]{"全部", "服务费", "代理费", "商铺年费", "广告费", "车主套餐"};
        public List<BaseFragment> fragments;

        public EarningsPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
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
            // The position stays below getCount, which is the fragment list size.
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only defers to FragmentPagerAdapter, which detaches the fragment's view rather than
            // dropping the fragment.
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    @Override
    public void onResume() {
        // The base resume runs first, then the helper refreshes fragment visibility.
        super.onResume();
        ((EarningsDetailsFragmentHelper) presenter).updateFragmentVisibility();
    }

    protected EarningsDetailsFragmentHelper makePresenter() {
        return new EarningsDetailsFragmentHelper(this);
    }

    protected EarningsDetailsActivityCallback buildModel() {
        return new EarningsDetailsActivityCallback(this);
    }


    /**
     * Looks up the tab strip and the pager; both must exist before setupFragments uses them.
     */
    public void bindViews() {
        tabLayout = findViewById(R.id.tab_all_menus);
        viewPager = findViewById(R.id.vp_all_menus);
    }

    @Override
    public void initView() {
        bindViews();
        setupFragments();
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions beyond the fragment list.
                if (position >= fragments.size()){
                    return;
                }
                BaseFragment fragment=fragments.get(position);
                // The flag is set before loadData, so each fragment is loaded at most once through
                // this listener.
                if (!fragment.loaded){
                    fragment.loaded=true;
                    fragment.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    private EarningsPagerAdapter pagerAdapter;

    public void setupFragments() {
        leftBackView = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));

        fragments = new ArrayList<>();
        fragments.add(new EarningFragmentOne());
        fragments.add(new EarningFragmentTwo());
        fragments.add(new EarningFragmentThree());
        fragments.add(new EarningFragmentFour());
        fragments.add(new EarningFragmentFif());
        // A limit equal to the page count keeps every page alive, so views and loaded state
        // survive tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new EarningsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_earnings_details;
    }
}
