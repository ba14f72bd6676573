/*
 * Shows a brand-store detail screen with a contact button and a call button. loadData is empty, so
 * this activity itself sends no request on start. The contact tap sends the intent's "key" extra
 * to the AppTransfer contact endpoint and shows a success toast at once. The call tap opens the
 * dialer with the model's number.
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
import com.test.ShopSixDetailsCallback;
import com.test.ShopSixDetailsPresenter;

import java.util.HashMap;

/**
 * 品牌超市详情提交资料
 */
public class ShopSixDetailsActivity extends BaseActivity<ShopSixDetailsPresenter,ShopSixDetailsCallback> implements View.OnClickListener{
    public Button contactButton, callButton;
    public ImageView left_back, thum;
    public TextView shop_name,username, type,phone,address,details,price;
    /**
     * Holds the key of the last contact request sent; it is only written in onClick.
     */
    public String contactKey;

    @Override
    protected ShopSixDetailsPresenter makePresenter() {
        return new ShopSixDetailsPresenter(this);
    }

    @Override
    protected ShopSixDetailsCallback buildModel() {
        return new ShopSixDetailsCallback(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_six_details;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        left_back = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        shop_name = findViewById(R.id.shop_name);
        price = findViewById(R.id.price);
        username = findViewById(R.id.username);
        type = findViewById(R.id.type);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        thum = findViewById(R.id.thum);
        details = findViewById(R.id.details);
        // contactButton holds the get_tel view and callButton holds the call_shop view. onClick
        // dispatches on view id, so the field names do not affect which case runs.
        contactButton =  findViewById(R.id.get_tel);
        callButton =  findViewById(R.id.call_shop);

    }

    @Override
    public void initData() {
        left_back.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.get_tel://立即联系

                // The key is read from the intent at tap time, so each tap sends the same value.
                String key = getIntent().getStringExtra("key");
                HashMap<String, String> h = new HashMap<>();
                h.put("id",key);
                presenter.request(h,"api/v1/AppTransfer/contactme");
                contactKey=key;
                // The toast appears as soon as the request is issued, without waiting for any
                // response.
                Toast.makeText(MyApplication.instance,"您的信息发送成功，请等待客服与您联系",Toast.LENGTH_LONG).show();
                break;

            case R.id.call_shop:
                try {
                    // The number dialed is read from model.shopPhone.
                    String shopPhone = model.shopPhone;
                    // ACTION_DIAL needs no call permission. The catch turns a failed startActivity
                    // into a toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + shopPhone));
                    startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance,"抱歉，该功能启用失败，请联系客服反馈",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
