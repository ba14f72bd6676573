/*
 * Lets the user pick a province and then a city through two picker activities and hands both back
 * to the caller. Each picker is launched for a result, and onActivityResult stores the returned id
 * and name in fields and shows the name. The add button finishes only once both ids are set, and
 * returns them with result code 123, which ChangeAreaActivity checks for. Starting a province or
 * city pick clears the city, so a city from an earlier province cannot be returned together with a
 * new province.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class ChangeAddActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public LinearLayout provinceLayout, cityLayout, areaLayout;
    public Button addButton;
    public TextView provinceTextView, cityTextView, areaTextView;

    /**
     * Ids and names are set only from picker results; cityId is reset to null each time a province
     * or city pick is started.
     */
    public String provinceId, cityId;
    public String provinceName, cityName;

    @Override
    public void initView() {
        provinceLayout = (LinearLayout) findViewById(R.id.province);
        cityLayout = (LinearLayout) findViewById(R.id.city);
        areaLayout = (LinearLayout) findViewById(R.id.area);
        backButton = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        addButton = (Button) findViewById(R.id.add_btn);
        provinceTextView = (TextView) findViewById(R.id.province_tv);
        cityTextView = (TextView) findViewById(R.id.city_tv);
        areaTextView = (TextView) findViewById(R.id.area_tv);
        areaTextView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The city is cleared when the province picker is launched, not when it returns, so
            // backing out of that picker still leaves no city selected.
            case R.id.province:
                cityTextView.setText("请选择市");
                cityId = null;
                startActivityForResult(new Intent(this, ProvinceActivity.class), 1);
                break;
            case R.id.city:
                // The city picker is launched with the chosen province_id, so it is refused with a
                // toast until a province result has set provinceId.
                if (provinceId == null) {
                    Toast.makeText(MyApplication.instance, "请选择省份", Toast.LENGTH_SHORT).show();
                } else {
                    cityTextView.setText("请选择市");
                    cityId = null;
                    Intent intent = new Intent(this, CityActivity.class);
                    intent.putExtra("province_id", provinceId);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.add_btn:
                if (provinceId == null) {
                    Toast.makeText(MyApplication.instance, "请选择省份", Toast.LENGTH_SHORT).show();
                } else if (cityId == null) {
                    Toast.makeText(MyApplication.instance, "请选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province_id", provinceId);
                    intent.putExtra("province_name", provinceName);
                    intent.putExtra("city_name", cityName);
                    intent.putExtra("city_id", cityId);
                    // Result code 123 and these four extra keys are what ChangeAreaActivity's
                    // onActivityResult reads for both its start and its end place.
                    setResult(123, intent);
                    finish();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker must answer with a result code equal to its request code (1 for province, 2
        // for city); any other pairing, such as a cancelled pick, leaves the fields and labels
        // untouched.
        if (requestCode == 1 && resultCode == 1) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            provinceTextView.setText(provinceName);
        } else if (requestCode == 2 && resultCode == 2) {
            cityName = data.getStringExtra("city_name");
            cityId = data.getStringExtra("city_id");
            cityTextView.setText(cityName);
        }
    }
}
