/*
 * Shows the shop directory as ten tabbed pages and routes the title-bar store button to the
 * current user's own shop screen or to an explanatory dialog. initView builds the fragment list,
 * the pager adapter and the tabs. initData wires the clicks and lazy loading: the first time a
 * page is selected, its fragment's loadData runs, guarded by that fragment's loaded flag. Each
 * onResume asks the presenter to refresh the fragments. The routing reads the cached user from
 * UserCacheManager on every check, so it always uses the latest cached type, is_auth,
 * activation_state, shop_type and shop_id.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.fragment.ShopFragmentFif;
import com.quabelia.app.ui.fragment.ShopFragmentFour;
import com.quabelia.app.ui.fragment.ShopFragmentNine;
import com.quabelia.app.ui.fragment.ShopFragmentOneFragment;
import com.quabelia.app.ui.fragment.ShopFragmentSevenFragment;
import com.quabelia.app.ui.fragment.ShopFragmentSix;
import com.quabelia.app.ui.fragment.ShopFragmentTen;
import com.quabelia.app.ui.fragment.ShopFragmentThree;
import com.quabelia.app.ui.fragment.ShopFragmentTwo;
import com.quabelia.app.ui.fragment.ShopFragmentWholeFragment;
import com.test.ConfirmDialog;
import com.test.StoreCallback;
import com.test.StorePagerRefresher;
import com.test.UserCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店
 */
public class StoreActivity extends BaseActivity<StorePagerRefresher, StoreCallback> implements View.OnClickListener {

    /**
     * 0 until one shop tab's list callback shows its error tip, then 1, so the other tabs skip
     * theirs. Each tab's loadData resets it to 0.
     */
    public int errorTipShown = 0;
    public TextView storeText;
    public ImageView backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<BaseFragment> fragments;
    private ShopPagerAdapter pagerAdapter;
    /**
     * Written only by checkStoreAccess, from the cached shop_id; stays "" until that method
     * handles a type 4 user.
     */
    public String shopId = "";
    /**
     * Cleared to "" each time a page is selected; nothing in this class reads it.
     */
    public String detailResult = "";

    @Override
    public StorePagerRefresher makePresenter() {
        return new StorePagerRefresher(this);
    }

    @Override
    public StoreCallback buildModel() {
        return new StoreCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the view is built, not only on
        // returning from another screen.
        presenter.refreshFragments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_all_menus);
        viewPager = (ViewPager) findViewById(R.id.vp_all_menus);
        storeText = (TextView) findViewById(R.id.tv_store);

