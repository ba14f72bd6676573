/*
 * Collects and submits a machine-rental request: a phone number, a machine picked level by level
 * (model, specific model, brand, version) in child screens, a work area, working time, purpose and
 * a price. Picker results come back through onActivityResult and are stored in the id and name
 * fields, which onClick later reads to validate and build the parameter map. isNewData picks
 * between two kinds of request: one built from the picked chain ids, and one built from
 * applicationId with every chain id sent as "0". insteadTag, read from the launching intent in
 * initView, relabels the screen for publishing on behalf of someone else and switches the submit
 * endpoint. initView must run before initData, because initData attaches click listeners to the
 * views that initView finds.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.AddBean;
import com.test.BasePresenter3;
import com.test.LoadingDialog;
import com.test.PhoneUtils;
import com.test.ReleasePresenter;
import com.test.StringJoinUtils;
import com.test.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Runs in two modes from the same layout: normal (insteadTag 0) and on-behalf (insteadTag 2),
 * which is started from the generation entry of a normal instance.
 */
public class LetRelease extends BaseActivity implements View.OnClickListener {
    private Spinner priceTypeSpinner;
    public TextView tvPhone;
    public TextView generationTv;
    public TextView workTimeCountTv;
    public TextView descWordCountTv;
    public EditText workTimeEt;
    public EditText rentalPurposeEt;
    private TextView titleTv;
    public ImageView backIv;
    public Button submitBtn;
    public RelativeLayout modelLayout;
    public RelativeLayout specificLayout;
    public RelativeLayout brandLayout;
    public RelativeLayout versionLayout;
    public TextView modelTv;
    public TextView specificTv;
    public TextView brandTv;
    public TextView versionTv;
    public TextView addTv;
    public RelativeLayout addLayout;
    public TextView addressTv;
    public EditText otherPriceEt;
    public RadioGroup priceOptionGroup;
    public EditText phoneEt;
    public LoadingDialog loadingDialog;
    /**
     * The four chain ids start as "" rather than null, so the equals("") checks in onClick work
     * before any picker returns. Each is reset to "" when a level above it changes.
     */
    public String modelId = "";
    public String specificModelId = "";
    public String brandId = "";
    public String versionId = "";
    /**
     * Holds either "" or the sentinel "-999", both set by the radio group listener. On submit it
     * is replaced by the typed price unless it equals "-999".
     */
    public String price = "";
    /**
     * An empty provinceId means no work area has been chosen, and the submit check blocks on it.
     * cityId and areaId stay null until the area picker returns.
     */
    public String provinceId = "";
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    String defaultProvince = "河南省";
    String defaultCity = "郑州市";
    String defaultArea = "龙湖镇";
    public ArrayList<AddBean> addBeanList = new ArrayList<AddBean>();
    public String workHours = "";
    public String carRental = "";
    public String phoneNumber;
    public String modelName;
    public String applicationId;
    public String specificName;
    public String brandName;
    public String versionName;

    /**
     * These display names are filled only by a result with resultCode 1, and are set back to null
     * by any normal picker result.
     */
    public String modelName1;
    public String specificModelName1;
    public String brandName1;
    public String versionName1;

    /**
     * Copied into priceTypeList in initView, and the spinner position indexes that list. priceType
     * starts equal to the first option, so a unit is sent even before the spinner reports a
     * selection.
     */
    private final String[] priceTypeOptions = {
            "元/小时",
            "元/天",
            "元/月",
    };
    private List<String> priceTypeList = new ArrayList<>(priceTypeOptions.length);
    private ArrayAdapter<String> priceTypeAdapter;
    private String priceType = "元/小时";
    /**
     * "0" means the chain ids are in use and a model is required. "1" means a resultCode 1 result
     * set applicationId and cleared the chain ids. It is also sent to the server as is_newdata.
     */
    public String isNewData = "0";
    /**
     * 2 selects on-behalf mode and the agentrelease endpoint; any other value uses rentinfo.
     */
    public int insteadTag = 0;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * onClick casts presenter to BasePresenter3, so an override must still return that type.
     */
    protected BasePresenter3 makePresenter() {
        return new BasePresenter3(this);
    }

