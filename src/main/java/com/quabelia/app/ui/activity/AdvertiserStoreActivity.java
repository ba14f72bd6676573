/*
 * Shows one shop's details for the shop id passed in the launching intent, and lets the user ask
 * for the shop's phone or call the shop through server requests. initView binds the views and
 * reads the "id" and "type" extras. initData makes this activity the click listener for the back
 * arrow and both buttons. loadData asks the presenter for the details of that shop id. Each
 * request goes through the presenter from createPresenter as a parameter map plus a relative API
 * path. The public fields, userId among them, are left open for other classes to read or fill.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AdvertiserStorePresenter;
import com.test.ClickGuard;
import com.test.ShopDetailsCallback;

import java.util.HashMap;

public class AdvertiserStoreActivity extends BaseActivity implements View.OnClickListener {


    public ImageView backButton;

    //店铺名称
    public TextView shopNameText;
    //用户昵称
    public TextView usernameText;
    //店铺电话
    public TextView phoneText;
    //租金
    public TextView priceText;
    //所在省
    public TextView provinceNameText;
    //所在市
    public TextView cityNameText;
    //所在地区
    public TextView areaNameText;
    //详细地址
    public TextView detailsText;

    //缩略图
    public ImageView thumbImage;

    //索要电话
    public Button getTelButton;
    //致电店铺
    public Button callShopButton;
    //店铺id
    public String storeId;
    //用户id
    public String userId;

    public RelativeLayout leaseLayout;

    public RelativeLayout includeLeaseLayout;

    public String shopPhone;

    public String shopLogo;

    public String shopTitle;

    public String storeType;

    @Override
    public AdvertiserStorePresenter createPresenter() {
        return new AdvertiserStorePresenter(this);
    }

    @Override
    public ShopDetailsCallback createModel() {
        return new ShopDetailsCallback(this);
    }

    @Override
    public void initView() {


        fixTitlePadding(findViewById(R.id.rl_title));

        leaseLayout = (RelativeLayout) findViewById(R.id.ll_lease);
        includeLeaseLayout = (RelativeLayout) findViewById(R.id.include_lease);
        backButton = (ImageView) findViewById(R.id.left_back);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        usernameText = (TextView) findViewById(R.id.username);
        phoneText = (TextView) findViewById(R.id.phone);
        priceText = (TextView) findViewById(R.id.price);
        provinceNameText = (TextView) findViewById(R.id.province_name);
        cityNameText = (TextView) findViewById(R.id.city_name);
        areaNameText = (TextView) findViewById(R.id.area_name);
        //缩略图
        thumbImage = (ImageView) findViewById(R.id.thum);

        //详细地址
        detailsText = (TextView) findViewById(R.id.details);

        //索要电话
        getTelButton = (Button) findViewById(R.id.get_tel);
        //致电店铺
        callShopButton = (Button) findViewById(R.id.call_shop);
        //店铺id
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent, so storeId and storeType may be
        // null and loadData would then send a null "id".
        storeId = intent.getStringExtra("id");
        //类型
        storeType = intent.getStringExtra("type");
    }

    /**
     * Dereferences buttons bound in initView, so initView must have run first; any view not
     * registered here never reaches onClick.
     */
    @Override
    public void initData() {
        //索要电话
        getTelButton.setOnClickListener(this);
        //致电店铺
        callShopButton.setOnClickListener(this);
        //点击返回
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The map holds a single entry, {"id": storeId}; the cast below relies on presenter
        // holding the AdvertiserStorePresenter made by createPresenter.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", storeId);
        ((AdvertiserStorePresenter) presenter).request(params, "api/v1/shop/details");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no case falls through and nothing
        // happens.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.get_tel:
                // The request is built only when ClickGuard.canClick() returns true; a rejected
                // tap is dropped, not queued.
                if (ClickGuard.canClick()) {//防止连续点击
                    //索要电话
                    HashMap<String, String> params2 = new HashMap<>();
                    // userId is never assigned in this class, so it must be filled in from outside
                    // before the tap; HashMap accepts a null value, so an unset id is sent as
                    // null.
                    params2.put("u_id", userId);
                    ((AdvertiserStorePresenter) presenter).request(params2, "api/v1/appshops/contactme_shop");
                }
                break;
            case R.id.call_shop:
                if (ClickGuard.canClick()) {//防止连续点击
                    //致电店铺
                    HashMap<String, String> params1 = new HashMap<>();
                    // The call request carries two entries, the literal style "3" and the user id,
                    // where the get_tel request carries only the id.
                    params1.put("style","3");
                    params1.put("u_id",userId);
                    ((AdvertiserStorePresenter) presenter).request(params1, "api/v1/ManagerOrder/call");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.advertiser_store;
    }



}
