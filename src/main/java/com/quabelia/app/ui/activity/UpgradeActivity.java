/*
 * Shows an upgrade screen with two fragment pages in a ViewPager linked to a TabLayout. initView
 * builds the fragment list, wraps it in an UpgradeAdapter on the support fragment manager, and
 * attaches the adapter before tying the tabs to the pager. The tabs then take their entries from
 * the adapter. A page-change listener resets the shared form state each time a page is selected,
 * and the back image closes the activity.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.UpgradeAdapter;
import com.quabelia.app.ui.fragment.UpgradeFragmentOne;
import com.quabelia.app.ui.fragment.UpgradeFragmentTwo;
import com.test.UpgradeCallback;
import com.test.UpgradePresenter;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends BaseActivity<UpgradePresenter, UpgradeCallback>implements View.OnClickListener{
    public LinearLayout oneLayout;
    public LinearLayout twoLayout;
    public TabLayout tabLayout;
    public ViewPager pager;
    /**
     * The list order sets page order: index 0 is UpgradeFragmentOne and index 1 is
     * UpgradeFragmentTwo.
     */
    public List<Fragment> fragments;
    public ImageView backView;

    private UpgradeAdapter pagerAdapter;

    @Override
    protected UpgradePresenter makePresenter() {
        return new UpgradePresenter(this);
    }

    @Override
    protected UpgradeCallback newModel() {
        return new UpgradeCallback(this);
    }
    @Override
    public int getLayoutId() { return R.layout.activity_upgrade; }

    @Override
    public void initView() {
        oneLayout = (LinearLayout)findViewById(R.id.activity_llone);
        twoLayout = (LinearLayout)findViewById(R.id.activity_lltwo);
        tabLayout = (TabLayout) findViewById(R.id.real_tab);
        pager = (ViewPager) findViewById(R.id.real_pager);
        backView = (ImageView) findViewById(R.id.register_imageback);

        fixTitlePadding(findViewById(R.id.real_linearlayout1));

        // 初始化Fragment
        fragments = new ArrayList<>();
        fragments.add(new UpgradeFragmentOne());
        fragments.add(new UpgradeFragmentTwo());

        pagerAdapter = new UpgradeAdapter(getSupportFragmentManager(),fragments);

        // The adapter has to be set before setupWithViewPager, because the tabs are filled from
        // the pager's adapter at that call.
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On every page selection, whichever page it is, both layout sections become
                // visible again and the radio button with id quanzhi is checked.
                oneLayout.setVisibility(View.VISIBLE);
                twoLayout.setVisibility(View.VISIBLE);

                // The radio button is looked up in the activity's whole view tree each time a page
                // is selected, not cached.
                RadioButton rbtn = (RadioButton) findViewById(R.id.quanzhi);
                rbtn.setChecked(true);

                UpgradeFragmentOne fmone = new UpgradeFragmentOne();
                fmone.postNature = "1";
                Log.i("a------",fmone.postNature);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // The click listener is attached through a fresh lookup of register_imageback, the same
        // view initView stored in backView.
        findViewById(R.id.register_imageback).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_imageback:
                finish();
                break;
        }
    }
}
