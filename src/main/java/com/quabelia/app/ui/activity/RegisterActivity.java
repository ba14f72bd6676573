/*
 * Presents four registration forms (personal, company, partner and advertising) as tabs over a
 * ViewPager fed by RegisterActivityAdapter. The activity loads no data itself. Its clicks either
 * finish it from the back image or open AccountIntroduced from the introduce text.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.adapter.RegisterActivityAdapter;
import com.quabelia.app.ui.fragment.RegisterAdvFragment;
import com.quabelia.app.ui.fragment.RegisterCompanyFragment;
import com.quabelia.app.ui.fragment.RegisterPartnerFragment;
import com.quabelia.app.ui.fragment.RegisterPersonalFragment;
import com.test.RegisterActivityPresenter;
import com.test.RegisterPresenter;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    public ImageView backView;
    public ImageView backIcon;
    public TextView introduceView;
    private RegisterActivityAdapter pagerAdapter;

    @Override
    public RegisterActivityPresenter makePresenter() {
        return new RegisterActivityPresenter(this);
    }

    @Override
    public RegisterPresenter createModel() {
        return new RegisterPresenter(this);
    }

    @Override
    public void initView() {

        tabLayout = (TabLayout) findViewById(R.id.tablayout1);
        viewPager = (ViewPager) findViewById(R.id.viewpaper1);

        // Both fields hold the same view, since they look up the same id.
        backView = (ImageView) findViewById(R.id.register_back);
        backIcon = (ImageView) findViewById(R.id.register_back);

        introduceView = (TextView) findViewById(R.id.introduce);

        fixTitlePadding(findViewById(R.id.linearlayout2));

        // The order of this list is the order handed to the pager adapter.
        fragments = new ArrayList<>();
        fragments.add(new RegisterPersonalFragment());
        fragments.add(new RegisterCompanyFragment());
        fragments.add(new RegisterPartnerFragment());
        fragments.add(new RegisterAdvFragment());

        pagerAdapter = new RegisterActivityAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        introduceView.setOnClickListener(this);

        // The listener is set on a fresh lookup of the same back view that backView and backIcon
        // already hold.
        findViewById(R.id.register_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                this.finish();
                break;
            case R.id.introduce:
                // Started from the application instance rather than from this activity.
                startActivity(new Intent(MyApplication.instance, AccountIntroduced.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