        fragments = new ArrayList<>();
        fragments.add(new ShopFragmentWholeFragment());
        fragments.add(new ShopFragmentOneFragment());
        fragments.add(new ShopFragmentTwo());
        fragments.add(new ShopFragmentThree());
        fragments.add(new ShopFragmentFour());
        fragments.add(new ShopFragmentFif());
        fragments.add(new ShopFragmentSix());
        fragments.add(new ShopFragmentSevenFragment());
        fragments.add(new ShopFragmentNine());
        fragments.add(new ShopFragmentTen());
        // A limit equal to the page count (10) keeps every created page attached while swiping, so
        // together with each fragment's loaded flag a tab fetches its data once, not each time it
        // scrolls back into view.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter holds this same list, and getPageTitle indexes its titles array by position,
        // so the order of the adds above must match that array's order.
        pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Type 2 users never see the store button, so the tv_store branch of onClick cannot run
        // for them.
        if(UserCacheManager.getUserData().type == 2) {
            storeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        storeText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i < fragments.size()) {
                    detailResult = "";
                    BaseFragment baseFragment = fragments.get(i);
                    // The flag is set before loadData runs, so only the first selection of a page
                    // loads it; later selections of the same tab do nothing.
                    if (!baseFragment.loaded) {
                        baseFragment.loaded = true;
                        baseFragment.loadData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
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
            case R.id.tv_store:
                Log.i("type", UserCacheManager.getUserData().type + "");
                Log.i("activation_state", UserCacheManager.getUserData().activation_state + "");
                // Personal users (type 0) only get the upgrade hint; the return skips the merchant
                // checks below.
                if (UserCacheManager.getUserData().type == 0) {
                    showConfirmDialog("温馨提示", "您是个人用户，暂没有商铺，若想开通商铺，请点击“升级申请”升级为商家");
                    return;
                }
                if (UserCacheManager.getUserData().type == 1) {
                    // Only is_auth values 0 and 1 are handled; any other value makes the click do
                    // nothing.
                    if (UserCacheManager.getUserData().is_auth == 0) {
                        showConfirmDialog("温馨提示", "您还未认证，请先进行认证");
                    } else if (UserCacheManager.getUserData().is_auth == 1) {
                        if (UserCacheManager.getUserData().activation_state == 2) {
                            // String.valueOf lets the same string comparison work whatever numeric
                            // type shop_type has; for example shop_type 6 gives "6" and opens
                            // MyOnlyStoreActivity, while 3 opens MyStoresActivity.
                            String shopType = String.valueOf(UserCacheManager.getUserData().shop_type);
                            if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("8")) {
                                startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
                            } else {
                                startActivity(new Intent(MyApplication.instance, MyStoresActivity.class));
                            }
                        } else {
                            showActivateDialog("温馨提示", "您尚未激活店铺，请先激活商铺");
                        }
                    }
                } else if (UserCacheManager.getUserData().type == 4) {
                    // This branch reads the model's status, while checkStoreAccess decides the
                    // same case from the cached shop_id.
                    if (model.status == 0) {
                        startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
                    } else {
                        showConfirmDialog("温馨提示", "您没有店铺，如需开通店铺，请拨打客服电话010-12345678");
                    }
                }
                break;
        }
    }

    /**
     * Uses the same routing as the tv_store click for types 0 and 1. For type 4 it decides from
     * the cached shop_id instead and also stores that value in shopId. Nothing in this class calls
     * it.
     */
    public void checkStoreAccess() {
        Log.i("type", UserCacheManager.getUserData().type + "");
        Log.i("activation_state", UserCacheManager.getUserData().activation_state + "");
        if (UserCacheManager.getUserData().type == 0) {
            showConfirmDialog("温馨提示", "您是个人用户，暂没有商铺，若想开通商铺，请点击“升级申请”升级为商家");
            return;
        }
        if (UserCacheManager.getUserData().type == 1) {
            if (UserCacheManager.getUserData().is_auth == 0) {
                showConfirmDialog("温馨提示", "您还未认证，请先进行认证");
            } else if (UserCacheManager.getUserData().is_auth == 1) {
                if (UserCacheManager.getUserData().activation_state == 2) {
                    String shopType = String.valueOf(UserCacheManager.getUserData().shop_type);
                    if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("8")) {
                        startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
                    } else {
                        startActivity(new Intent(MyApplication.instance, MyStoresActivity.class));
                    }
                } else {
                    showActivateDialog("温馨提示", "您尚未激活店铺，请先激活商铺");
                }
            }
        } else if (UserCacheManager.getUserData().type == 4) {
            shopId = String.valueOf(UserCacheManager.getUserData().shop_id);
            // A shop_id of 0 turns into "0" and shows the no-shop dialog; a value such as 15 opens
            // MyOnlyStoreActivity.
            if (shopId.equals("0") || shopId.equals("")) {
                showConfirmDialog("温馨提示", "您没有店铺，如需开通店铺，请拨打客服电话010-12345678");
            } else {
                startActivity(new Intent(MyApplication.instance, MyOnlyStoreActivity.class));
            }
        }
    }

    /**
     * Shows the activation prompt with activate and cancel buttons; either button only dismisses
     * the dialog, and nothing else runs.
     */
    public void showActivateDialog(String title, String body) {
        ConfirmDialog dialog = new ConfirmDialog(this, title, body, "激活", "取消",false);
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onChoice(int id) {
                switch (id) {
                    case R.id.tv_out:
                        dialog.dismiss();
                        break;
                    case R.id.tv_enter:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Generic prompt with confirm and cancel buttons; both choices just dismiss it.
     */
    public void showConfirmDialog(String title, String body) {
        ConfirmDialog dialog = new ConfirmDialog(StoreActivity.this, title, body, "确定", "取消",false);
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onChoice(int id) {
                switch (id) {
                    case R.id.tv_out:
                        dialog.dismiss();
                        break;
                    case R.id.tv_enter:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Feeds the ViewPager from the activity's fragment list and labels each tab from a fixed
     * titles array of ten entries; adding a fragment without adding a title makes getPageTitle
     * throw ArrayIndexOutOfBoundsException for that position.
     */
    class ShopPagerAdapter extends FragmentPagerAdapter {

        public List<BaseFragment> fragments;

        public ShopPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already created in initView rather than a new one, so the
            // activity and the pager share the same fragment objects and their loaded flags.
            return fragments.get(position);
        }

        public String[] titles = new String[]{"全部", "保险机构", "贷款机构", "配件商家", "油品商家", "维修机构", "第三方检测机构", "大车司机", "精品商家", "其他"};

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
            // Only defers to FragmentPagerAdapter, which detaches the fragment rather than
            // removing it.
            super.destroyItem(container, position, object);
        }
    }

}
