/*
 * Shows goods orders in five tabs, one fragment each, held in a ViewPager linked to a TabLayout.
 * initView builds the fragment list, keeps every page alive and picks the starting tab from the
 * kid extra. The page change listener then loads a fragment's data when its page is selected while
 * its loaded flag is still false. The inner adapter serves these same fragment instances and takes
 * tab titles from a fixed array in the same order.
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
import com.quabelia.app.ui.fragment.GoodsOrdersAllFragment;
import com.quabelia.app.ui.fragment.GoodsOrdersCancelFragment;
import com.quabelia.app.ui.fragment.GoodsOrdersCompletedFragment;
import com.quabelia.app.ui.fragment.GoodsPlacedAnOrderFragment;
import com.quabelia.app.ui.fragment.GoodsShippedFragment;
import com.test.GoodsOrderCallback;
import com.test.GoodsOrderHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderActivity extends BaseActivity implements View.OnClickListener {
    public ImageView left_back;
    public TabLayout tabLayout;
    private GoodsOrderActivity.GoodsOrderPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    public int errorTipShown = 0;
    public String detailResult = "";

    @Override
    public Object initPresenter() {
        return makePresenter();
    }

    @Override
    public Object initModel() {
        return createModel();
    }

    protected GoodsOrderHelper makePresenter() {
        return new GoodsOrderHelper(this);
    }

    protected GoodsOrderCallback createModel() {
        return new GoodsOrderCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_order;
    }

    @Override
    public void initView() {
        this.left_back = ((ImageView) findViewById(R.id.left_back));
        fixTitlePadding(findViewById(R.id.rl_title));
        this.tabLayout = ((TabLayout) findViewById(R.id.tab_all_menus));
        this.viewPager = ((ViewPager) findViewById(R.id.vp_all_menus));
        // The order here sets both the tab position and its title, so it must match the titles
        // array in the adapter.
        this.fragments = new ArrayList();
        this.fragments.add(new GoodsOrdersAllFragment());
        this.fragments.add(new GoodsPlacedAnOrderFragment());
        this.fragments.add(new GoodsShippedFragment());
        this.fragments.add(new GoodsOrdersCompletedFragment());
        this.fragments.add(new GoodsOrdersCancelFragment());
        // A limit equal to the page count keeps all five fragments attached, so switching tabs
        // does not tear down their views.
        this.viewPager.setOffscreenPageLimit(this.fragments.size());
        this.pagerAdapter = new GoodsOrderActivity.GoodsOrderPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Runs after setupWithViewPager so the chosen page is also shown as the selected tab.
        this.selectTabFromIntent();
    }

    @Override
    public void initListener() {
        this.left_back.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Ignores any position outside the fragment list.
                if (position < fragments.size()) {
                    // detailResult is reset on every page change, even when the page was already
                    // loaded.
                    detailResult = "";
                    BaseFragment fragment = fragments.get(position);
                    // 首次切换到该页时才加载数据
                    if (!fragment.loaded) {
                        // The flag is set before loadData, so selecting the page again does not
                        // trigger a second load.
                        fragment.loaded = true;
                        fragment.loadData();
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void initData() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.left_back:
                finish();
                return;
        }
    }

    /**
     * Runs on every return to the foreground, including the first one after creation.
     */
    public void onResume() {
        super.onResume();
        ((GoodsOrderHelper) this.presenter).handleBackPressed();

    }

    public void selectTabFromIntent() {
        String kid = getIntent().getStringExtra("kid");
        // A null or empty kid leaves the pager on tab 0.
        if ((kid != null) && (!kid.equals(""))) {
            // "1" to "3" select that tab index. "4" has no body and falls out of the switch to the
            // setCurrentItem(4) below, while any other value returns through default and keeps tab
            // 0.
            switch (kid) {
                default:
                    return;
                case "1":
                    viewPager.setCurrentItem(1);
                    return;
                case "2":
                    viewPager.setCurrentItem(2);
                    return;
                case "3":
                    viewPager.setCurrentItem(3);
                    return;
                case "4":
            }
            viewPager.setCurrentItem(4);
            return;
        }
    }

    /**
     * Inner pager adapter that keeps a reference to the activity's fragment list rather than a
     * copy.
     */
    class GoodsOrderPagerAdapter
            extends FragmentPagerAdapter {
        public List<BaseFragment> fragments;
        /**
         * One title per fragment, in list order; a list longer than five would index past this
         * array in getPageTitle.
         */
        public String[] titles = new String[]{"全部", "已下单", "已发货", "已完成", "已取消"};

        public GoodsOrderPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
            super(fragmentManager);
            this.fragments = fragmentList;
        }

        /**
         * Only delegates to FragmentPagerAdapter, which detaches the fragment rather than
         * destroying it.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public int getCount() {
            return this.fragments.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
         * it returns the prebuilt instance.
         */
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }
}
