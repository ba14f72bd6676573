/*
 * Collects a "help me find a car" request and posts it through HelpFindCarPresenter. initView
 * binds the widgets and wires the spinners, checkboxes and price radio group to string fields that
 * hold request codes, and initData sends every click to onClick. Model, specific model, brand and
 * version are chosen one level at a time through pickers started with request codes 111, 222, 333
 * and 444. onActivityResult stores each result and clears the levels below the one that changed.
 * On submit, onClick checks the required fields and builds one of four parameter maps, chosen by
 * isNewData and by whether price is "-999", then sends it to "api/v1/BuyyCar/lookcar".
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.StringJoinUtils;
import com.test.DateTimePicker;
import com.test.DateFormatUtil;
import com.test.HelpFindCarModel;
import com.test.HelpFindCarPresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 帮我找车
 */

public class HelpFindCarActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backImage;
    public Button submitButton;
    /**
     * Starts as "" rather than null so that the submit check modelId.equals("") cannot throw
     * before any model is picked; it is set by the 111 result and reset to "" when a picker
     * returns result code 1.
     */
    public String modelId="";
    /**
     * Ids and names for the four-level chain are filled from picker results; choosing a higher
     * level nulls the ids below it, so onClick opens each lower picker only once its parent id is
     * present.
     */
    public String modelName;
    public String specificId;
    public String specificName;
    public String brandId;
    public String brandName;
    public String versionId;
    public String versionName;
    /**
     * "" until the radio group changes, "-999" while the first radio button is checked; otherwise
     * it is overwritten from priceEdit when submit is pressed.
     */
    public String price="";
    /**
     * These four flags are "1" when their checkbox is checked and "2" otherwise; the "2" defaults
     * stand for unchecked until a listener fires.
     */
    public String testDrive="2";
    public String test="2";
    public String carLoan="2";
    public String carSafe="2";
    /**
     * Hidden in initView and shown with the joined province, city and area names once the
     * own-address picker returns a non-empty province id.
     */
    public TextView myAddressText;
    /**
     * "0" while the model chain is picked level by level; "1" after a picker returns result code 1
     * with free-form names. It decides whether a model is required and which map shape submit
     * sends.
     */
    public String isNewData="0";

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected HelpFindCarPresenter makePresenter() {
        return new HelpFindCarPresenter(this);
    }

    protected HelpFindCarModel newModel() {
        return new HelpFindCarModel(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_find_car;
    }

    @Override
    public void initView() {
        // Dialog for the initial query in loadData; setCanceledOnTouchOutside(false) keeps a tap
        // outside from closing it.
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        generationText= (TextView) findViewById(R.id.generation_text);
        backImage = (ImageView) findViewById(R.id.left_back);
        submitButton = (Button) findViewById(R.id.button);
        fixTitlePadding(findViewById(R.id.rl_title));


        // Separate dialog, shown on submit only after every validation step has passed.
        submitDialog=new LoadingDialog(this);
        submitDialog.setLoadingText("提交中...");
        submitDialog.setCanceledOnTouchOutside(false);
        addressLayout= (RelativeLayout) findViewById(R.id.add);
        carAddressLayout= (RelativeLayout) findViewById(R.id.rl_car_address);
        carAddressHint= (TextView) findViewById(R.id.tv_car_address);
        modelLayout= (RelativeLayout) findViewById(R.id.model);
        specificLayout= (RelativeLayout) findViewById(R.id.specific);
        brandLayout= (RelativeLayout) findViewById(R.id.brand);
        versionLayout= (RelativeLayout) findViewById(R.id.version);
        modelText= (TextView) findViewById(R.id.model_tv);
        specificText= (TextView) findViewById(R.id.specific_tv);
        brandText= (TextView) findViewById(R.id.brand_tv);
        versionText= (TextView) findViewById(R.id.version_tv);
        addressLayout= (RelativeLayout) findViewById(R.id.add);
        addressHint= (TextView) findViewById(R.id.text_add);
        factoryTimeText= (TextView) findViewById(R.id.tv_factory_time);
        factoryTimeLayout= (RelativeLayout) findViewById(R.id.rl_factory_time);

        dischargeSpinner = (Spinner) findViewById(R.id.spin_discharge);
        vehicleSourceSpinner = (Spinner) findViewById(R.id.spin_vehicle);

        // The option arrays are field initialisers, so they are filled before initView runs; their
        // order is the spinner order.
        Collections.addAll(dischargeList, dischargeOptions);
        Collections.addAll(vehicleSourceList, vehicleSourceOptions);
        // simple_list_item_1 draws the closed spinner, and the dropdown rows use a different
        // layout set on the next line.
        dischargeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dischargeList);

        dischargeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        dischargeSpinner.setAdapter(dischargeAdapter);
        dischargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // maps the emission standard to the code sent as "discharge"
                String s1 = dischargeList.get(i);
                // Matches on the exact label text, so a label changed in dischargeOptions without
                // a matching case falls to default and leaves discharge at its previous value.
                switch (s1) {
                    case "国一":
                        discharge = "1";
                        break;
                    case "国二":
                        discharge = "2";
                        break;
                    case "国三":
                        discharge = "3";
                        break;
                    case "国四":
                        discharge = "4";
                        break;
                    case "国五":
                        discharge = "5";
                        break;
                    case "国六":
                        discharge = "6";
                        break;
                    case "不限排放":
                        discharge = "7";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The first entry "不限" maps to "3", the same value as the vehicleSource default; "企业" maps
        // to "1" and "个人" to "2".
        vehicleSourceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, vehicleSourceList);
        vehicleSourceAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        vehicleSourceSpinner.setAdapter(vehicleSourceAdapter);
        vehicleSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String s = vehicleSourceList.get(i);
                switch (s) {
                    case "不限":
                        vehicleSource = "3";
                        break;
                    case "企业":
                        vehicleSource = "1";
                        break;
                    case "个人":
                        vehicleSource = "2";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        testDriveCheck= (CheckBox) findViewById(R.id.checkbox1);
        testCheck= (CheckBox) findViewById(R.id.checkbox2);
        carLoanCheck= (CheckBox) findViewById(R.id.checkbox3);
        carSafeCheck= (CheckBox) findViewById(R.id.checkbox4);
        myAddressText= (TextView) findViewById(R.id.text_add2);
        carAddressText= (TextView) findViewById(R.id.text_add3);


        // Both address text rows stay hidden until their picker returns, while the hint views
        // remain visible.
        myAddressText.setVisibility(View.GONE);
        carAddressText.setVisibility(View.GONE);

        // Each checkbox listener writes "1" or "2" into the field sent under test_drive, test,
        // car_loan or car_safe; it reads the widget's state, which equals isChecked.
        testDriveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (testDriveCheck.isChecked()){
                    testDrive="1";
                }
                else {
                    testDrive="2";
                }
            }
        });
        testCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (testCheck.isChecked()){
                    test="1";
                }
                else {
                    test="2";
                }
            }
        });
        carLoanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (carLoanCheck.isChecked()){
                    carLoan="1";
                }
                else {
                    carLoan="2";
                }
            }
        });
        carSafeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (carSafeCheck.isChecked()){
                    carSafe="1";
                }
                else {
                    carSafe="2";
                }
            }
        });
        yuanText= (TextView) findViewById(R.id.tv_yuan);
        priceEdit = (EditText)findViewById(R.id.et_others);
        priceRadioGroup= (RadioGroup) findViewById(R.id.radioGroup);
        priceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by the id the group passes in; the branch below
                // depends only on checkedId.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                String checkedText = rb.getText().toString().trim();
                // "-999" is sent as the price when no amount is entered
                if (checkedId == R.id.radioButton) {
                    priceEdit.setVisibility(View.GONE);
                    yuanText.setVisibility(View.GONE);
                    price="-999";
                    Log.i("price",price);
                }
                else {
                    price="";
                    yuanText.setVisibility(View.VISIBLE);
                    priceEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        // Builds the factory-time picker now so that the rl_factory_time click handler can call
        // timePicker.show.
        initTimePicker();
        // The link to HelpFindCarTwoActivity is shown only when MyApplication.agentRole is 2.
        if (MyApplication.agentRole == 2) {
            generationText.setVisibility(View.VISIBLE);
        }else {
            generationText.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        specificLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        carAddressLayout.setOnClickListener(this);
        generationText.setOnClickListener(this);
        factoryTimeLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        loadingDialog.show();
        ((HelpFindCarPresenter) presenter).request(new HashMap<String, String>(), "api/v1/UserManager/querys");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the own-address picker with request 123; its result, with result code 123,
            // fills provinceId, cityId and areaId.
            case R.id.add:
                startActivityForResult(new Intent(MyApplication.instance,
                                BuyAddActivity.class),
                        123);

                break;
            case R.id.left_back:
                finish();
                break;
            // Visible only for agentRole 2 (set in initView), so only those users can reach
            // HelpFindCarTwoActivity this way.
            case R.id.generation_text:
                startActivity(new Intent( this, HelpFindCarTwoActivity.class));
                break;
            // Top of the chain, so it has no precondition; a result of 111 resets every lower
            // level.
            case R.id.model:
                startActivityForResult(new Intent(HelpFindCarActivity.this, ModelActivity.class), 111);
                break;
            // Requires a non-empty modelId and passes the model id and name to the specific-model
            // picker; otherwise it asks for a model.
            case R.id.specific:
                if (modelId != null && !modelId.equals("")) {
                    Intent intent = new Intent(this, SepecificModel.class);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    startActivityForResult(intent, 222);
                } else {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1 * 1000);
                }
                break;
            // Needs specificId; if it is missing, the toast names the highest level still unset,
            // e.g. a model picked but no specific model gives "请选择具体机型".
            case R.id.brand:
                if (specificId != null && !specificId.equals("")) {
                    Intent intent = new Intent(this, BrandActivity.class);
                    intent.putExtra("specific_id", specificId);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    intent.putExtra("specific_name", specificName);
                    startActivityForResult(intent, 333);
                } else {
                    if (modelId != null && !modelId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型", 1 * 1000);
                    } else {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1 * 1000);
                    }
                }
                break;
            // Needs brandId; otherwise it walks up the chain. For example, modelId "5" with
            // specificId null toasts "请选择具体机型", and with everything unset it toasts "请选择机型".
            case R.id.version:
                if (brandId != null && !brandId.equals("")) {
                    Intent intent = new Intent(this, VersionActivity.class);
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("specific_model_id", specificId);
                    intent.putExtra("brand_name", brandName);
                    intent.putExtra("specific_name", specificName);
                    intent.putExtra("model_name", modelName);
                    startActivityForResult(intent, 444);
                } else {
                    if (specificId != null && !specificId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择品牌", 1 * 1000);
                    } else {
                        if (modelId != null && !modelId.equals("")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型", 1 * 1000);
                        } else {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1 * 1000);
                        }
                    }
                }
                break;
            case R.id.rl_factory_time:
                // An empty or "请选择" label opens the picker on "2010-01-01" and is left as it
                // is. factoryTime itself is not set until onTimeSelected fires.
                if (factoryTimeText.getText().toString().equals("") || factoryTimeText.getText().toString().equals("请选择")) {
                    timePicker.show("2010-01-01");
                } else {
                    timePicker.show(factoryTimeText.getText().toString());
                }
                break;
            // Opens AddActivity with key "2" and request 125 for the vehicle's location. The
            // result comes back with result code 123 and is told apart from the own address by the
            // request code.
            case R.id.rl_car_address:
                Intent intent = new Intent(MyApplication.instance, AddActivity.class);
                intent.putExtra("key", "2");
                startActivityForResult(intent, 125);
                break;
            // Checks run in order: a model (unless isNewData is "1"), then own location, then
            // vehicle location. The first failure shows a toast and leaves the switch without
            // sending anything.
            case R.id.button:
                // With isNewData "1", modelId is "" but the check passes, because that path sends
                // "0" for all four chain ids.
                if (modelId.equals("")&&isNewData.equals("0")) {
                    Toast.makeText(MyApplication.instance, "请选择机型", Toast.LENGTH_SHORT).show();
                   break;
                }
                // provinceId stays null until the 123 result arrives; an empty id from the picker
                // passes this null check.
                if (provinceId==null){
                    Toast.makeText(MyApplication.instance, "请选择本人所在地", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (vehicleProvinceId==null){
                    Toast.makeText(MyApplication.instance, "请选择车辆所在地", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Free-form path: the four chain ids go out as "0", and application_id from the
                // picker's "id" extra identifies the entry instead.
                if (isNewData.equals("1")){

                    // While "-999" is set, priceEdit is not read and the fixed value is sent.
                    if (price.equals("-999")){

                        submitDialog.show();

                        // factory_time is "" unless a time was picked; discharge and
                        // vehicle_source fall back to "7" and "3" when the spinners did not change
                        // them.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_newdata",isNewData);
                        map.put("application_id",applicationId);
                        map.put("model_id","0");
                        map.put("specific_model_id","0");
                        map.put("brand_id","0");
                        map.put("version_id","0");
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId );
                        map.put("area_id", areaId);
                        map.put("price",-999+"");
                        map.put("test_drive",testDrive);
                        map.put("test",test);
                        map.put("car_loan",carLoan);
                        map.put("car_safe",carSafe);
                        map.put("factory_time", factoryTime);
                        map.put("vehicle_province_id", vehicleProvinceId);
                        map.put("vehicle_city_id", vehicleCityId);
                        map.put("discharge", discharge);
                        map.put("vehicle_source", vehicleSource);
                        ((HelpFindCarModel) model).showLoading();
                        ((HelpFindCarPresenter) presenter).request(map, "api/v1/BuyyCar/lookcar");
                    }
                    else {
                        // The amount is read from the edit text only at submit time; empty text
                        // stops submission with "请输入价格". The text is not parsed here, so whatever
                        // the field holds is sent.
                        price=priceEdit.getText().toString();
                        if (price.equals("")){
                            Toast.makeText(MyApplication.instance, "请输入价格", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        submitDialog.show();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_newdata", isNewData);
                        map.put("application_id",applicationId);
                        map.put("model_id", "0");
                        map.put("specific_model_id", "0");
                        map.put("brand_id", "0");
                        map.put("version_id", "0");
                        map.put("province_id", provinceId);
                        map.put("city_id", cityId);
                        map.put("area_id", areaId);
                        map.put("price", price);
                        map.put("test_drive", testDrive);
                        map.put("test", test);
                        map.put("car_loan", carLoan);
                        map.put("car_safe", carSafe);
                        map.put("factory_time", factoryTime);
                        map.put("vehicle_province_id", vehicleProvinceId);
                        map.put("vehicle_city_id", vehicleCityId);
                        map.put("discharge", discharge);
                        map.put("vehicle_source", vehicleSource);
                        ((HelpFindCarModel) model).showLoading();
                        ((HelpFindCarPresenter) presenter).request(map, "api/v1/BuyyCar/lookcar");
                    }
                }
                else {
                    // Chain path: the real ids are sent and there is no application_id key. If the
                    // user stopped after the model, the lower ids are null; HashMap stores null
                    // values, and the presenter receives them as they are.
                    if (price.equals("-999")){

                        submitDialog.show();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_newdata",isNewData);
                        map.put("model_id", modelId);
                        map.put("specific_model_id", specificId);
                        map.put("brand_id", brandId);
                        map.put("version_id",versionId);
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId );
                        map.put("area_id", areaId);
                        map.put("price",-999+"");
                        map.put("test_drive",testDrive);
                        map.put("test",test);
                        map.put("car_loan",carLoan);
                        map.put("car_safe",carSafe);
                        map.put("factory_time", factoryTime);
                        map.put("vehicle_province_id", vehicleProvinceId);
                        map.put("vehicle_city_id", vehicleCityId);
                        map.put("discharge", discharge);
                        map.put("vehicle_source", vehicleSource);
                        ((HelpFindCarModel) model).showLoading();
                        ((HelpFindCarPresenter) presenter).request(map, "api/v1/BuyyCar/lookcar");
                    }
                    else {
                        // Same typed-amount rule as the free-form branch: read at submit time, and
                        // blocked when empty.
                        price=priceEdit.getText().toString();
                        if (price.equals("")){
                            Toast.makeText(MyApplication.instance, "请输入价格", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        submitDialog.show();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_newdata",isNewData);
                        map.put("model_id", modelId);
                        map.put("specific_model_id", specificId);
                        map.put("brand_id", brandId);
                        map.put("version_id",versionId);
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId );
                        map.put("area_id", areaId);
                        map.put("price",price);
                        map.put("test_drive",testDrive);
                        map.put("test",test);
                        map.put("car_loan",carLoan);
                        map.put("car_safe",carSafe);
                        map.put("factory_time", factoryTime);
                        map.put("vehicle_province_id", vehicleProvinceId);
                        map.put("vehicle_city_id", vehicleCityId);
                        map.put("discharge", discharge);
                        map.put("vehicle_source", vehicleSource);
                        ((HelpFindCarModel) model).showLoading();
                        ((HelpFindCarPresenter) presenter).request(map, "api/v1/BuyyCar/lookcar");
                    }
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 with result 300 carries a typed price in the "input" extra.
        if (requestCode == 3 && resultCode == 300) {
            price = data.getStringExtra("input");
            priceText.setText(price);
        } else if (requestCode == 111 && resultCode == 111) {
            isNewData = "0";
            newModelName = null;
            newSpecificModelName = null;
            newBrandName = null;
            newVersionName = null;
            specificText.setText("请选择");
            brandText.setText("请选择");
            versionText.setText("请选择");
            specificId = null;
            brandId = null;
            versionId = null;
            modelId = data.getStringExtra("model_id");
            modelName = data.getStringExtra("model_name");
            modelText.setText(modelName);
        } else if (requestCode == 222 && resultCode == 222) {
            isNewData = "0";
            newModelName = null;
            newSpecificModelName = null;
            newBrandName = null;
            newVersionName = null;
            brandText.setText("请选择");
            versionText.setText("请选择");
            brandId = null;
            versionId = null;
            specificId = data.getStringExtra("specific_id");
            specificName = data.getStringExtra("specific_name");
            specificText.setText(specificName);
        } else if (requestCode == 333 && resultCode == 333) {
            isNewData = "0";
            newModelName = null;
            newSpecificModelName = null;
            newBrandName = null;
            newVersionName = null;
            versionText.setText("请选择");
            versionId = null;
            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");
            brandText.setText(brandName);
        } else if (requestCode == 444 && resultCode == 444) {
            isNewData = "0";
            newModelName = null;
            newSpecificModelName = null;
            newBrandName = null;
            newVersionName = null;
            versionId = data.getStringExtra("version_id");
            versionName = data.getStringExtra("version_name");
            versionText.setText(versionName);
        } else if (requestCode == 123 && resultCode == 123) {
            // The hint is hidden whatever the result; an empty province id hides the text row as
            // well, so neither view shows a location.
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            addressHint.setVisibility(View.GONE);
            if (provinceId.equals("")) {
                myAddressText.setVisibility(View.GONE);
            } else {
                myAddressText.setVisibility(View.VISIBLE);
                myAddressText.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));
            }
        } else if (requestCode == 125 && resultCode == 123) {
            // Only province and city are kept for the vehicle, so an empty third name is passed to
            // joinWithDash.
            vehicleProvinceId = data.getStringExtra("province_id");
            vehicleProvinceName = data.getStringExtra("province_name");
            vehicleCityId = data.getStringExtra("city_id");
            vehicleCityName = data.getStringExtra("city_name");
            carAddressHint.setVisibility(View.GONE);
            if (vehicleProvinceId.equals("")) {
                carAddressText.setVisibility(View.GONE);
            } else {
                carAddressText.setVisibility(View.VISIBLE);
                carAddressText.setText(StringJoinUtils.joinWithDash(vehicleProvinceName, vehicleCityName, ""));
            }
        } else if ((requestCode == 111 || requestCode == 222 || requestCode == 333 || requestCode == 444) && resultCode == 1) {
            modelId = "";
            specificId = "";
            brandId = "";
            versionId = "";
            applicationId = data.getStringExtra("id");
            try {
                isNewData = "1";
                newModelName = data.getStringExtra("model_name1");
                modelText.setText(newModelName);
                newSpecificModelName = data.getStringExtra("specific_model_name1");
                specificText.setText(newSpecificModelName);
                newBrandName = data.getStringExtra("brand_name1");
                brandText.setText(newBrandName);
                newVersionName = data.getStringExtra("version_name1");
                versionText.setText(newVersionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTimePicker() {
        // Picker range runs from "1990-01-01 00:00" to the current time, formatted by the same
        // helper that formats chosen values.
        String s = DateFormatUtil.formatTime(System.currentTimeMillis(), true);
        timePicker = new DateTimePicker(this, new DateTimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long dateMills) {
                // Shows the chosen time formatted and stores whole seconds: 1500000000999 ms
                // becomes "1500000000", because integer division drops the milliseconds.
                factoryTimeText.setText(DateFormatUtil.formatTime(dateMills, true));
                factoryTime = String.valueOf(dateMills / 1000);
            }
        }, "1990-01-01 00:00", s);

        // Turns on time columns as well as date columns, matching the "1990-01-01 00:00" range
        // format.
        timePicker.setShowTime(true);

        timePicker.setYearLoop(true);

        timePicker.setMonthLoop(true);

        timePicker.setDayLoop(true);
    }


    /**
     * Own-location ids and names are written only by the 123 result; provinceId staying null is
     * what blocks submit.
     */
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    /**
     * Shown once validation passes on submit.
     */
    public LoadingDialog submitDialog;
    public EditText priceEdit;
    public TextView carAddressText;
    public RadioGroup priceRadioGroup;
    public TextView yuanText;
    /**
     * Names returned with result code 1, shown in the four chain labels; every regular chain pick
     * sets them back to null.
     */
    public String newModelName;
    public String newSpecificModelName;
    public String newBrandName;
    public String newVersionName;
    /**
     * Taken from the "id" extra on a result code 1, and sent only when isNewData is "1".
     */
    public String applicationId;
    public TextView generationText;
    public TextView carAddressHint;
    public LoadingDialog loadingDialog;
    public Spinner dischargeSpinner;

    public Spinner vehicleSourceSpinner;
    /**
     * Vehicle location fields, set only by the 125 result; a null vehicleProvinceId blocks submit.
     */
    private String vehicleProvinceId;
    private String vehicleProvinceName;
    private String vehicleCityId;
    private String vehicleCityName;
    private ArrayAdapter<String> dischargeAdapter;
    private ArrayAdapter<String> vehicleSourceAdapter;
    /**
     * Created in initTimePicker and reused for every factory-time click.
     */
    private DateTimePicker timePicker;
    public TextView addressHint;
    public TextView priceText;
    public CheckBox testDriveCheck;
    public CheckBox testCheck;
    public CheckBox carLoanCheck;
    public CheckBox carSafeCheck;
    public RelativeLayout modelLayout;
    public RelativeLayout brandLayout;
    public RelativeLayout specificLayout;
    public RelativeLayout versionLayout;
    public RelativeLayout addressLayout;
    public RelativeLayout carAddressLayout;
    public RelativeLayout factoryTimeLayout;
    public TextView modelText;
    public TextView specificText;
    public TextView brandText;
    public TextView versionText;
    public TextView factoryTimeText;

    /**
     * "7" is the code for "不限排放", the first spinner entry.
     */
    private String discharge = "7";

    /**
     * Both spinner listeners switch on these exact strings, so changing a label also means
     * changing its case in initView.
     */
    private final String[] dischargeOptions = {"不限排放", "国一", "国二", "国三", "国四", "国五", "国六"};
    private final String[] vehicleSourceOptions = {"不限", "企业", "个人"};
    /**
     * Sized to the option arrays and filled in initView; the listeners index into them by spinner
     * position.
     */
    private List<String> dischargeList = new ArrayList<>(dischargeOptions.length);
    private List<String> vehicleSourceList = new ArrayList<>(vehicleSourceOptions.length);


    /**
     * "3" is the code for "不限", the first vehicle-source entry.
     */
    private String vehicleSource = "3";

    /**
     * Stays "" until the picker's onTimeSelected stores epoch seconds; it is sent as factory_time
     * either way.
     */
    private String factoryTime = "";


}
