/*
 * Hosts two record fragments in a tabbed ViewPager. Each fragment's data is loaded the first time
 * its page is selected, tracked through the fragment's public loaded flag. Tab titles come from
 * RecordPagerAdapter's fixed array, and on every resume the model is asked to refresh the
 * fragments. The activity loads nothing itself; its only action is the back image finishing it.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.RecordOneFragment;
import com.quabelia.app.ui.fragment.RecordTwoFragment;
import com.test.RecordActivityPresenter;
import com.test.RecordActivityPresenter2;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backView;
    /**
     * The pager adapter and the page listener both use this same list, so its order decides tab
     * order and which title each tab gets.
     */
    public List<BaseFragment> fragments;

    private RecordPagerAdapter pagerAdapter;

    public int errorTipShown = 0;

    @Override
    public RecordActivityPresenter makePresenter() {
        return new RecordActivityPresenter(this);
    }

    @Override
    public RecordActivityPresenter2 createModel() {
        return new RecordActivityPresenter2(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((RecordActivityPresenter2) model).refreshFragments();
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        viewPager = findViewById(R.id.vp_all_orders);
        tabLayout = findViewById(R.id.tab_all_orders);

        fragments = new ArrayList<>();
        fragments.add(new RecordOneFragment());
        fragments.add(new RecordTwoFragment());

        // A limit equal to the page count keeps both fragments attached while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        findViewById(R.id.register_imageback).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // load each page's data only the first time it is shown
                if (position < fragments.size()) {
                    BaseFragment fragment = fragments.get(position);
                    // The flag is set before loadData runs, so selecting the page again, even
                    // during its first load, does not start another load.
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
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.register_imageback) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }


    /**
     * Serves pages straight from the given list. titles is indexed by the same position, so it
     * needs one entry per fragment, or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    class RecordPagerAdapter extends FragmentPagerAdapter {

        public String[] titles = {"升级记录", "认证记录"};
        public List<BaseFragment> fragments;

        public RecordPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
            return titles[position];
        }
    }
}
