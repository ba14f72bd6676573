/*
 * Collects a vehicle purchase request across one screen and submits it as a flat string map.
 * Picking model, specific model, brand and version is a chain: each level is chosen in a child
 * activity started for a result, and onActivityResult stores the returned ids and names in fields
 * and clears every level below the one changed. The location pickers, spinners, checkboxes, price
 * radio group and date picker also write into shared fields. The submit click reads all of these,
 * validates them in a fixed order and sends the map through the presenter. initData registers
 * click listeners on views that initView looks up, so initView must run first.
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
import com.test.DateFormatUtil;
import com.test.DateTimePicker;
import com.test.HelpFindCarTwoCallback;
import com.test.HelpFindCarTwoPresenter;
import com.test.LoadingDialog;
import com.test.StringJoinUtils;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

//新求购下一步
public class HelpFindCarTwoActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * Built in initView and shown just before each submit request is handed to the presenter.
     */
    public LoadingDialog loadingDialog;
    public ImageView leftBackImage;
    /**
     * Starts as "" rather than null so the submit check modelId.equals("") works before anything
     * is picked. It is later set from the model result, or reset to "" by the custom-entry result
     * (result code 1).
     */
    public String modelId="";
    /**
     * Stays null until its level is picked and goes back to null when a higher level changes. The
     * guards in onClick treat both null and "" as not chosen.
     */
    public String specificModelId;
    public String brandId;
    public String versionId;
    public String specificModelName;
    public String brandName;
    public String versionName;
    /**
     * The own-location fields come only from the request 123 result. Submit refuses to continue
     * while provinceId is null.
     */
    public String provinceName;
    public String provinceId;
    public String cityName;
    public String cityId;
    public String areaName;
    public String areaId;
    /**
     * Stays "" until the price radio group changes. It becomes the marker "-999" when
     * R.id.radioButton is checked. Any other button clears it, and submit then reads the value
     * from priceEdit.
     */
    public String price="";

    public TextView modelText;
    public TextView specificText;
    public TextView brandText;
    public TextView versionText;
    public TextView addHintText;
    public TextView addressText;
    public TextView priceText;
    public RelativeLayout addLayout;
    public RelativeLayout modelLayout;
    public RelativeLayout brandLayout;
    public RelativeLayout versionLayout;
    public RelativeLayout specificLayout;

    public CheckBox testDriveCheck;
    public CheckBox testCheck;
    public CheckBox carLoanCheck;
    public CheckBox carSafeCheck;

    /**
     * Each flag is rewritten by its checkbox listener in initView. Submit sends it unchanged under
     * test_drive, test, car_loan or car_safe.
     */
    public String testDriveFlag="2";//"试驾":1 不试2
    public String testFlag="2";//"估价":1 不试2
    public String carLoanFlag="2";//"车贷":1 不试2
    public String carSafeFlag="2";//"车够":1 不试2
    public String modelName;

    public Spinner dischargeSpinner;
    public TextView carAddressHint;
    public Spinner vehicleSourceSpinner;
    public EditText priceEdit;
    public EditText phoneEdit;
    public TextView yuanText;
    public RadioGroup priceRadioGroup;
    public Button submitButton;

    public RelativeLayout carAddressLayout;

    public TextView carAddressText;
    /**
     * Holds seconds since the epoch as a string, set only by the time picker callback. It is sent
     * as "" if the user never confirms a time.
     */
    private String factoryTime = "";
    /**
     * "0" while the chain holds catalogue ids. It becomes "1" after a custom entry comes back with
     * result code 1, which makes submit send "0" for all four ids plus application_id.
     */
    public String isNewData="0";
    public String newModelName;
    public String newSpecificModelName;
    public String newBrandName;
    public String newVersionName;
    /**
     * Read from the "id" extra of a result code 1 response. Only the isNewData "1" branches of
     * submit send it.
     */
    public String applicationId;
    public TextView factoryTimeText;
    public RelativeLayout factoryTimeLayout;

    /**
     * Created by initTimePicker at the end of initView and shown from the rl_factory_time click.
     */
    private DateTimePicker timePicker;

    @Override
    public Object createPresenter() {
        // Delegates to the protected makePresenter. onClick casts presenter to
        // HelpFindCarTwoPresenter, so an override must still return that type.
        return makePresenter();
    }


    @Override
    public Object createModel() {
        // onClick casts model to HelpFindCarTwoCallback before calling showLoading, so makeModel
        // overrides must keep that type.
        return makeModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_find_car_two;
    }


    protected HelpFindCarTwoPresenter makePresenter() {
        return new HelpFindCarTwoPresenter(this);
    }

    protected HelpFindCarTwoCallback makeModel() {
        return new HelpFindCarTwoCallback(this);
    }



    @Override
    public void initView() {
        leftBackImage = (ImageView) findViewById(R.id.left_back);
        submitButton = (Button) findViewById(R.id.button);
        fixTitlePadding(findViewById(R.id.rl_title));
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setLoadingText("提交中...");
        // Touching outside the dialog does not close it while a submit is pending.
        loadingDialog.setCanceledOnTouchOutside(false);

        addLayout = (RelativeLayout) findViewById(R.id.add);

        carAddressLayout= (RelativeLayout) findViewById(R.id.rl_car_address);
        carAddressHint = (TextView) findViewById(R.id.tv_car_address);
        modelLayout = (RelativeLayout) findViewById(R.id.model);
        specificLayout = (RelativeLayout) findViewById(R.id.specific);
        brandLayout = (RelativeLayout) findViewById(R.id.brand);
        versionLayout = (RelativeLayout) findViewById(R.id.version);

        modelText = (TextView) findViewById(R.id.model_tv);
        specificText = (TextView) findViewById(R.id.specific_tv);
        brandText = (TextView) findViewById(R.id.brand_tv);
        versionText = (TextView) findViewById(R.id.version_tv);


        addLayout = (RelativeLayout) findViewById(R.id.add);
        addHintText = (TextView) findViewById(R.id.text_add);
        factoryTimeText= (TextView) findViewById(R.id.tv_factory_time);
        factoryTimeLayout= (RelativeLayout) findViewById(R.id.rl_factory_time);
        dischargeSpinner= (Spinner) findViewById(R.id.spin_discharge);
        vehicleSourceSpinner= (Spinner) findViewById(R.id.spin_vehicle);
        phoneEdit= (EditText) findViewById(R.id.et_phone);
        // Copies the fixed option arrays into the lists backing the adapters. The selection
        // listeners index these lists by position.
        Collections.addAll(dischargeList,dischargeOptions);
        Collections.addAll(vehicleSourceList,vehicleSourceOptions);
        dischargeAdapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,dischargeList);
        dischargeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        dischargeSpinner.setAdapter(dischargeAdapter);
        // Maps the chosen label to a code string by text, not by position. Example: position 3 is
        // "国三", which sets dischargeValue to "3". Position 0, "不限排放", gives "7", the same as the
        // field's initial value.
        dischargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String dischargeString=dischargeList.get(i) ;
                // A label missing from the switch leaves dischargeValue as it was.
                switch (dischargeString) {
                    case "不限排放":
                        dischargeValue = "7";
                        break;
                    case "国一":
                        dischargeValue = "1";
                        break;
                    case "国二":
                        dischargeValue = "2";
                        break;
                    case "国三":
                        dischargeValue = "3";
                        break;
                    case "国四":
                        dischargeValue = "4";
                        break;
                    case "国五":
                        dischargeValue = "5";
                        break;
                    case "国六":
                        dischargeValue = "6";
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        vehicleSourceAdapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,vehicleSourceList);
        vehicleSourceAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        vehicleSourceSpinner.setAdapter(vehicleSourceAdapter);
        vehicleSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same scheme for vehicle source: "不限" gives "3" (the field's initial value), "企业"
                // gives "1" and "个人" gives "2".
                switch (vehicleSourceList.get(i)) {
                    case "不限":
                        vehicleSourceValue = "3";
                        break;
                    case "企业":
                        vehicleSourceValue = "1";
                        break;
                    case "个人":
                        vehicleSourceValue = "2";
                        break;
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        testDriveCheck = (CheckBox) findViewById(R.id.checkbox1);
        testCheck = (CheckBox) findViewById(R.id.checkbox2);
        carLoanCheck = (CheckBox) findViewById(R.id.checkbox3);
        carSafeCheck = (CheckBox) findViewById(R.id.checkbox4);

        addressText = (TextView) findViewById(R.id.text_add2);
        carAddressText = (TextView) findViewById(R.id.text_add3);
        // Both address labels stay hidden until their location result arrives in onActivityResult.
        addressText.setVisibility(View.GONE);
        carAddressText.setVisibility(View.GONE);
        testDriveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the checkbox state again instead of using the callback argument. The flag
                // toggles between "1" and "2" on every change.
                if (testDriveCheck.isChecked()) {
                    testDriveFlag = "1";
                } else {
                    testDriveFlag = "2";
                }
            }
        });
        testCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (testCheck.isChecked()) {
                    testFlag = "1";
                } else {
                    testFlag = "2";
                }
            }
        });

        carLoanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (carLoanCheck.isChecked()) {
                    carLoanFlag = "1";
                } else {
                    carLoanFlag = "2";
                }
            }
        });
        carSafeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (carSafeCheck.isChecked()) {
                    carSafeFlag = "1";
                } else {
                    carSafeFlag = "2";
                }
            }
        });
        yuanText = (TextView) findViewById(R.id.tv_yuan);
        priceEdit = (EditText) findViewById(R.id.et_others);
        priceRadioGroup= (RadioGroup) findViewById(R.id.radioGroup);


        /**
         * 报价选择单选按键监听
         */
        priceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Looks the checked button up by the id the group reports. Only R.id.radioButton
                // gets special handling; every other id shows the price input.
                RadioButton radioButton = (RadioButton) findViewById(id);
                String string=radioButton.getText().toString().trim();
                if (id==R.id.radioButton) {
                    priceEdit.setVisibility(View.GONE);
                    yuanText.setVisibility(View.GONE);
                    // Submit compares price with this marker to skip reading priceEdit and sends
                    // "-999" as the price.
                    price = "-999";
                    Log.i("price", price);
                } else {
                    // Clearing price here makes submit read priceEdit, so an empty field then
                    // blocks submission with the price toast.
                    price = "";
                    yuanText.setVisibility(View.VISIBLE);
                    priceEdit.setVisibility(View.VISIBLE);
                }
            }
        });



        // Runs last. The picker callback writes to factoryTimeText, which is looked up above.
        initTimePicker();
    }


    @Override
    public void initData() {
        // The activity itself handles every click here. Each registered view id has a case in
        // onClick.
        leftBackImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        specificLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        carAddressLayout.setOnClickListener(this);
        factoryTimeLayout.setOnClickListener(this);
    }


    /**
     * No data is fetched when the screen opens. Everything comes from user input and child
     * activity results.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Request codes pair up with the branches in onActivityResult: 123 own location, 125
        // vehicle location, and 111, 222, 333, 444 for the four chain levels.
        switch (view.getId()) {


            case R.id.left_back:
                finish();
                break;
            case R.id.add:
                Intent intent0=new Intent(MyApplication.instance,BuyAddActivity.class);
                // The result is used only when the result code is also 123.
                startActivityForResult(intent0, 123);
                break;
            case R.id.model:
                Intent intent1=new Intent(this,ModelActivity.class);
                startActivityForResult(intent1,111);
                break;
            case R.id.specific:
                // Specific model can be picked only once a model id exists. After a custom entry
                // modelId is "", so this shows the model prompt.
                if(modelId==null||modelId.equals("")){
                    ToastUtil.showToastForDuration(MyApplication.instance,"请选择机型",1000);
                }else {
                    Intent intent2 = new Intent(this, SepecificModel.class);
                    // The child screen gets the chosen model's id and name so it can list the
                    // specific models under it.
                    intent2.putExtra("model_id", modelId);
                    intent2.putExtra("model_name", modelName);
                    startActivityForResult(intent2, 222);
                }
                break;
            case R.id.brand:
                // When brand is blocked, the toast names the highest level still missing: no model
                // shows the model prompt, and a model without a specific model shows the
                // specific-model prompt.
                if(specificModelId==null||specificModelId.equals("")){
                    if(modelId==null||modelId.equals("")){
                        ToastUtil.showToastForDuration(MyApplication.instance,"请选择机型",1000);
                    }else {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型", 1000);
                    }
                }else {
                    Intent intent3 = new Intent(this, BrandActivity.class);
                    intent3.putExtra("specific_id", specificModelId);
                    intent3.putExtra("model_id", modelId);
                    intent3.putExtra("model_name", modelName);
                    intent3.putExtra("specific_name", specificModelName);
                    startActivityForResult(intent3, 333);
                }
                break;
            case R.id.version:
                // The checks run from the nearest level upward but report the earliest gap.
                // Example: model chosen, specific not chosen, brand empty gives "请选择具体机型".
                if(brandId==null||brandId.equals("")){
                    if(specificModelId==null||specificModelId.equals("")){
                        if(modelId==null||modelId.equals("")){
                            ToastUtil.showToastForDuration(MyApplication.instance,"请选择机型",1000);
                        }else {
                            ToastUtil.showToastForDuration(MyApplication.instance,"请选择具体机型",1000);
                        }
                    }else {
                        ToastUtil.showToastForDuration(MyApplication.instance,"请选择品牌",1000);
                    }
                }else {
                    // Version needs the brand and specific model ids plus the display names of all
                    // three upper levels.
                    Intent intent3 = new Intent(this, VersionActivity.class);
                    intent3.putExtra("brand_id", brandId);
                    intent3.putExtra("specific_model_id",specificModelId);
                    intent3.putExtra("brand_name",brandName);
                    intent3.putExtra("specific_name",specificModelName);
                    intent3.putExtra("model_name",modelName);
                    startActivityForResult(intent3, 444);
                }

                break;
            case R.id.rl_factory_time:
                // When nothing has been chosen yet, the picker is seeded with 2010-01-01 while the
                // label is left as it is. factoryTime itself stays "" until the user confirms a
                // time, and the label changes only at that point.
                if(factoryTimeText.getText().toString().equals("")||factoryTimeText.getText().toString().equals("请选择")){
                    // Unlike the picker's 1990 lower bound, this is only the starting position
                    // shown when no time has been confirmed.
                    timePicker.show("2010-01-01");
                }else {
                    timePicker.show(factoryTimeText.getText().toString());
                }
                break;
            case R.id.rl_car_address:
                Intent intent4=new Intent(MyApplication.instance,AddActivity.class);
                // AddActivity is opened with key "2". Its result is taken under request 125 only
                // when the result code is 123.
                intent4.putExtra("key", "2");
                startActivityForResult(intent4,125);
                break;

            // Validation order is model (skipped when isNewData is "1"), own location, vehicle
            // location, phone, and then price unless the "-999" marker is set. Each failure shows
            // a toast and breaks out without sending.
            case R.id.button:
                if(modelId.equals("")) {
                    // In custom-entry mode the empty branch falls through, so a missing catalogue
                    // model does not block submission.
                    if(isNewData.equals("1")){

                    }else {
                        Toast.makeText(MyApplication.instance, "请选择机型", Toast.LENGTH_SHORT).show();
                        break;
                    }

                }
                // Only null blocks here. The location result sets provinceId from the returned
                // extra.
                if(provinceId==null){
                    Toast.makeText(MyApplication.instance,"请选择本人所在地",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(vehicleProvinceId==null){
                    Toast.makeText(MyApplication.instance,"请选择车辆所在地",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Trimmed first, so a phone field holding only spaces counts as empty.
                String phone=phoneEdit.getText().toString().trim();
                if(phone==null||phone.equals("")){
                    Toast.makeText(MyApplication.instance,"请输入车主手机号",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The four submit branches differ only in the ids, application_id and price they
                // send. All branches post to the same endpoint with the same remaining keys.
                if(isNewData.equals("1")){

                    if(price.equals("-999")){
                        // The dialog and the model's loading state are started before the request
                        // is handed to the presenter.
                        loadingDialog.show();
                        ((HelpFindCarTwoCallback)model).showLoading();
                        HashMap<String,String> map=new HashMap<>();
                        map.put("is_newdata",isNewData);
                        map.put("application_id",applicationId);
                        // Catalogue ids are sent as "0" in custom-entry mode. The entry is
                        // identified by application_id instead.
                        map.put("model_id","0");
                        map.put("specific_model_id","0");
                        map.put("brand_id","0");
                        map.put("version_id","0");
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId);
                        map.put("area_id",areaId);
                        map.put("price","-999");
                        map.put("test_drive",testDriveFlag);
                        map.put("test",testFlag);
                        map.put("car_loan",carLoanFlag);
                        map.put("car_safe",carSafeFlag);
                        // factory_time is "" unless the picker confirmed a time.
                        map.put("factory_time",factoryTime);
                        map.put("vehicle_province_id",vehicleProvinceId);
                        map.put("vehicle_city_id",vehicleCityId);
                        map.put("discharge",dischargeValue);
                        map.put("vehicle_source",vehicleSourceValue);
                        map.put("call",phone);
                        ((HelpFindCarTwoPresenter)presenter).request(map, "api/v1/BuyyCar/lookcar_delivery");
                    }else {
                        // The value is read without trimming. Only a completely empty field is
                        // rejected.
                        price=priceEdit.getText().toString();
                        if (price.equals("")){
                            Toast.makeText(MyApplication.instance,"请输入价格",Toast.LENGTH_SHORT).show();
                            break;
                        }

                        loadingDialog.show();
                        ((HelpFindCarTwoCallback)model).showLoading();
                        HashMap<String,String> map=new HashMap<>();
                        map.put("is_newdata",isNewData);
                        map.put("application_id",applicationId);

                        map.put("model_id","0");
                        map.put("specific_model_id","0");
                        map.put("brand_id","0");
                        map.put("version_id","0");
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId);
                        map.put("area_id",areaId);
                        map.put("price",price);
                        map.put("test_drive",testDriveFlag);
                        map.put("test",testFlag);
                        map.put("car_loan",carLoanFlag);
                        map.put("car_safe",carSafeFlag);
                        map.put("factory_time",factoryTime);
                        map.put("vehicle_province_id",vehicleProvinceId);
                        map.put("vehicle_city_id",vehicleCityId);
                        map.put("discharge",dischargeValue);
                        map.put("vehicle_source",vehicleSourceValue);
                        map.put("call",phone);
                        ((HelpFindCarTwoPresenter)presenter).request(map, "api/v1/BuyyCar/lookcar_delivery");
                    }
                }else {
                    if(price.equals("-999")){
                        loadingDialog.show();
                        ((HelpFindCarTwoCallback)model).showLoading();
                        HashMap<String,String> map=new HashMap<>();
                        // Catalogue mode omits application_id and sends the four chain ids as
                        // stored.
                        map.put("is_newdata",isNewData);

                        map.put("model_id",modelId);
                        map.put("specific_model_id",specificModelId);
                        map.put("brand_id",brandId);
                        map.put("version_id",versionId);
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId);
                        map.put("area_id",areaId);
                        // The marker is sent literally, as in the custom-entry branch.
                        map.put("price","-999");
                        map.put("test_drive",testDriveFlag);
                        map.put("test",testFlag);
                        map.put("car_loan",carLoanFlag);
                        map.put("car_safe",carSafeFlag);
                        map.put("factory_time",factoryTime);
                        map.put("vehicle_province_id",vehicleProvinceId);
                        map.put("vehicle_city_id",vehicleCityId);
                        map.put("discharge",dischargeValue);
                        map.put("vehicle_source",vehicleSourceValue);
                        map.put("call",phone);
                        ((HelpFindCarTwoPresenter)presenter).request(map, "api/v1/BuyyCar/lookcar_delivery");
                    }else {
                        // Overwrites the price field with the typed text. A later submit after
                        // switching to the marker button still works because that button sets
                        // "-999" again.
                        price=priceEdit.getText().toString();
                        if (price.equals("")){
                            Toast.makeText(MyApplication.instance,"请输入价格",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        loadingDialog.show();
                        ((HelpFindCarTwoCallback)model).showLoading();
                        HashMap<String,String> map=new HashMap<>();
                        map.put("is_newdata",isNewData);

                        map.put("model_id",modelId);
                        map.put("specific_model_id",specificModelId);
                        map.put("brand_id",brandId);
                        map.put("version_id",versionId);
                        map.put("province_id",provinceId);
                        map.put("city_id",cityId);
                        map.put("area_id",areaId);
                        map.put("price",price);
                        map.put("test_drive",testDriveFlag);
                        map.put("test",testFlag);
                        map.put("car_loan",carLoanFlag);
                        map.put("car_safe",carSafeFlag);
                        map.put("factory_time",factoryTime);
                        map.put("vehicle_province_id",vehicleProvinceId);
                        map.put("vehicle_city_id",vehicleCityId);
                        map.put("discharge",dischargeValue);
                        map.put("vehicle_source",vehicleSourceValue);
                        map.put("call",phone);
                        ((HelpFindCarTwoPresenter)presenter).request(map, "api/v1/BuyyCar/lookcar_delivery");
                    }
                }



                // Every submit path ends here, whether it sent a request or stopped at a
                // validation toast.
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch below needs both the request code and the result code to match. Any other
        // pair is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == 300) {
            price = data.getStringExtra("input");
            priceText.setText(price);
        } else if(requestCode==111&&resultCode==111){
            // A new model invalidates the whole chain. The custom-entry state and names are
            // dropped, the lower labels reset to "请选择" and the lower ids become null, so the brand
            // and version clicks are blocked until those levels are picked again.
            isNewData="0";
            newModelName=null;
            newSpecificModelName=null;
            newBrandName=null;
            newVersionName=null;
            specificText.setText("请选择");
            brandText.setText("请选择");
            versionText.setText("请选择");
            specificModelId=null;
            brandId=null;
            versionId=null;
            modelId=data.getStringExtra("model_id");
            modelName=data.getStringExtra("model_name");
            modelText.setText(modelName);
        }else if(requestCode==222&&resultCode==222){
            // A new specific model keeps the model but clears brand and version, along with any
            // custom-entry state.
            isNewData="0";
            newModelName=null;
            newSpecificModelName=null;
            newBrandName=null;
            newVersionName=null;
            brandText.setText("请选择");
            versionText.setText("请选择");
            brandId=null;
            versionId=null;
            specificModelId=data.getStringExtra("specific_id");
            specificModelName=data.getStringExtra("specific_name");
            specificText.setText(specificModelName);
        }else if(requestCode==333&&resultCode==333){
            // A new brand clears only the version below it.
            isNewData="0";
            newModelName=null;
            newSpecificModelName=null;
            newBrandName=null;
            newVersionName=null;
            versionText.setText("请选择");
            versionId=null;
            brandId=data.getStringExtra("brand_id");
            brandName=data.getStringExtra("brand_name");
            brandText.setText(brandName);
        }else if(requestCode==444&&resultCode==444){
            // Version is the last level, so only the custom-entry state is cleared.
            isNewData="0";
            newModelName=null;
            newSpecificModelName=null;
            newBrandName=null;
            newVersionName=null;
            versionId=data.getStringExtra("version_id");
            versionName=data.getStringExtra("version_name");
            versionText.setText(versionName);
        }else if(requestCode==123&&resultCode==123){
            // Own location includes province, city and area. The hint hides whether or not a
            // province came back.
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            addHintText.setVisibility(View.GONE);

            // An empty province id hides the label. Otherwise the label shows province, city and
            // area joined with StringJoinUtils.joinWithDash.
            if(provinceId.equals("")){
                addressText.setVisibility(View.GONE);
            }else {
                addressText.setVisibility(View.VISIBLE);
                String addressString=StringJoinUtils.joinWithDash(provinceName,cityName,areaName);
                addressText.setText(addressString);

            }
        }else if(requestCode==125&&resultCode==123){
            // Vehicle location keeps only province and city. The area slot of the joined label is
            // passed as "".
            vehicleProvinceId = data.getStringExtra("province_id");
            vehicleProvinceName = data.getStringExtra("province_name");
            vehicleCityId = data.getStringExtra("city_id");
            vehicleCityName = data.getStringExtra("city_name");
            carAddressHint.setVisibility(View.GONE);

            if(vehicleProvinceId.equals("")){
                carAddressText.setVisibility(View.GONE);
            }else {
                carAddressText.setVisibility(View.VISIBLE);
                String addressString=StringJoinUtils.joinWithDash(vehicleProvinceName,vehicleCityName,"");
                carAddressText.setText(addressString);

            }
        }else if(((requestCode==111)||(requestCode==222)||(requestCode==333)||(requestCode==444))&&resultCode==1){
            // A result code 1 from any of the four chain pickers switches to custom entry. The ids
            // are set to "" rather than null, so submit's model check sees "" and relies on
            // isNewData being "1".
            modelId="";
            specificModelId="";
            brandId="";
            versionId="";
            applicationId=data.getStringExtra("id");
            try {
                // The flag is set before the labels are filled. Example: ModelActivity returns
                // code 1 with "id", so submit later sends model_id "0" with that id as
                // application_id.
                isNewData="1";
                newModelName=data.getStringExtra("model_name1");
                modelText.setText(newModelName);
                newSpecificModelName=data.getStringExtra("specific_model_name1");
                specificText.setText(newSpecificModelName);
                newBrandName=data.getStringExtra("brand_name1");
                brandText.setText(newBrandName);
                newVersionName=data.getStringExtra("version_name1");
                versionText.setText(newVersionName);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Initial values match the first option of each spinner, which is the unrestricted choice in
     * both lists.
     */
    private String dischargeValue="7";
    private String vehicleSourceValue="3";
    /**
     * Array order defines spinner positions. The listeners map by label text, so reordering does
     * not change the codes.
     */
    private final String[] dischargeOptions={"不限排放","国一","国二","国三","国四","国五","国六"};
    private final String[] vehicleSourceOptions={"不限","企业","个人"};
    /**
     * Sized to the arrays and filled in initView before the adapters are attached.
     */
    private List<String> dischargeList=new ArrayList<>(dischargeOptions.length);
    private List<String> vehicleSourceList=new ArrayList<>(vehicleSourceOptions.length);
    private ArrayAdapter<String> dischargeAdapter;
    private ArrayAdapter<String> vehicleSourceAdapter;
    /**
     * Set only by the request 125 result. Submit stops while vehicleProvinceId is null.
     */
    private String vehicleProvinceId;
    private String vehicleProvinceName;
    private String vehicleCityId;
    private String vehicleCityName;
    /**
     * The picker allows times from 1990-01-01 00:00 up to the current moment, formatted by
     * DateFormatUtil.formatTime with true, as the label is.
     */
    private void initTimePicker() {

        String beginTime = "1990-01-01 00:00";

        String endTime = DateFormatUtil.formatTime(System.currentTimeMillis(), true);
        timePicker = new DateTimePicker(this, new DateTimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The label shows the formatted time, and factoryTime stores whole seconds.
                // Example: timestamp 1500000123456 ms gives factoryTime "1500000123", because
                // integer division drops the milliseconds.
                factoryTimeText.setText(DateFormatUtil.formatTime(timestamp, true));
                factoryTime = String.valueOf(timestamp / 1000);
            }
        }, beginTime, endTime);

        timePicker.setCancelable(true);
        timePicker.setCanShowPreciseTime(true);
        timePicker.setScrollLoop(true);
        timePicker.setCanShowAnim(true);
    }
}
