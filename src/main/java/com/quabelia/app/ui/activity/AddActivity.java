/*
 * Region picker that returns a province, a city and an optional area to its caller. Each row opens
 * a list activity with startActivityForResult, using request codes 1, 2 and 3 for
 * ProvinceActivity, CityActivity and AreaActivity. onActivityResult keeps an answer only when its
 * result code equals the request code. Save checks the choices and returns them with result code
 * 123 in the extras province_id, province_name, city_id, city_name, area_id and area_name. The key
 * extra, read into pageKey, hides the area row when it is "2" and lets save skip the area whenever
 * it is non-empty.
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
import com.test.AddModel;
import com.test.AddPresenter;
import com.test.ToastUtil;

public class AddActivity extends BaseActivity<AddPresenter, AddModel> implements View.OnClickListener {

    @Override
    public AddPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public AddModel createModel() {
        return newModel();
    }

    protected AddPresenter newPresenter() {
        return new AddPresenter(this);
    }


    protected AddModel newModel() {
        return new AddModel(this);
    }
    public TextView provinceTv, cityTv, areaTv;

    public ImageView backButton;
    public LinearLayout provinceLayout, cityLayout, areaLayout;

    public Button addButton;

    /**
     * Ids and names are set only by onActivityResult and cleared by the row clicks; save checks
     * the ids, not the names or the labels.
     */
    public String provinceId;

    public String provinceName;

    public String cityId;

    public String cityName;

    public String areaId;

    public String areaName;

    /**
     * Set from the "key" extra; it becomes null if that extra is absent, and save treats null like
     * empty.
     */
    String pageKey = "";

    @Override
    public void initView() {

        provinceLayout = findViewById(R.id.province);
        cityLayout = findViewById(R.id.city);
        areaLayout = findViewById(R.id.area);
        backButton = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        addButton = findViewById(R.id.add_btn);
        provinceTv = findViewById(R.id.province_tv);
        cityTv = findViewById(R.id.city_tv);
        areaTv = findViewById(R.id.area_tv);

        try {
            pageKey = getIntent().getStringExtra("key");

            // A missing extra leaves pageKey null, so equals throws; the catch swallows it and the
            // area row stays visible.
            if (pageKey.equals("2")) {
                areaLayout.setVisibility(View.GONE);
            }
        } catch (Exception e ){
            e.printStackTrace();
        }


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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();

                break;

            case R.id.province: //选择省份
                // A new province invalidates the city and area, so their ids and labels are reset
                // before picking. Their names keep old values, but reaching save with a city id
                // again requires a city click, which clears the area name.
                areaId = null;
                cityTv.setText("请选择市");
                cityId = null;
                areaTv.setText("请选择区/县");
                Intent intent = new Intent(AddActivity.this,ProvinceActivity.class);
                startActivityForResult(intent,1);
                break;

            case R.id.city: //选择市

                if (provinceId == null) {
                    Toast.makeText(MyApplication.instance, "请选择省份",Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new city invalidates the area, so its id, name and label are cleared.
                areaId = null;
                areaName = null;
                areaTv.setText("请选择区/县");

                Intent intents = new Intent(AddActivity.this,CityActivity.class);
                // CityActivity receives the chosen province as province_id.
                intents.putExtra("province_id",provinceId);
                startActivityForResult(intents,2);
                break;

            case R.id.area:
                if (cityId == null) {

                    // Without a city the toast names the first missing level: province if none is
                    // chosen, otherwise city.
                    if (provinceId == null) {
                        Toast.makeText(MyApplication.instance, "请选择省份",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.instance, "请选择城市",Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                Intent intente = new Intent(AddActivity.this,AreaActivity.class);
                intente.putExtra("city_id",cityId);
                startActivityForResult(intente,3);
                break;

            case R.id.add_btn: //保存

                try {

                    // Provinces 710000, 810000 and 820000 are saved without a city or area: the
                    // result carries empty city and area names and no city_id or area_id extras.
                    // When provinceId is null, equals throws, the catch swallows it, and control
                    // reaches the province check below, which shows its toast.
                    if (provinceId == "710000" ||provinceId.equals("710000") || provinceId == "810000" ||provinceId.equals("810000") || provinceId == "820000" ||provinceId.equals("820000") ) {

                        Intent addIntent = new Intent();
                        addIntent.putExtra("province_id",provinceId);
                        addIntent.putExtra("province_name",provinceName);
                        cityName = "";
                        areaName = "";
                        addIntent.putExtra("city_name",cityName);
                        addIntent.putExtra("area_name",areaName);
                        setResult(123,addIntent);
                        finish();
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (provinceId == null || provinceId.equals("")) {
                    Toast.makeText(MyApplication.instance, "请选择省份",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (cityId == null || cityId.equals("")) {
                    Toast.makeText(MyApplication.instance, "请选择城市",Toast.LENGTH_SHORT).show();
                    return;
                }

                // No area chosen. Cities 620200, 460200, 441900 and 442000 may be saved without
                // one, as may any pick when pageKey is non-empty; both paths return area_id and
                // area_name as null. Otherwise a 1000 ms toast asks for the area. For example, key
                // "2" hides the area row, so areaId stays null and save returns the province and
                // city only.
                if (areaId == null || areaId.equals("")) {

                    if (cityId.equals("620200") || cityId.equals("460200") || cityId.equals("441900") || cityId.equals("442000") ) {

                        Intent addIntent = new Intent();
                        addIntent.putExtra("province_id",provinceId);
                        addIntent.putExtra("province_name",provinceName);
                        addIntent.putExtra("city_name",cityName);
                        addIntent.putExtra("city_id",cityId);
                        addIntent.putExtra("area_name",areaName);
                        addIntent.putExtra("area_id",areaId);
                        setResult(123,addIntent);
                        finish();
                        return;


                    }
                    if (pageKey != null && !pageKey.equals("")) {
                        Intent addIntent = new Intent();
                        addIntent.putExtra("province_id",provinceId);
                        addIntent.putExtra("province_name",provinceName);
                        addIntent.putExtra("city_name",cityName);
                        addIntent.putExtra("city_id",cityId);
                        addIntent.putExtra("area_name",areaName);
                        addIntent.putExtra("area_id",areaId);
                        setResult(123,addIntent);
                        finish();

                        return;
                    }
                    ToastUtil.showToastForDuration(MyApplication.instance,"请选择区/县",1000);
                    return;
                }

                // Full selection: all six extras go back with result code 123 and the screen
                // closes.
                Intent addIntent = new Intent();
                addIntent.putExtra("province_id",provinceId);
                addIntent.putExtra("province_name",provinceName);
                addIntent.putExtra("city_name",cityName);
                addIntent.putExtra("city_id",cityId);
                addIntent.putExtra("area_name",areaName);
                addIntent.putExtra("area_id",areaId);
                setResult(123,addIntent);
                finish();
                break;
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1 && resultCode == 1) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            provinceTv.setText(provinceName);

        }
        else if(requestCode == 2 && resultCode == 2){
            cityName = data.getStringExtra("city_name");
            cityId = data.getStringExtra("city_id");
            cityTv.setText(cityName);
        }
        else if(requestCode == 3 && resultCode == 3){
            areaName = data.getStringExtra("area_name");
            areaId = data.getStringExtra("area_id");
            areaTv.setText(areaName);
        }
    }
}
