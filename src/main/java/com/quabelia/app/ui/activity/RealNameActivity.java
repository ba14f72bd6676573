/*
 * Real-name verification screen with two tabs, personal first and company second, each a fragment
 * shown in a ViewPager. initView builds the fragment list and the adapter and links the TabLayout
 * to the pager. initData wires the back icon to close the screen.
 */
package com.quabelia.app.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.ui.adapter.RealNameActivityAdapter;
import com.quabelia.app.ui.fragment.RealCompanyFragment;
import com.quabelia.app.ui.fragment.RealPersonalFragment;
import com.test.RealNameModel;
import com.test.RealNamePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 * */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {


    public ViewPager viewPager;
    private RealNameActivityAdapter pagerAdapter;

    public List<Fragment> fragments;

    public ImageView backButton;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * An override of makePresenter or newModel replaces the object that createPresenter or
     * createModel hands back.
     */
    protected RealNamePresenter makePresenter() {
        return new RealNamePresenter(this);
    }

    protected RealNameModel newModel() {
        return new RealNameModel(this);
    }

    public TabLayout tabLayout;

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.real_tab);
        viewPager = (ViewPager) this.findViewById(R.id.real_pager);
        backButton = (ImageView) this.findViewById(R.id.register_imageback);
        this.fixTitlePadding(this.findViewById(R.id.real_linearlayout1));
        // The list order sets the tab order: index 0 is RealPersonalFragment and index 1 is
        // RealCompanyFragment.
        fragments = new ArrayList<>();
        fragments.add(new RealPersonalFragment());
        fragments.add(new RealCompanyFragment());
        pagerAdapter = new RealNameActivityAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter and takes their titles from
        // it, so it runs after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Wires the same back view that initView stored as backButton.
        this.findViewById(R.id.register_imageback).setOnClickListener(this);
    }

    /**
     * Nothing is requested when the screen opens.
     */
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name;
    }


}
