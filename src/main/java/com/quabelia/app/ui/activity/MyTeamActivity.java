/*
 * Shows a team, chosen by Intent extras, as five tabbed fragments. initView reads the id and name
 * extras, titles the screen with the name, and binds the fragment list to the ViewPager and
 * TabLayout through TeamPagerAdapter. The page-change listener from initData shares that list and
 * calls each fragment's loadData the first time its page is selected. onResume has
 * MyTeamActivityPresenter refresh fragment visibility, and the back button closes the screen.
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
import android.widget.Button;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.TwiceAdvFragment;
import com.quabelia.app.ui.fragment.TwiceCompanyFragment;
import com.quabelia.app.ui.fragment.TwicePartnerFragment;
import com.quabelia.app.ui.fragment.TwicePersonage;
import com.quabelia.app.ui.fragment.TwiceWholeFragment;
import com.test.MyTeamActivityPresenter;
import com.test.TeamActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看他人的团队
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    public String teamId;//要查看团队的id
    public Button backButton;
    public TextView titleView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    private TeamPagerAdapter pagerAdapter;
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
        ((MyTeamActivityPresenter) presenter).refreshFragmentVisibility();
    }

    protected MyTeamActivityPresenter makePresenter() {
        return new MyTeamActivityPresenter(this);
    }

    protected TeamActivityCallback newModel() {
        return new TeamActivityCallback(this);
    }


    @Override
    public void initView() {
        backButton = findViewById(R.id.left_back_tuijian);
        tabLayout = findViewById(R.id.tab_all_menus);
        viewPager = findViewById(R.id.vp_all_menus);
        titleView=findViewById(R.id.title);
        Intent intent=getIntent();
        // Both extras are read once here. getStringExtra yields null for a missing key, and string
        // concatenation then puts the text "null" before the suffix in the title.
        teamId=intent.getStringExtra("id");
        titleView.setText(intent.getStringExtra("name")+"的团队");
        fragments = new ArrayList<>();
        fragments.add(new TwiceWholeFragment());
        fragments.add(new TwicePersonage());
        fragments.add(new TwicePartnerFragment());
        fragments.add(new TwiceCompanyFragment());
        fragments.add(new TwiceAdvFragment());
        // The limit equals the page count, 5, which is more than the four neighbours any page can
        // have, so no page's fragment is destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, labelled through getPageTitle, so
        // tab order follows the fragment list.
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
                // The bound check keeps fragments.get from throwing on a position outside the
                // list.
                if (position < fragments.size()) {
                    BaseFragment fragment = fragments.get(position);
                    // Setting loaded before loadData means each fragment fetches once; returning
                    // to a visited tab does not fetch again.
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
        return R.layout.activity_my_team;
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
     * list. With five fragments, position 4 maps to the fifth title.
     */
    class TeamPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"全部", "个人", "合伙人", "商家","广告商"};
        public List<BaseFragment> fragments;

        public TeamPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance from the list built in initView, the same list whose loaded
            // flags the page listener checks.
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
