/*
 * Shows the details of one transfer listing and lets the user request contact or dial the shop.
 * initView shows a loading dialog, binds the views and reads the listing id from the "key2" intent
 * extra. initData then attaches this activity as the click listener on views that initView
 * assigned, so initView must run first or those calls would dereference null fields. loadData
 * posts the id to the details endpoint through the CartDriverRef made in createPresenter. The
 * click handlers read corporateName and phone from the CartDriverDetailsPresenter made in
 * createModel, so these two objects share the fetched state.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.CartDriverDetailsPresenter;
import com.test.CartDriverRef;
import com.test.ClickGuard;
import com.test.LoadingDialog;

import java.util.HashMap;

public class CartDriverDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Listing id taken from the "key2" extra; it is sent as "id" when details are loaded and as
     * "shops_id" when contact is requested.
     */
    public String shopId;
    public String userId;
    public ImageView backButton;
    public TextView shopName, userName, type, phone, provinceName, cityName, areaName, details, price;
    public Button getTelButton;
    public ImageView thumbnail;
    public Button callShopButton;
    public LinearLayout scrollLayout;
    public LoadingDialog loadingDialog;

    /**
     * The object given to the base class as presenter is a CartDriverRef, and every request below
     * casts presenter back to that type, so the two must change together.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    /**
     * Likewise the model is a CartDriverDetailsPresenter, and onClick casts model to it to read
     * corporateName and phone.
     */
    @Override
    public Object createModel() {
        return newModel();
    }

    protected CartDriverRef makePresenter() {
        return new CartDriverRef(this);
    }

    protected CartDriverDetailsPresenter newModel() {
        return new CartDriverDetailsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_driver_details;
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        backButton = (ImageView) findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.rl_title));
        scrollLayout = (LinearLayout) findViewById(R.id.scroll_ll);
        shopName = (TextView) findViewById(R.id.shop_name);
        userName = (TextView) findViewById(R.id.username);
        type = (TextView) findViewById(R.id.type);
        phone = (TextView) findViewById(R.id.phone);
        provinceName = (TextView) findViewById(R.id.province_name);
        cityName = (TextView) findViewById(R.id.city_name);
        areaName = (TextView) findViewById(R.id.area_name);
        thumbnail = (ImageView) findViewById(R.id.thum);
        details = (TextView) findViewById(R.id.details);
        price = (TextView) findViewById(R.id.price);
        getTelButton = (Button) findViewById(R.id.get_tel);
        callShopButton = (Button) findViewById(R.id.call_shop);
       shopId = getIntent().getStringExtra("key2");

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        getTelButton.setOnClickListener(this);
        callShopButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", shopId);
        ((CartDriverRef) presenter).request(map, "api/v1/AppTransfer/details");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The contact request is built and sent only when ClickGuard.canClick returns true;
            // the map carries module "11", the listing id, the corporate name read from the model
            // and whatever the userId field currently holds.
            case R.id.get_tel:
                if (ClickGuard.canClick()) {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("module", "11");
                    map1.put("shops_id", shopId);
                    map1.put("name", ((CartDriverDetailsPresenter) model).corporateName);
                    map1.put("u_id", userId);
                    ((CartDriverRef) presenter).request(map1, "api/v1/contactme/contactme");
                }
                break;
            case R.id.call_shop:
                // Returns before the click guard when no phone number is held, so an empty number
                // neither opens the dialer nor goes through ClickGuard.
                if (((CartDriverDetailsPresenter) model).phone == null || ((CartDriverDetailsPresenter) model).phone.equals(""))
                    return;
                if (ClickGuard.canClick()) {
                    try {
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call; any exception from building or starting
                        // the intent is printed and reported in a toast instead of crashing the
                        // screen.
                        Uri uri = Uri.parse("tel:" + ((CartDriverDetailsPresenter) model).phone);
                        Intent i = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
