/*
 * Shows orders split across seven tabs, each a fragment in a ViewPager linked to a TabLayout.
 * initView reads the "kid" and "id" extras, builds the fragments in a fixed order and attaches the
 * adapter. initData adds a page listener that loads each fragment's data the first time its page
 * is selected. loadData uses kid to jump to a starting tab, which starts that tab's first load. On
 * each resume the helper returned by createPresenter is asked to sync fragment visibility.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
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
import com.quabelia.app.ui.fragment.CheckAllOrdersFragment;
import com.quabelia.app.ui.fragment.CheckCanceledFragment;
import com.quabelia.app.ui.fragment.CheckCompleteFragment;
import com.quabelia.app.ui.fragment.CheckNotContactedFragment;
import com.quabelia.app.ui.fragment.CheckNotLookCarsFragment;
import com.quabelia.app.ui.fragment.CheckReachAgreementFragment;
import com.quabelia.app.ui.fragment.CheckRechageFragment;
import com.test.CheckAllOrdersHelper;
import com.test.CheckAllOrdersPresenter;

import java.util.ArrayList;
import java.util.List;

public class CheckAllOrdersActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Holds the seven tab fragments in page order; the adapter and the page listener both index
     * into this same list, so position i means the same tab in both.
     */
    public List<BaseFragment> fragments;
    private CheckAllOrdersActivity.OrdersPagerAdapter vpAdapter;

    public int errorTipShown = 0;
    public ViewPager vp_all_menus;
    public String pendingOrderId;
    /**
     * Raw tab selector from the "kid" extra, held until loadData hands it to selectTabByKid.
     */
    private String kid;

    @Override
    public void onResume() {
        super.onResume();
        ((CheckAllOrdersHelper) presenter).syncFragmentVisibility();
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createOrdersModel();
    }

    /**
     * Overridable factories behind createPresenter and createModel; an override of makePresenter
     * must still return a CheckAllOrdersHelper for the cast in onResume.
     */
    protected CheckAllOrdersHelper makePresenter() {
        return new CheckAllOrdersHelper(this);
    }

    protected CheckAllOrdersPresenter createOrdersModel() {
        return new CheckAllOrdersPresenter(this);
    }

    public TabLayout tablayout;
    public ImageView backButton;

    @Override
    public void initView() {

        backButton = (ImageView) findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.rl_title));
        tablayout = findViewById(R.id.tab_all_menus);
        vp_all_menus = findViewById(R.id.vp_all_menus);

        // A failure while reading extras only prints a stack trace and leaves kid and
        // pendingOrderId null, so the tabs below are still built.
        try {
            Intent intent  =  getIntent();
            kid = intent.getStringExtra("kid");
            // pendingOrderId is set only for a non-empty "id" extra and otherwise stays null.
            if (intent.getStringExtra("id") == null || intent.getStringExtra("id").equals("")) {
            }else {
                pendingOrderId = intent.getStringExtra("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order here fixes each tab's index and must match pageTitles in the adapter and the
        // kid values in selectTabByKid; for example kid "3" selects index 3, the
        // CheckReachAgreementFragment.
        fragments = new ArrayList<>();
        fragments.add(new CheckAllOrdersFragment());
        fragments.add(new CheckNotContactedFragment());
        fragments.add(new CheckNotLookCarsFragment());
        fragments.add(new CheckReachAgreementFragment());
        fragments.add(new CheckRechageFragment());
        fragments.add(new CheckCompleteFragment());
        fragments.add(new CheckCanceledFragment());


        // A limit equal to the page count, 7, keeps every built fragment alive when it is swiped
        // off screen, so each tab keeps the data it loaded once.
        vp_all_menus.setOffscreenPageLimit(fragments.size());
        vpAdapter = new CheckAllOrdersActivity.OrdersPagerAdapter(getSupportFragmentManager(), fragments);
        vp_all_menus.setAdapter(vpAdapter);
        // Linking creates one tab per page with the adapter's titles and keeps tab taps and swipes
        // in step.
        tablayout.setupWithViewPager(vp_all_menus);
    }

    /**
     * Serves the shared fragment list to the pager and labels each page from a fixed title array.
     */
    class OrdersPagerAdapter extends FragmentPagerAdapter {

        public List<BaseFragment> fragments;
        /**
         * One title per fragment, in the same order as the list built in initView; getPageTitle
         * indexes this array directly, so a fragment added without a matching title throws
         * ArrayIndexOutOfBoundsException.
         */
        public String pageTitles[] = {"全部", "待看车", "待签合同", "待付款", "审核中", "已完成", "已取消"};


        public OrdersPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        // Lazy loading: a fragment fetches its data when its page is first selected, not when the
        // pager creates it.
        vp_all_menus.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                 @Override
                                                 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                 }

                                                 @Override
                                                 public void onPageSelected(int position) {
                                                     // Guards the list lookup against a position past the
                                                     // end of the fragment list.
                                                     if (position < fragments.size()) {
                                                         // detailResult is cleared on every page change, so a value
                                                         // set for one tab never carries into another.
                                                         detailResult = "";
                                                         BaseFragment baseFragment = fragments.get(position);
                                                         // The loaded flag is set before loadData and never
                                                         // reset here, so returning to a tab does not fetch
                                                         // its data again.
                                                         if (!baseFragment.loaded) {
                                                             baseFragment.loaded = true;     //只会加载数据一次
                                                             baseFragment.loadData();
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onPageScrollStateChanged(int state) {

                                                 }
                                             }
        );
    }

    public String detailResult = "";

    @Override
    public void loadData() {
        // Changing the page here fires onPageSelected, which performs that tab's first load,
        // provided initData has already registered the listener.
        selectTabByKid();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back://退出按钮
                finish();
                break;


        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_all_orders;
    }

    /**
     * Maps kid "1" to "6" to the pager index of the same number; null, empty, "0" or any other
     * value leaves the pager where it is. For example kid "5" calls setCurrentItem(5), the
     * CheckCompleteFragment tab.
     */
    public void selectTabByKid() {
        if (kid != null && !kid.equals("")) {
            // 根据 kid 切换到对应的 tab
            switch (kid) {
                case "1":
                    vp_all_menus.setCurrentItem(1);
                    break;
                case "2":
                    vp_all_menus.setCurrentItem(2);

                    break;
                case "3":
                    vp_all_menus.setCurrentItem(3);

                    break;
                case "4":
                    vp_all_menus.setCurrentItem(4);

                    break;
                case "5":
                    vp_all_menus.setCurrentItem(5);

                    break;
                case "6":
                    vp_all_menus.setCurrentItem(6);

                    break;
            }
        }
    }
}
