/*
 * Displays one store's details. initView finds the detail views and reads the store id from the
 * launching Intent, and loadData sends that id to the myshopsdetal endpoint through
 * MyOnlyStorePresenter. Nothing in this class writes to the detail views after lookup; they are
 * public fields. The back arrow is the only click handled, and it closes the screen.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyOnlyStorePresenter;
import com.test.OnlyStoreCallback;

import java.util.HashMap;

public class MyOnlyStoreActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView shopNameView;
    public TextView usernameView;
    public TextView typeView;
    public TextView priceView;
    public TextView phoneView;
    public TextView provinceView;
    public TextView cityView;
    public TextView areaView;
    public ImageView thumbView;
    public TextView detailsView;
    public String storeId;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MyOnlyStorePresenter makePresenter() {
        return new MyOnlyStorePresenter(this);
    }

    protected OnlyStoreCallback newModel() {
        return new OnlyStoreCallback(this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.left_back);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        usernameView = (TextView) findViewById(R.id.username);
        typeView = (TextView) findViewById(R.id.type);
        phoneView = (TextView) findViewById(R.id.phone);
        priceView = (TextView) findViewById(R.id.price);
        provinceView = (TextView) findViewById(R.id.province_name);
        cityView = (TextView) findViewById(R.id.city_name);
        areaView = (TextView) findViewById(R.id.area_name);
        thumbView = (ImageView) findViewById(R.id.thum);
        detailsView = (TextView) findViewById(R.id.details);
        fixTitlePadding(findViewById(R.id.rl_title));
        // Any exception from reading the extra is printed and swallowed. storeId then stays null,
        // and so does a missing extra, because getStringExtra returns null for an absent key.
        try {
            storeId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_only_store;
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // loadData relies on initView having set storeId. Otherwise the map holds the key "id"
        // with a null value, which HashMap accepts.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("id", storeId);
        ((MyOnlyStorePresenter) presenter).requestData(stringStringHashMap, "api/v1/appshops/myshopsdetal");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
