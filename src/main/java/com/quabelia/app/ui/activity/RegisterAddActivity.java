/*
 * Lets the user pick a province, then a city, then an area through three picker screens, and hands
 * the chosen ids and names back to its caller. Each pick starts a picker with
 * startActivityForResult under request code 1, 2 or 3, and onActivityResult stores the reply in
 * the id and name fields and shows the name in the matching TextView. Choosing a higher level
 * clears the ids of the levels below it, so the add button's checks see them as unpicked until
 * they are chosen again. The add button validates these fields and finishes with result code 123
 * and an Intent carrying the selection.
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

public class RegisterAddActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backIcon;
    public LinearLayout provinceLayout;
    public LinearLayout cityLayout;
    public LinearLayout areaLayout;
    public Button addButton;
    public TextView provinceText;
    public TextView cityText;
    public TextView areaText;
    /**
     * Selection state filled only by onActivityResult; a null or empty id means that level has not
     * been picked yet.
     */
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        // Looks up the three tappable rows, the back icon, the add button and the three labels
        // that echo each picked name; initData registers listeners on these, so it needs this
        // lookup to have run first.
        provinceLayout = (LinearLayout) findViewById(R.id.province);
        cityLayout = (LinearLayout) findViewById(R.id.city);
        areaLayout = (LinearLayout) findViewById(R.id.area);
        backIcon = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        addButton = (Button) findViewById(R.id.add_btn);
        provinceText = (TextView) findViewById(R.id.province_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        areaText = (TextView) findViewById(R.id.area_tv);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Every click goes to the single onClick, which tells the views apart by id.
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            // A new province invalidates any city and area, so their ids are cleared and their
            // labels go back to the select-city and select-area prompts.
            case R.id.province:
                areaId = null;
                cityText.setText("请选择市");
                cityId = null;
                areaText.setText("请选择区/县");
                startActivityForResult(new Intent(RegisterAddActivity.this,ProvinceActivity.class),1);
                break;
            case R.id.city:
                // A city list needs a non-empty provinceId, passed as province_id so the picker
                // can load that province's cities; the area id and name are cleared because they
                // belong to the old city.
                if(provinceId!=null&&!provinceId.equals("")){
                    areaId = null;
                    areaName = null;
                    areaText.setText("请选择区/县");
                    Intent intent = new Intent(RegisterAddActivity.this,CityActivity.class);
                    intent.putExtra("province_id",provinceId);
                    startActivityForResult(intent,2);
                } else {
                    ToastUtil.showToastForDuration(RegisterAddActivity.this,"请选择省份",1000);

                }

                break;
            case R.id.area:
                // The area picker needs a city; otherwise the toast names the first missing level,
                // so with no province it asks for the province, not the city.
                if(cityId!=null&&!cityId.equals("")){
                    Intent intent = new Intent(RegisterAddActivity.this,AreaActivity.class);
                    intent.putExtra("city_id",cityId);
                    startActivityForResult(intent,3);
                }else{
                    if(provinceId!=null&&!provinceId.equals("")){
                        ToastUtil.showToastForDuration(RegisterAddActivity.this,"请选择城市",1000);
                    } else {
                        ToastUtil.showToastForDuration(RegisterAddActivity.this,"请选择省份",1000);
                    }
                }

                break;
            case R.id.add_btn:
                if(provinceId!=null&&!provinceId.equals("") ){
                    // these provinces are submitted without city and area
                    if(provinceId=="710000"||provinceId.equals("710000")||
                            provinceId=="810000"||provinceId.equals("810000")||
                            provinceId=="820000"||provinceId.equals("820000")){
                        // For these ids city_name and area_name go out as empty strings and no
                        // city_id or area_id extras are added, so the caller gets only province
                        // data.
                        Intent intent = new Intent();
                        intent.putExtra("province_id",provinceId);
                        intent.putExtra("province_name",provinceName);
                        cityName = "";
                        areaName = "";
                        intent.putExtra("city_name",cityName);
                        intent.putExtra("area_name",areaName);
                        setResult(123,intent);
                        finish();
                    }else if(cityId!=null&&!cityId.equals("")){
                        Intent intent = new Intent();
                        intent.putExtra("province_id",provinceId);
                        intent.putExtra("province_name",provinceName);
                        intent.putExtra("city_name",cityName);
                        intent.putExtra("city_id",cityId);
                        intent.putExtra("area_name",areaName);
                        intent.putExtra("area_id",areaId);
                        // Both success branches use result code 123, so that is the code the
                        // caller has to check.
                        setResult(123,intent);
                        finish();
                    }else{
                        ToastUtil.showToastForDuration(RegisterAddActivity.this,"请选择城市",1000);

                    }

                }else{
                    ToastUtil.showToastForDuration(RegisterAddActivity.this,"请选择省份",1000);

                }

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A branch runs only when its request code and the picker's result code are the same
        // number (1, 2 or 3); any other pair, such as a cancelled pick, leaves the fields and
        // labels unchanged.
        if(requestCode==1&&resultCode==1){
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            provinceText.setText(provinceName);
        }else if(requestCode==2&&resultCode==2){
            cityName = data.getStringExtra("city_name");
            cityId = data.getStringExtra("city_id");
            cityText.setText(cityName);
        }else if(requestCode==3&&resultCode==3){
            areaName = data.getStringExtra("area_name");
            areaId = data.getStringExtra("area_id");
            areaText.setText(areaName);
        }
    }
}