    /**
     * Becomes the base class's model. It is not used directly anywhere in this class.
     */
    protected ReleasePresenter newModel() {
        return new ReleasePresenter(this);
    }


    @Override
    public void initView() {
        priceTypeSpinner = (Spinner) findViewById(R.id.spin_price_type);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        workTimeEt = (EditText) findViewById(R.id.et_time);
        tvPhone = (TextView) findViewById(R.id.dianhua);
        generationTv = (TextView) findViewById(R.id.generation_text);
        titleTv = (TextView) findViewById(R.id.tv_login);
        //剩余字数
        workTimeCountTv = (TextView) findViewById(R.id.tv_suggest_content_count);
        descWordCountTv = (TextView) findViewById(R.id.tv_suggest_content_count2);

        // Shows the remaining count for the working-time field in workTimeCountTv. For example, 37
        // characters typed gives 100 - 37 = 63. Only the label is updated here; the value is not
        // clamped at zero.
        workTimeEt.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 100;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
                int number = maxLength - temp.length();
                workTimeCountTv.setText("剩余字数：" + number);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rentalPurposeEt = (EditText) findViewById(R.id.et_work);
        // Same counting scheme as the working-time field, with a limit of 1000. For example, 250
        // characters shows 750.
        rentalPurposeEt.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 1000;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                int number = maxLength - temp.length();
                descWordCountTv.setText("剩余字数：" + number);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog cannot be dismissed by the user and is shown just before each submit. Nothing
        // in this class hides it, so that has to happen elsewhere once the request completes.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("提交中");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        backIv = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        submitBtn = (Button) findViewById(R.id.button);
        modelLayout = (RelativeLayout) findViewById(R.id.model);
        specificLayout = (RelativeLayout) findViewById(R.id.specific);
        brandLayout = (RelativeLayout) findViewById(R.id.brand);
        versionLayout = (RelativeLayout) findViewById(R.id.version);
        modelTv = (TextView) findViewById(R.id.model_tv);
        specificTv = (TextView) findViewById(R.id.specific_tv);
        brandTv = (TextView) findViewById(R.id.brand_tv);
        versionTv = (TextView) findViewById(R.id.version_tv);
        addTv = (TextView) findViewById(R.id.add_tv);
        addLayout = (RelativeLayout) findViewById(R.id.add);
        addressTv = (TextView) findViewById(R.id.add_tv2);
        // Stays hidden until the area picker returns. addTv is then hidden and this label shows
        // the joined area name.
        addressTv.setVisibility(View.GONE);
        otherPriceEt = (EditText) findViewById(R.id.et_others);
        priceOptionGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // The option with id R.id.radioButton stores the sentinel "-999" and hides the typed-price
        // inputs. Any other option clears price and shows them again, so onClick reads
        // otherPriceEt instead.
        priceOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tb = (RadioButton) findViewById(checkedId);
                String searchNature = tb.getText().toString().trim();
                if (checkedId == R.id.radioButton) {
                    otherPriceEt.setVisibility(View.GONE);
                    priceTypeSpinner.setVisibility(View.GONE);
                    price = "-999";
                    Log.i("price", price);
                }else {
                    price = "";
                    priceTypeSpinner.setVisibility(View.VISIBLE);
                    otherPriceEt.setVisibility(View.VISIBLE);
                }
            }
        });
        /**
         * 价格类型下拉
         */
        Collections.addAll(priceTypeList, priceTypeOptions);
        priceTypeAdapter = new ArrayAdapter<>(this, R.layout.tt_tt, priceTypeList);
        priceTypeAdapter.setDropDownViewResource(R.layout.ll_ll2);
        priceTypeSpinner.setAdapter(priceTypeAdapter);
        priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position back to its option text, which is sent as price_type.
                priceType = priceTypeList.get(position);
                parent.setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //insteadTag 为 2 时为代发布
        try {
            // With insteadTag 2 the generation entry is hidden, so publish-on-behalf cannot be
            // opened again from inside itself. The phone label and title are also changed. In
            // normal mode the entry is shown only when MyApplication.agentRole is 2.
            Intent intent = getIntent();
            // Defaults to 0 when the extra is absent, which gives normal mode.
            insteadTag = intent.getIntExtra("insteadTag", 0);
            if (insteadTag == 2) {
                generationTv.setVisibility(View.GONE);
                tvPhone.setText("求租者电话");
                titleTv.setText("代发布租车");
            }else {
                if (MyApplication.agentRole == 2){
                    generationTv.setVisibility(View.VISIBLE);
                }else {
                    generationTv.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // All handling goes through onClick, switched on view id.
        backIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        specificLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        generationTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:

                // All three values are trimmed, so input made only of spaces counts as empty.
                workHours = workTimeEt.getText().toString().trim();
                phoneNumber = phoneEt.getText().toString().trim();
                carRental = rentalPurposeEt.getText().toString().trim();

                // Checks run in order: phone present, phone format, model (only when isNewData is
                // "0"), work area, working hours, purpose. The first failure shows a one-second
                // toast and returns before the dialog appears. The price is checked later, inside
                // each branch.
                if (phoneNumber == null || phoneNumber.equals("")) {
                    ToastUtil.showToastForDuration(LetRelease.this, "请输入手机号", 1000);
                    return;
                } else if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
                    ToastUtil.showToastForDuration(LetRelease.this, "手机号格式不正确", 1000);
                    return;
                }else if (modelId.equals("") && isNewData.equals("0")){
                    ToastUtil.showToastForDuration(LetRelease.this, "请选择一个机型", 1000);
                    return;
                }else if (provinceId.equals("")) {
                    ToastUtil.showToastForDuration(LetRelease.this, "请选择工作区域", 1000);
                    return;
                } else if (workHours.equals("")) {
                    ToastUtil.showToastForDuration(LetRelease.this, "请输入工作时间", 1000);
                    return;
                } else if (carRental.equals("")) {
                    ToastUtil.showToastForDuration(LetRelease.this, "请输入租车用途", 1000);
                    return;
                }

                // Four branches, from new-data or chain mode combined with sentinel or typed
                // price. Each builds its own map and ends the case with break, so only one submit
                // happens.
                if (isNewData.equals("1")) {

                    if (price.equals("-999")) {
                        loadingDialog.show();
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        // applicationId comes from the resultCode 1 result. The four chain ids are
                        // sent as "0" instead of the cleared "" fields.
                        paramMap.put("application_id", applicationId);
                        paramMap.put("is_newdata", isNewData);
                        paramMap.put("model_id", "0");
                        paramMap.put("specific_model_id", "0");
                        paramMap.put("brand_id", "0");
                        paramMap.put("version_id", "0");
                        paramMap.put("province_id", provinceId);
                        paramMap.put("city_id", cityId);
                        paramMap.put("area_id", areaId);
                        paramMap.put("price", "-999");
                        paramMap.put("price_type", priceType);
                        paramMap.put("working_hours", workHours);
                        paramMap.put("car_renta", carRental);
                        paramMap.put("phone", phoneNumber);

                        // The same map goes to agentrelease in on-behalf mode, or to rentinfo
                        // otherwise.
                        if (insteadTag == 2) {
                            ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/agentrelease");
                        } else {
                            ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/rentinfo");
                        }
                        break;
                    }

                    // The typed text overwrites price. If it is empty, a toast is shown and the
                    // case breaks before the dialog, so nothing is sent.
                    price = otherPriceEt.getText().toString().trim();
                    if (price.equals("")) {
                        ToastUtil.showToastForDuration(LetRelease.this, "请输入价格", 1000);
                        break;
                    }

                    loadingDialog.show();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("application_id", applicationId);
                    paramMap.put("is_newdata", isNewData);
                    paramMap.put("province_id", provinceId);
                    paramMap.put("model_id", "0");
                    paramMap.put("specific_model_id", "0");
                    paramMap.put("brand_id", "0");
                    paramMap.put("version_id", "0");
                    paramMap.put("city_id", cityId);
                    paramMap.put("area_id", areaId);
                    paramMap.put("price", price);
                    paramMap.put("price_type", priceType);
                    paramMap.put("working_hours", workHours);
                    paramMap.put("car_renta", carRental);
                    paramMap.put("phone", phoneNumber);

                    if (insteadTag == 2) {
                        ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/agentrelease");
                    } else {
                        ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/rentinfo");
                    }
                    break;
                }

                // Chain mode sends the picked ids as they stand. For example, picking only a model
                // sends specific_model_id, brand_id and version_id as "".
                if (price.equals("-999")) {
                    loadingDialog.show();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("is_newdata", isNewData);
                    paramMap.put("model_id", modelId);
                    paramMap.put("specific_model_id", specificModelId);
                    paramMap.put("brand_id", brandId);
                    paramMap.put("version_id", versionId);
                    paramMap.put("province_id", provinceId);
                    paramMap.put("city_id", cityId);
                    paramMap.put("area_id", areaId);
                    paramMap.put("price", "-999");
                    paramMap.put("price_type", priceType);
                    paramMap.put("working_hours", workHours);
                    paramMap.put("car_renta", carRental);
                    paramMap.put("phone", phoneNumber);

                    if (insteadTag == 2) {
                        ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/agentrelease");
                    } else {
                        ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/rentinfo");
                    }
                    break;
                }

                // Same empty-price rule as in the new-data branch.
                price = otherPriceEt.getText().toString().trim();
                if (price.equals("")) {
                    ToastUtil.showToastForDuration(LetRelease.this, "请输入价格", 1000);
                    break;
                }

                loadingDialog.show();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("is_newdata", isNewData);
                paramMap.put("model_id", modelId);
                paramMap.put("specific_model_id", specificModelId);
                paramMap.put("brand_id", brandId);
                paramMap.put("version_id", versionId);
                paramMap.put("province_id", provinceId);
                paramMap.put("city_id", cityId);
                paramMap.put("area_id", areaId);
                paramMap.put("price", price);
                paramMap.put("price_type", priceType);
                paramMap.put("working_hours", workHours);
                paramMap.put("car_renta", carRental);
                paramMap.put("phone", phoneNumber);

                if (insteadTag == 2) {
                    ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/agentrelease");
                } else {
                    ((BasePresenter3) presenter).submit(paramMap, "api/v1/AppRent/rentinfo");
                }

                break;
            // Request code 123 pairs with result code 123 in onActivityResult, which fills the
            // area fields.
            case R.id.add:
                Intent intent2 = new Intent(this, BuyAddActivity.class);
                startActivityForResult(intent2, 123);
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.generation_text:

                // In on-behalf mode this entry is hidden, and this check also stops a nested
                // on-behalf screen from being opened.
                if (insteadTag == 2) {
                    break;
                }
                // Opens a second instance of this activity in on-behalf mode. The current form
                // stays on the back stack with its input.
                Intent i = new Intent(this, LetRelease.class);
                i.putExtra("insteadTag", 2);
                startActivity(i);

                break;

            case R.id.model:
                // Request code 1 pairs with result code 111 for a normal pick, or 1 for a new-data
                // pick.
                Intent intent = new Intent(this, ModelActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.specific:
                // A specific model can only be picked after a model, and the picker receives the
                // model's id and name.
                if (modelId == null || modelId.equals("")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1000);
                } else {
                    Intent intent3 = new Intent(this, SepecificModel.class);
                    intent3.putExtra("model_id", modelId);
                    intent3.putExtra("model_name", modelName);
                    startActivityForResult(intent3, 2);
                }
                break;
            case R.id.brand:
                // The brand picker needs a specific model. Otherwise the toast names the highest
                // missing level.
                if (specificModelId.equals("")){
                    if (modelId == null || modelId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1000);
                    } else {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型", 1000);
                    }
                }else {
                    Intent intent4 = new Intent(this, BrandActivity.class);
                    intent4.putExtra("specific_id", specificModelId);
                    intent4.putExtra("model_id", modelId);
                    intent4.putExtra("model_name", modelName);
                    intent4.putExtra("specific_name", specificName);
                    startActivityForResult(intent4, 3);
                }
                break;
            case R.id.version:
                // The nested checks pick the message for the highest missing level. For example,
                // with a model chosen but no specific model, the toast asks for the specific
                // model.
                if (brandId == null || brandId.equals("")) {
                    if (specificModelId == null || specificModelId.equals("")){
                        if (modelId == null || modelId.equals("")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型", 1000);
                        } else {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型", 1000);
                        }
                    }else {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择品牌", 1000);
                    }
                } else {
                    Intent intent5 = new Intent(this, VersionActivity.class);
                    intent5.putExtra("brand_id", brandId);
                    intent5.putExtra("specific_model_id", specificModelId);
                    intent5.putExtra("brand_name", brandName);
                    intent5.putExtra("specific_name", specificName);
                    intent5.putExtra("model_name", modelName);
                    startActivityForResult(intent5, 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes 1 to 4 pair with result codes 111, 222, 333 and 444. Picking a level clears
     * every lower level's id and label and leaves new-data mode, so the chain never mixes old and
     * new choices. For example, a new brand (3 and 333) clears versionId and resets the version
     * label to the prompt.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 111) {//机型
            isNewData = "0";
            modelName1 = null;
            specificModelName1 = null;
            brandName1 = null;
            versionName1 = null;

            specificTv.setText("请选择");
            brandTv.setText("请选择");
            versionTv.setText("请选择");

            specificModelId = "";
            brandId = "";
            versionId = "";
            // data is read without a null check, so a matching result must carry an intent.
            modelId = data.getStringExtra("model_id");
            modelName = data.getStringExtra("model_name");
            modelTv.setText(modelName);

        } else if (requestCode == 2 && resultCode == 222) {//具体机型
            brandTv.setText("请选择");
            versionTv.setText("请选择");

            brandId = "";
            versionId = "";

            isNewData = "0";
            modelName1 = null;
            specificModelName1 = null;
            brandName1 = null;
            versionName1 = null;

            specificModelId = data.getStringExtra("specific_id");
            specificName = data.getStringExtra("specific_name");
            specificTv.setText(specificName);

        } else if (requestCode == 3 && resultCode == 333) {//品牌
            versionTv.setText("请选择");
            versionId = "";

            isNewData = "0";
            modelName1 = null;
            specificModelName1 = null;
            brandName1 = null;
            versionName1 = null;

            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");
            brandTv.setText(brandName);
        } else if (requestCode == 4 && resultCode == 444) {//版本
            isNewData = "0";
            modelName1 = null;
            specificModelName1 = null;
            brandName1 = null;
            versionName1 = null;

            versionId = data.getStringExtra("version_id");
            versionName = data.getStringExtra("version_name");
            versionTv.setText(versionName);
        } else if (requestCode == 123 && resultCode == 123) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");

            addressTv.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));
            addressTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
        } else if ((requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) && resultCode == 1) {
            modelId = "";
            specificModelId = "";
            brandId = "";
            versionId = "";

            applicationId = data.getStringExtra("id");

            // isNewData is set before the reads, so it is already "1" even if a later step throws.
            try {
                isNewData = "1";
                modelName1 = data.getStringExtra("model_name1");
                modelTv.setText(modelName1);

                specificModelName1 = data.getStringExtra("specific_model_name1");
                specificTv.setText(specificModelName1);

                brandName1 = data.getStringExtra("brand_name1");
                brandTv.setText(brandName1);

                versionName1 = data.getStringExtra("version_name1");
                versionTv.setText(versionName1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.let_release;
    }

}
