/*
 * Shows the details of one repair shop, all taken from the launching Intent's extras, so loadData
 * fetches nothing. initView copies the extras into fields, fills the labelled text views and loads
 * the picture. onClick either sends the shop id to the contact endpoint through MaintainPresenter2
 * or opens the phone dialer with the stored number.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ImageLoader;
import com.test.MaintainPresenter;
import com.test.MaintainPresenter2;

import java.util.HashMap;

public class MaintainActivity extends BaseActivity implements View.OnClickListener {
    public TextView shopTitle;
    public ImageView shopImage;
    public TextView phoneView;
    public TextView ownerNameView;
    public TextView typeView;
    public TextView priceView;
    public TextView addressView;
    public TextView descriptionView;
    public ImageView backButton;
    public TextView contactButton;
    public TextView callButton;
    /**
     * Filled from the Intent extras in initView. shopId is later sent to the contact endpoint, and
     * phone is used for the dialer.
     */
    public String shopId;
    public String imageUrl;
    public String shopName;
    public String ownerName;
    public String phone;
    public String price;
    public String address;
    public String description;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MaintainPresenter2 makePresenter() {
        return new MaintainPresenter2(this);
    }

    protected MaintainPresenter newModel() {
        return new MaintainPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        shopTitle = findViewById(R.id.shop);
        shopImage = findViewById(R.id.iv);
        phoneView = findViewById(R.id.shop_phone);
        ownerNameView = findViewById(R.id.shop_name);
        typeView = findViewById(R.id.shop_type);
        priceView = findViewById(R.id.shop_money);
        addressView = findViewById(R.id.shop_add);
        descriptionView = findViewById(R.id.shop_more);
        backButton = findViewById(R.id.left_back);
        contactButton = findViewById(R.id.btn1);
        callButton = findViewById(R.id.btn2);
        // The launcher must supply id, thum, shop_name, username, phone, price, address and
        // describe. A missing string extra comes back as null, and a null price would throw when
        // equals is called on it below.
        Intent intent = getIntent();
        shopId = intent.getStringExtra("id");
        imageUrl = intent.getStringExtra("thum");
        shopName = intent.getStringExtra("shop_name");
        ownerName = intent.getStringExtra("username");
        phone = intent.getStringExtra("phone");
        price = intent.getStringExtra("price");
        address = intent.getStringExtra("address");
        description = intent.getStringExtra("describe");
        shopTitle.setText(shopName);
        ownerNameView.setText("商家姓名：" + ownerName);
        phoneView.setText("商家电话：" + phone);
        // The shop type is fixed text and is not read from the Intent.
        typeView.setText("商铺类型：维修机构");
        if (price.equals("面议")) {
            priceView.setText("价格：" + "面议");
        } else {
            priceView.setText("价格：" + price);
        }
        descriptionView.setText("商铺描述：" + description);
        addressView.setText("商铺地址：" + address);
        // Glide's RoundedCorners takes the corner radius in pixels, so the shop image gets corners
        // rounded by 3 pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(this).load(imageUrl).apply(options).into(shopImage);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn1:
                // Only the shop id is sent. What is done with the reply is left to
                // MaintainPresenter2.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", shopId);
                ((MaintainPresenter2) presenter).request(params, "api/v1/appshops/contactme_shop");
                break;
            case R.id.btn2:
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed. If no app can handle the Intent,
                    // startActivity throws, and the catch shows a long toast instead of letting
                    // the app crash.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.maintain_activity;
    }
}
