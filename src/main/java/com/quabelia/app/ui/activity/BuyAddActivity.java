/*
 * Lets the user pick a province, then a city in it, then an area in that city, each on its own
 * screen, and returns the picks to the caller. Each pick starts ProvinceActivity, CityActivity or
 * AreaActivity for a result, with request codes 1, 2 and 3. onActivityResult accepts a reply only
 * when its result code equals the request code. Choosing a higher level clears the ids and names
 * below it, so an old city or area is not sent with a new province.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ToastUtil;

public class BuyAddActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout provinceLayout;
    public LinearLayout cityLayout;
    public LinearLayout areaLayout;
    public ImageView backImage;
    public Button addButton;
    public TextView provinceText;
    public TextView cityText;
    public TextView areaText;
    /**
     * The ids and names stay null until the matching screen returns a pick, and they are reset to
     * null when a higher level is chosen again.
     */
    public String provinceId;//省ID
    public String cityId;//市ID
    public String areaId;//区县ID
    public String provinceName;//省名称
    public String cityName;//市名称
    public String areaName;//区县名称

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_add;
    }


    @Override
    public void initView() {
        provinceLayout = (LinearLayout) findViewById(R.id.province);
        cityLayout = (LinearLayout) findViewById(R.id.city);
        areaLayout = (LinearLayout) findViewById(R.id.area);
        backImage = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        addButton = (Button) findViewById(R.id.add_btn);
        provinceText = (TextView) findViewById(R.id.province_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        areaText = (TextView) findViewById(R.id.area_tv);
    }

    @Override
    public void initData() {
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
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
            case R.id.province:
                // provinceId is kept here, so cancelling the province screen leaves the old
                // province in place with its city and area cleared.
                areaId = null;
                areaName = null;
                cityName = null;
                cityText.setText("请选择市");
                cityId = null;
                areaText.setText("请选择区/县");
                startActivityForResult(new Intent(this, ProvinceActivity.class), 1);
                break;
            case R.id.city:
                // The city screen needs a province_id to list from, so it opens only after a
                // province has been picked.
                if (provinceId == null || provinceId.equals("")) {
                    ToastUtil.showToastForDuration(this, "请选择省份", 1000);
                } else {
                    areaId = null;
                    areaName = null;
                    areaText.setText("请选择区/县");
                    Intent intent = new Intent(this, CityActivity.class);
                    intent.putExtra("province_id", provinceId);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.area:
                // When the area screen cannot open, the toast names the first missing level, the
                // province before the city.
                if (cityId == null || cityId.equals("")) {
                    if(provinceId == null || provinceId.equals("")){
                        ToastUtil.showToastForDuration(this, "请选择省份", 1000);
                    }else{
                        ToastUtil.showToastForDuration(this, "请选择城市", 1000);
                    }
                } else {
                    Intent intent = new Intent(this, AreaActivity.class);
                    intent.putExtra("city_id", cityId);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.add_btn:
                // Only the province is required; city and area extras are sent as null when they
                // were not chosen.
                if(provinceId == null || provinceId.equals("")){
                    ToastUtil.showToastForDuration(this, "请选择省份", 1000);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("province_id", provinceId);
                    intent.putExtra("province_name", provinceName);
                    intent.putExtra("city_name", cityName);
                    intent.putExtra("city_id", cityId);
                    intent.putExtra("area_name", areaName);
                    intent.putExtra("area_id", areaId);
                    // Result code 123 carries all six extras: province, city and area, each as an
                    // id and a name.
                    setResult(123, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, e.g. request 2 with result 2 sets the city; any other pairing,
        // such as a cancelled screen, changes nothing.
        if (requestCode == 1 && resultCode == 1) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            provinceText.setText(provinceName);
        } else if (requestCode == 2 && resultCode == 2) {
            cityName = data.getStringExtra("city_name");
            cityId = data.getStringExtra("city_id");
            cityText.setText(cityName);
        } else if (requestCode == 3 && resultCode == 3) {
            areaName = data.getStringExtra("area_name");
            areaId = data.getStringExtra("area_id");
            areaText.setText(areaName);
        }
    }
}
