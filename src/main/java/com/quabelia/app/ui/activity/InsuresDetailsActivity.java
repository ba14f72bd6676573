/*
 * Shows one shop loan item, chosen by the "key" string extra, and lets the user either ask to be
 * called back or open the phone dialer. loadData sends that key as "id" to the loan-list endpoint
 * through the presenter. The view fields are public, and this activity is passed into both the
 * presenter and the model constructors. The dial button reads the number from model.phone at tap
 * time, so the model must hold a number by then for the dialer to be prefilled.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.InsuresDetailsCallback;
import com.test.InsuresDetailsPresenter;

import java.util.HashMap;

public class InsuresDetailsActivity extends BaseActivity<InsuresDetailsPresenter,InsuresDetailsCallback> implements View.OnClickListener {

    public ImageView back;
    public ImageView goodsThum;
    public TextView goodsName2;
    public TextView price;
    public TextView goodsName;
    public TextView type;
    public TextView describe;
    public Button letCall;
    public Button call;
    public TextView shopPhone;
    /**
     * Set only when the callback button is tapped, from the same "key" extra that loadData reads.
     */
    public String key;


    @Override
    public int getLayoutId() {
        return R.layout.activity_insurers_details;
    }

    @Override
    public InsuresDetailsPresenter createPresenter() {
        return makePresenter();
    }

    @Override
    public InsuresDetailsCallback createModel() {
        return createInsuresDetailsModel();
    }

    /**
     * Protected, so a subclass can supply a different presenter by overriding it; the activity
     * passes itself as the only argument.
     */
    protected InsuresDetailsPresenter makePresenter() {
        return new InsuresDetailsPresenter(this);
    }

    /**
     * Protected for the same reason as makePresenter; the model also receives this activity.
     */
    protected InsuresDetailsCallback createInsuresDetailsModel() {
        return new InsuresDetailsCallback(this);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.left_back);
        goodsThum = (ImageView) findViewById(R.id.goods_thum);
        goodsName2 = (TextView) findViewById(R.id.goods_name2);
        price = (TextView) findViewById(R.id.price);
        goodsName = (TextView) findViewById(R.id.goods_name);
        type = (TextView) findViewById(R.id.type);
        describe = (TextView) findViewById(R.id.describe);
        letCall = (Button) findViewById(R.id.let_call);
        call = (Button) findViewById(R.id.call);
        shopPhone = (TextView) findViewById(R.id.shop_phone);
        fixTitlePadding(findViewById(R.id.ll_title)); // 顶部状态栏
    }

    @Override
    public void initData() {
        // These listeners use the views found in initView, so initView must run before initData or
        // the calls fail on null fields.
        letCall.setOnClickListener(this);
        call.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // If the extra is absent this is null, and the null is still put as the "id" value because
        // HashMap accepts null values.
        String keyExtra = getIntent().getStringExtra("key");
        HashMap<String, String> map = new HashMap<>();
        map.put("id",keyExtra);
        presenter.request(map,"api/v1/AppShops/loanlist");

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.let_call:
                HashMap<String, String> map = new HashMap<>();
                // The extra is read again here rather than reusing loadData's local, which does
                // not outlive that method.
                key = getIntent().getStringExtra("key");
                map.put("id",key);
                // The toast appears before the request is sent and does not depend on how the
                // request turns out.
                Toast.makeText(MyApplication.INSTANCE,"您的信息已发送，请耐心等候",Toast.LENGTH_LONG).show();
                presenter.request(map," api/v1/AppShops/loanlistdetail_call");

                break;
            case R.id.call:
                try {
                String phoneNumber = model.phone;
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNumber); // 传递电话号码
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.INSTANCE, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_LONG).show();
            }
            break;
            default:
                break;
        }
    }
}
