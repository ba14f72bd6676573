/*
 * Shows one shop's details, chosen by the "id" and "type" intent extras, and offers two actions on
 * it. initView reads the extras and sets a type label. loadData requests the details by id. The
 * get_tel button posts a contact request whose module code depends on type. The call_shop button
 * opens the dialer with shopPhone. Leaving by the back image or the back key returns result code
 * 100 with "fromdetail"="1" in both cases.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BigCaDriverPresenter;
import com.test.BigCaDriverPresenter2;
import com.test.ClickGuard;

import java.util.HashMap;

public class BigCaDriverActivity extends BaseActivity<BigCaDriverPresenter, BigCaDriverPresenter2> implements View.OnClickListener {

    /**
     * Detail views, bound by id in initView.
     */
    public TextView shopNameText, userNameText, typeText, phoneText, priceText, provinceText, cityText,
            areaText, detailsText;
    public ImageView backImage, thumbImage;
    public Button getTelButton, callShopButton;

    /**
     * Type code string from the intent; it sets the label in initView and picks the module code in
     * onClick.
     */
    public String type;
    /**
     * Shop id from the "id" extra, sent as "id" in loadData and as "shops_id" in the contact
     * request.
     */
    public String shopId;

    public RelativeLayout leaseLayout, includeLayout;

    /**
     * Read only by the call button; while it is null or empty, pressing that button does nothing.
     */
    public  String shopPhone;

    /**
     * Sent as "u_id" in the contact request.
     */
    public String userId;

    public LinearLayout typeLayout;


    @Override
    public int getLayoutId() {
        return R.layout.big_car_driver;
    }

    @Override
    public BigCaDriverPresenter makePresenter() {
        return new BigCaDriverPresenter(this);
    }

    @Override
    public BigCaDriverPresenter2 createModel() {
        return new BigCaDriverPresenter2(this);
    }
    public String reserveOne;
    public String reserveTwo;
    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backImage = (ImageView) findViewById(R.id.left_back);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        userNameText = (TextView) findViewById(R.id.username);
        typeText = (TextView) findViewById(R.id.type);
        phoneText = (TextView) findViewById(R.id.phone);
        priceText = (TextView) findViewById(R.id.price);
        provinceText = (TextView) findViewById(R.id.province_name);
        cityText = (TextView) findViewById(R.id.city_name);
        areaText = (TextView) findViewById(R.id.area_name);
        thumbImage = (ImageView) findViewById(R.id.thum);
        detailsText = (TextView) findViewById(R.id.details);
        getTelButton = (Button) findViewById(R.id.get_tel);
        callShopButton = (Button) findViewById(R.id.call_shop);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        leaseLayout = (RelativeLayout) findViewById(R.id.ll_lease);
        includeLayout = (RelativeLayout) findViewById(R.id.include_lease);

        // The extras must be read here, before loadData, because shopId is the only parameter of
        // the details request.
        Intent intent = getIntent();
        shopId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // Codes 5, 6, 7, 8, 11 and 12 each get a fixed label; any other code leaves the type text
        // as the layout sets it.
        if (type.equals("5")) {
            typeText.setText("维修救援");
        } else if (type.equals("6")) {
            typeText.setText("检测服务");
        } else if (type.equals("7")) {
            typeText.setText("大车司机");
        } else if (type.equals("8")) {
            typeText.setText("广告商店铺");
        } else if (type.equals("11")) {
            typeText.setText("紧急救援");
        } else if (type.equals("12")) {
            typeText.setText("技术培训");
        }
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        getTelButton.setOnClickListener(this);
        callShopButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", shopId);
        presenter.requestData(params, "api/v1/shop/details");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Same result as the back key in onKeyDown, so the caller sees code 100 with
                // "fromdetail"="1" whichever way the user leaves.
                Intent intent = new Intent();
                intent.putExtra("fromdetail", "1");
                setResult(100, intent);
                finish();
                break;
            case R.id.get_tel:
                // The contact request is sent only when ClickGuard allows the click.
                if (ClickGuard.isClickAllowed()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("shops_id", shopId);
                    params.put("name" , model.corporateName);
                    params.put("u_id" , userId);
                    // Type maps to module: 5 gives "10", 6 gives "12", 7 gives "11", 12 gives
                    // "13". Types 8 and 11 send no "module" key at all.
                    switch (type) {
                        case "5":
                            params.put("module", "10");
                            break;
                        case "6":
                            params.put("module", "12");
                            break;
                        case "7":
                            params.put("module", "11");
                            break;
                        case "12":
                            params.put("module", "13");
                            break;
                    }
                    presenter.requestData(params, "api/v1/contactme/contactme");
                }
                break;
            case R.id.call_shop:
                // Returns before ClickGuard is consulted, so a press without a phone number
                // doesn't reach the guard.
                if (shopPhone == null || shopPhone.equals("")) {
                    return;
                }
                if (ClickGuard.isClickAllowed()) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user. If starting it throws, a toast is shown
                        // instead.
                        Uri uri = Uri.parse("tel:" + shopPhone);
                        startActivity(new Intent(Intent.ACTION_DIAL, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press is handled, so holding the key doesn't
        // set the result and finish more than once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent();
            intent.putExtra("fromdetail", "1");
            setResult(100, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
