/*
 * Shows a details page for one item and offers two contact actions. loadData sends the id from the
 * "key2" extra to the detail endpoint through the presenter. The let_call button sends the id from
 * the "key" extra to the contact endpoint. The call button opens the phone dialer with the phone
 * number held by the InsurersDetailsCallback model.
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
import com.test.InsurersDetailsCallback;
import com.test.InsurersDetailsPresenter;

import java.util.HashMap;

public class InsurersDetailsActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backImage;
    public ImageView goodsThumbImage;
    public TextView goodsName2Text;
    public TextView priceText;
    public TextView goodsNameText;
    public TextView typeText;
    public TextView describeText;
    public Button letCallButton;
    public Button callButton;
    /**
     * Set from the "key" extra each time let_call is pressed.
     */
    public String contactId;

    protected InsurersDetailsPresenter makePresenter() {
        return new InsurersDetailsPresenter(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected InsurersDetailsCallback makeModel() {
        return new InsurersDetailsCallback(this);
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.left_back);
        goodsThumbImage = (ImageView) findViewById(R.id.goods_thum);
        goodsName2Text = (TextView) findViewById(R.id.goods_name2);
        priceText = (TextView) findViewById(R.id.price);
        goodsNameText = (TextView) findViewById(R.id.goods_name);
        typeText = (TextView) findViewById(R.id.type);
        describeText = (TextView) findViewById(R.id.describe);
        letCallButton = (Button) findViewById(R.id.let_call);
        callButton = (Button) findViewById(R.id.call);
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public void initData() {
        letCallButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The detail id comes from "key2", a different extra from the "key" that let_call uses.
        String id = getIntent().getStringExtra("key2");
        params.put("id", id);
        ((InsurersDetailsPresenter) presenter).request(params, "api/v1/AppShops/loanlistdetail");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.let_call:
                HashMap<String, String> params = new HashMap<>();
                // Read at click time, so every press sends another contact request.
                contactId = getIntent().getStringExtra("key");
                params.put("id", contactId);
                ((InsurersDetailsPresenter) presenter).request(params, "api/v1/contactme/contactme");
                break;
            case R.id.call:
                try {
                    //用intent启动拨打电话
                    String phone2 = ((InsurersDetailsCallback) model).phone;
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone2));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to start the dialer is caught and shown as a long toast through
                    // the application instance.
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurers_details;
    }
}
