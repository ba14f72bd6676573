/*
 * Collects and submits a rental listing: a four-level category choice (model, specific model,
 * brand, version), contact name and phone, parking address, work places, a photo, a price with its
 * unit, and an optional insurance expiry. initView binds the views and listeners, initData sends
 * every click to onClick, and loadData starts the province load and a user query through the two
 * presenters. Each child screen reports back through onActivityResult, where a request and result
 * code pair picks the fields to fill and the deeper selections to reset. The submit button
 * validates those fields, builds a map and sends it to the agent or user endpoint depending on
 * insteadTag.
 */
package com.quabelia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.myapplication.imagePicker.bean.Item;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.WorkPlaceBean;
import com.test.DateFormatUtil;
import com.test.DateTimePicker;
import com.test.FileUtil;
import com.test.LeaseReleasePresenter;
import com.test.LeaseReleasePresenter2;
import com.test.LoadingDialog;
import com.test.PhoneUtils;
import com.test.SelectionIntents;
import com.test.StoragePaths;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.WorkPlacePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LeaseReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden as soon as any address result arrives from AddActivity.
     */
    public TextView addressHintText;
    public TextView generationText;
    public TextView agentHintText;
    /**
     * Built in initTimePicker and opened from the tv_year click, starting at timeText.
     */
    private DateTimePicker timePicker;
    /**
     * Full-format text of the last picked time, or of the launch time before any pick; this is the
     * picker's starting point when it reopens.
     */
    private String timeText;
    /**
     * Unix seconds, not milliseconds: both initTimePicker and the picker callback divide by 1000.
     * It is sent as expiration_time only while insuranceFlag is "1".
     */
    private long expirationTime;
    /**
     * Both this and mCurrentSelection are written only by the request-23 result branch.
     */
    private boolean checkState;
    private int mCurrentSelection;

    /**
     * Shown just before every submit call and cannot be dismissed by the user.
     */
    public LoadingDialog submitDialog;
    public LoadingDialog loadingDialog;
    /**
     * "-999" means the first price radio button is checked, and it is sent as-is. Any other choice
     * resets this to "" until submit copies the typed amount in.
     */
    public String price = "";
    /**
     * Path returned by the image screen (request 7). It is also passed back to that screen so it
     * opens with the current photo, and it must be non-null before submit.
     */
    public String imagePath;
    public ImageView backButton;
    public Button submitButton;
    public RelativeLayout modelLayout;
    public TextView modelText;
    public RelativeLayout specificLayout;
    public TextView specificText;
    public RelativeLayout brandLayout;
    public TextView brandText;
    public RelativeLayout versionLayout;
    public TextView versionText;
    public RelativeLayout nameLayout;
    public TextView nameText;
    public RelativeLayout phoneLayout;
    public TextView phoneText;
    //地址
    public RelativeLayout addLayout;
    public TextView addressText;
    public RelativeLayout photoLayout;
    public TextView photoText;
    public EditText othersEdit;
    private Spinner priceTypeSpinner;
    public RadioGroup priceRadioGroup;
    //是否需要购买保险
    public RadioGroup insuranceRadioGroup;
    //价格类型
    private ArrayAdapter<String> priceTypeAdapter;
    private LinearLayout yearLayout;
    public TextView yearText;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * "1" (the default) means insured, which makes the expiry row visible and required. "0" is set
     * when rb_not is checked.
     */
    private String insuranceFlag = "1";
    public TextView carPhoneText;
    /**
     * Price unit labels (per hour, per day, per month); priceType starts at the first one.
     */
    private final String[] priceTypes = {"元/小时", "元/天", "元/月"};
    /**
     * Filled from priceTypes in initView and used to back the spinner adapter.
     */
    private List<String> priceTypeList = new ArrayList<>(priceTypes.length);
    private String priceType = priceTypes[0];

    public RelativeLayout workAddLayout;
    public TextView workAddressText;

    /**
     * These ids form a chain: each level's screen needs the ids above it, and a new pick at one
     * level nulls every level below.
     */
    public String modelId;
    public String specificId;
    public String brandId;
    public String versionId;

    /**
     * Display names returned by the selection screens and forwarded as extras to the deeper
     * screens.
     */
    public String modelNameValue;
    public String specificName;
    public String brandName2;
    public String versionName2;

    /**
     * Filled from the AddActivity result (request 123). A null provinceId blocks submit.
     */
    public String provinceId;
    public String cityId;
    public String areaId;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String name = "";
    public String phone = "";
    /**
     * The "id" extra from a result code of 1; it is sent only when isNewData is "1".
     */
    public String applicationId;

    /**
     * Names shown for a free-text entry (result code 1). Every regular category pick clears them.
     */
    public String modelName;
    public String specificModelName;
    public String brandName;
    public String versionName;

    /**
     * "0" means the category is a chain of chosen ids; "1" means a free-text entry identified by
     * applicationId. This value decides both the validation and the payload on submit.
     */
    public String isNewData="0";
    /**
     * Its size decides whether a work_add tap opens the popup directly or loads provinces first.
     */
    public List<String> workPlaceNames=new ArrayList<>();
    public List<String> workPlaceCodes=new ArrayList<>();
    public List<String> rowProvinceNames=new ArrayList<>();
    public List<String> rowProvinceIds=new ArrayList<>();
    public List<String> mainCityNames=new ArrayList<>();
    public List<String> mainCityIds=new ArrayList<>();
    public int pageIndex=0;
    public int cityLoadSlot=0;
    /**
     * Set on a work_add tap and cleared only inside showWorkPlacePopup. Until then, further taps
     * on work_add are ignored.
     */
    public boolean submitting=false;
    /**
     * Must be non-empty to submit; it is sent whole as working_place.
     */
    public List<WorkPlaceBean> workPlaces=new ArrayList<>();
    /**
     * 2 marks the agent-release instance, read from the launch intent in initView; any other value
     * is a normal release.
     */
    public int insteadTag=0;
    public WorkPlacePopup workPlacePopup;

    /**
     * The base class keeps this as presenter, and loadData and submit cast it back to
     * LeaseReleasePresenter2, so makePresenter must return that type.
     */
    @Override
    public Object createPresenter()
    {
        return makePresenter();
    }
    /**
     * Stored as model and cast to LeaseReleasePresenter by loadData and the work_add click.
     */
    @Override
    public Object createModel()
    {
        return createReleasePresenter();
    }
    protected LeaseReleasePresenter2 makePresenter()
    {
        return new LeaseReleasePresenter2(this);
    }
    protected LeaseReleasePresenter createReleasePresenter()
    {
        return new LeaseReleasePresenter(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_lease_release;
    }

    /**
     * Binds every view and configures the dialogs, the radio groups, the price spinner, the
     * work-place popup and the time picker, then applies agent mode from the intent.
     */
    @Override
    public void initView()
    {

        priceTypeSpinner = (Spinner) findViewById(R.id.spin_price_type);
        submitDialog=new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        //其它
        othersEdit = (EditText) findViewById(R.id.et_others);
        priceRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        insuranceRadioGroup=(RadioGroup) findViewById(R.id.rdg_baoxain);
        workAddressText =(TextView)findViewById(R.id.work_add_tv);
        workAddLayout =(RelativeLayout)findViewById(R.id.work_add);
        backButton = (ImageView) findViewById(R.id.left_back);
        submitButton = (Button) findViewById(R.id.button);
        carPhoneText = (TextView) findViewById(R.id.dianhua);
        generationText = (TextView) findViewById(R.id.generation_text);
        modelLayout = (RelativeLayout) findViewById(R.id.model);
        specificLayout = (RelativeLayout) findViewById(R.id.specific);
        brandLayout = (RelativeLayout) findViewById(R.id.brand);
        versionLayout = (RelativeLayout) findViewById(R.id.version);
        modelText = (TextView) findViewById(R.id.model_tv);
        specificText = (TextView) findViewById(R.id.specific_tv);
        brandText = (TextView) findViewById(R.id.brand_tv);
        versionText = (TextView) findViewById(R.id.version_tv);
        nameLayout = (RelativeLayout) findViewById(R.id.name);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone);
        nameText = (TextView) findViewById(R.id.name_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        addLayout = (RelativeLayout) findViewById(R.id.add);
        addressText = (TextView) findViewById(R.id.add_tv);
        yearText = findViewById(R.id.tv_year);
        agentHintText = (TextView) findViewById(R.id.tv_login);
        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        photoLayout =(RelativeLayout)findViewById(R.id.input_5);
        fixTitlePadding(findViewById(R.id.rl_title));
        photoText =(TextView)findViewById(R.id.photo_tv);

        // Fields are still null on a fresh instance, so the address text starts hidden;
        // onActivityResult shows it later.
        if (provinceId == null)
        {
            addressText.setVisibility(View.GONE);
        } else
        {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(provinceName + "-" + cityName + "-" + areaName);
        }
        addressHintText = (TextView) findViewById(R.id.add_tv2);
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setMessage("提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        //价格选项卡
        priceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                String tx = ((RadioButton) (findViewById(checkedId))).getText().toString().trim();
                // Checking the first price button sets the "-999" marker and hides the amount
                // field and the unit spinner, so no amount is asked for.
                if (checkedId == R.id.radioButton) {
                    othersEdit.setVisibility(View.GONE);
                    priceTypeSpinner.setVisibility(View.GONE);
                    price = "-999";
                } else {
                    // Clearing the marker means submit will require a typed amount.
                    price = "";
                    othersEdit.setVisibility(View.VISIBLE);
                    priceTypeSpinner.setVisibility(View.VISIBLE);
                }
            }
        });
        //是否啊买保险
        insuranceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton=((RadioButton) findViewById(checkedId));
                // Hiding the expiry row with "0" also skips the expiry check and leaves
                // expiration_time out of the payload.
                if(checkedId == R.id.rb_not){
                    insuranceFlag="0";
                    yearLayout.setVisibility(View.GONE);
                }else{
                    insuranceFlag="1";
                    yearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The list is filled once here, so the adapter shows the three units in priceTypes order.
        Collections.addAll(priceTypeList, priceTypes);
        priceTypeAdapter = new ArrayAdapter<>(this, R.layout.tt_tt, priceTypeList);
        priceTypeAdapter.setDropDownViewResource(R.layout.ll_ll2);
        priceTypeSpinner.setAdapter(priceTypeAdapter);
        priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The unit is stored as its label text, and that label is what gets sent as
                // price_type.
                priceType = priceTypeList.get(position);
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // The popup exists from this point on, so the null branch in showWorkPlacePopup, including
        // its setupSpinners call, runs only if this field is later set back to null.
        workPlacePopup=new WorkPlacePopup(this);
        // Must come after yearText is bound, because initTimePicker writes the placeholder into
        // it.
        initTimePicker();

        try {
                // Defaults to 0 when the extra is missing, which gives the normal release mode.
                insteadTag= getIntent().getIntExtra("insteadTag", 0);
                // In agent mode the agent entry is hidden, so no further agent screen can be
                // opened, and the phone row is relabelled as the owner's phone.
                if(insteadTag==2){
                    //如果参数传递过来2那么久隐藏发布租用
                    generationText.setVisibility(View.GONE);
                    //车主电话
                    carPhoneText.setText("车主电话");
                    agentHintText.setText("代发布出租");
                }else{
                    // Only agentRole 2 shows the agent release entry.
                    if(MyApplication.agentRole==2){
                        //只有公司单位才能看到代办发布
                        generationText.setVisibility(View.VISIBLE);
                    }else{
                        generationText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Every interactive view routes to onClick below, including nameLayout and phoneLayout, which
     * have no case in its switch.
     */
    @Override
    public void initData()
    {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        specificLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        workAddLayout.setOnClickListener(this);
        yearText.setOnClickListener(this);
        generationText.setOnClickListener(this);
    }

    /**
     * Starts the province load for work places and a user query with an empty parameter map,
     * through the model and presenter made by createModel and createPresenter.
     */
    @Override
    public void loadData()
    {
        ((LeaseReleasePresenter) model).loadProvinces();
        ((LeaseReleasePresenter2) presenter).request(new HashMap<String, String>(), "api/v1/UserManager/querys");
    }
    @Override
    public void onClick(View v)
    {
        // Request codes 1 to 4, 7 and 123 match the branches in onActivityResult.
        switch (v.getId())
        {
            case R.id.left_back:
            {
                finish();
                break;
            }
            case R.id.generation_text://点击了代出发租
            {
                // An agent instance ignores the tap. Otherwise a fresh copy of this screen opens
                // in agent mode on top, with a new, empty form.
                if(insteadTag==2){
                    return;
                }else {
                    Intent intent = new Intent(this, LeaseReleaseActivity.class);
                    intent.putExtra("insteadTag", 2);//代出租
                    startActivity(intent);
                }
                break;
            }
            case R.id.model:
            {
                Intent intent=new Intent(this, ModelActivity.class);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.specific:
            {
                // The specific-model screen needs a chosen model id, and the toast names the first
                // missing level.
                if(modelId!=null &&!modelId.equals("")) {
                    Intent intent = new Intent(this, SepecificModel.class);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name",modelNameValue);
                    startActivityForResult(intent, 2);
                }else{
                    ToastUtil.showToastForDuration(MyApplication.instance,"请选择机型",1000);
                }
                break;
            }
            case R.id.brand:
            {
                // Brand needs a specific model. If that is missing, the toast asks for the
                // specific model when a model exists, and for the model otherwise.
                if(specificId!=null &&!specificId.equals("")){
                    Intent intent=new Intent(this, BrandActivity.class);
                    intent.putExtra("specific_id", specificId);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name",modelNameValue);
                    intent.putExtra("specific_name", specificName);
                    startActivityForResult(intent, 3);
                }else{
                    if(modelId!=null &&!modelId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型",1000);
                    }else{
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型",1000);
                    }
                }
                break;
            }
            case R.id.version:
            {
                // Version needs a brand. The nested toasts walk up the chain to the highest
                // missing level, for example asking for the brand when only model and specific
                // model are set.
                if(brandId!=null &&!brandId.equals("")) {
                    Intent intent = new Intent(this, VersionActivity.class);
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("specific_model_id", specificId);
                    intent.putExtra("brand_name", brandName2);
                    intent.putExtra("specific_name", specificName);
                    intent.putExtra("model_name",modelNameValue);
                    startActivityForResult(intent, 4);
                }else {
                    if(specificId!=null &&!specificId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请选择品牌",1000);
                    }else{
                        if(modelId!=null &&!modelId.equals("")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择具体机型",1000);
                        }else{
                            ToastUtil.showToastForDuration(MyApplication.instance, "请选择机型",1000);
                        }
                    }
                }
                break;
            }
            case R.id.add:
            {
                // The intent is built on the application context but launched from this activity,
                // so the result still comes back as request 123.
                Intent intent=new Intent(MyApplication.instance, AddActivity.class);
                intent.putExtra("key","1");
                startActivityForResult(intent, 123);
                break;
            }
            case R.id.input_5:
            {
                Intent intent=new Intent(this, LeaseReleaseImage.class);
                intent.putExtra("photo",imagePath);
                startActivityForResult(intent, 7);
                break;
            }
            case R.id.button:
            {
                // Read before validation, but used only when the price marker is not "-999".
                String inputPrice=othersEdit.getText().toString();
                //姓名
                name=nameText.getText().toString().trim();
                phone=phoneText.getText().toString().trim();
                // Checks run in this order: name, phone, phone format, category chain, parking
                // address, work places, photo, insurance expiry, then price. The first failure
                // shows a toast and stops.
                if(name==null ||name.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入姓名", 1000);
                    return;
                }else{
                    if(phone==null ||phone.equals("")){
                        ToastUtil.showToastForDuration(this, "请输入手机号", 1000);
                        return;
                    }else{
                        if(!PhoneUtils.isValid(phone)){
                            ToastUtil.showToastForDuration(this, "手机号格式不正确", 1000);
                            return;
                        }else{
                            // isNewData becomes "1" only in the result-code-1 branch, which also
                            // sets modelId to "". So a null modelId always goes with "0" and only
                            // toasts here, which means the address, work-place and photo checks
                            // below guard every submission.
                            if(modelId==null){
                                if(isNewData.equals("0")){
                                    ToastUtil.showToastForDuration(this, "请选择机型", 1000);
                                    return;
                                }
                            }else{
                                // The ids chain needs a version. The ternary names the first
                                // missing level; with specificId set but brandId null, it asks for
                                // the brand. A free-text entry has "" ids and skips this check.
                                if(isNewData.equals("0") && versionId==null){
                                    ToastUtil.showToastForDuration(this, specificId==null ? "请选择具体机型" : brandId==null ? "请选择品牌" : "请选择版本", 1000);
                                    return;
                                }
                                if(provinceId==null){
                                    ToastUtil.showToastForDuration(this, "请选择停放地点", 1000);
                                    return;
                                }else{
                                    // An empty work-place list blocks the submit before the photo
                                    // is checked.
                                    if(workPlaces.size()<=0){
                                        ToastUtil.showToastForDuration(this, "请选择工作地点", 1000);
                                        return;
                                    }else{
                                        if(imagePath==null){
                                            ToastUtil.showToastForDuration(this, "请上传图片", 1000);
                                            return;
                                        }
                                    }
                                }
                            }
                            // This local timeText shadows the field. It compares the shown text
                            // against the placeholder set in initTimePicker, which catches an
                            // expiry that was never picked.
                            if(insuranceFlag.equals("1")){
                                String timeText=yearText.getText().toString().trim();
                                if(timeText==null ||timeText.equals("") || timeText.equals("点此选择时间")){
                                    ToastUtil.showToastForDuration(this, "请选择车险到期时间", 1000);
                                    return;
                                }
                            }
                            // There are four branches: free-text or id-chain entry, each with the
                            // marker price or a typed price. Free-text sends "0" ids plus
                            // application_id; the chain sends the chosen ids and no
                            // application_id.
                            if(isNewData.equals("1")){
                                if(price.equals("-999")){
                                    // The dialog is shown before the map is built and submitted.
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    submitDialog.show();
                                    map.put("is_insurance",insuranceFlag);
                                    if(insuranceFlag.equals("1")){
                                        // Boxed as a Long of seconds; when not insured the key is
                                        // left out entirely, not sent as zero.
                                        map.put("expiration_time",expirationTime);
                                    }
                                    map.put("name",name);
                                    map.put("phone",phone);
                                    map.put("is_newdata",isNewData);
                                    map.put("application_id",applicationId);


                                    // The "" ids from a free-text entry are replaced here with
                                    // "0".
                                    map.put("model_id", "0");
                                    map.put("specific_model_id", "0");
                                    map.put("brand_id", "0");
                                    map.put("version_id", "0");

                                    map.put("price", price);
                                    map.put("price_type", priceType);
                                    map.put("thum", imagePath);
                                    map.put("province_id", provinceId);
                                    map.put("city_id", cityId);
                                    map.put("area_id", areaId);

                                    map.put("working_place",workPlaces);
                                    // Agent mode (insteadTag 2) posts to the agent endpoint; every
                                    // other value posts to the user release endpoint.
                                    if(insteadTag==2){
                                        ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/agentreleasee");
                                    }else{
                                     ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/user_release");
                                    }
                                }else{
                                    // The input is not trimmed, so only a fully empty field is
                                    // rejected here.
                                    if(inputPrice.equals("")){
                                        ToastUtil.showToastForDuration(this, "请输入价格", 1000);
                                        return;
                                    }else{
                                        //其它价格
                                        price=inputPrice;
                                        // Re-reads the same trimmed name and phone already checked
                                        // at the top.
                                        name=nameText.getText().toString().trim();
                                        phone=phoneText.getText().toString().trim();

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        submitDialog.show();
                                        map.put("is_insurance",insuranceFlag);
                                        if(insuranceFlag.equals("1")){
                                            map.put("expiration_time",expirationTime);
                                        }
                                        map.put("name",name);
                                        map.put("phone",phone);
                                        map.put("is_newdata",isNewData);
                                        map.put("application_id",applicationId);
                                        map.put("model_id", "0");
                                        map.put("specific_model_id", "0");
                                        map.put("brand_id", "0");
                                        map.put("version_id", "0");
                                        map.put("price", price);
                                        map.put("price_type", priceType);
                                        map.put("thum", imagePath);
                                        map.put("province_id", provinceId);
                                        map.put("city_id", cityId);
                                        map.put("area_id", areaId);
                                        map.put("working_place",workPlaces);
                                        if(insteadTag==2){
                                            ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/agentreleasee");
                                        }else{
                                            ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/user_release");
                                        }
                                    }

                                }

                            }else{
                                //不是新数据
                                if(price.equals("-999")){
                                    // The id-chain payload with the marker price. The ids are
                                    // those checked non-null above, and "-999" goes out as the
                                    // price.
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    submitDialog.show();
                                    map.put("is_insurance",insuranceFlag);
                                    if(insuranceFlag.equals("1")){
                                        map.put("expiration_time",expirationTime);
                                    }
                                    map.put("is_newdata",isNewData);
                                    map.put("name",name);
                                    map.put("phone",phone);

                                    // The chosen category ids go out as strings, unlike the "0"
                                    // placeholders of the free-text branch.
                                    map.put("specific_model_id", specificId);
                                    map.put("model_id", modelId);
                                    map.put("version_id", versionId);
                                    map.put("brand_id", brandId);


                                    map.put("price", price);
                                    map.put("price_type", priceType);
                                    map.put("thum", imagePath);
                                    map.put("province_id", provinceId);
                                    map.put("city_id", cityId);
                                    map.put("area_id", areaId);
                                    map.put("working_place",workPlaces);
                                    if(insteadTag==2){
                                        ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/agentreleasee");
                                    }else{
                                        ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/user_release");
                                    }
                                }else{
                                    // The id-chain payload with a typed price; an empty amount is
                                    // rejected as in the free-text branch.
                                    if(inputPrice.equals("")){
                                        ToastUtil.showToastForDuration(this, "请输入价格", 1000);
                                        return;
                                    }else{
                                        //其它价格
                                        price=inputPrice;
                                        name=nameText.getText().toString().trim();
                                        phone=phoneText.getText().toString().trim();

                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        submitDialog.show();
                                        map.put("is_insurance",insuranceFlag);
                                        if(insuranceFlag.equals("1")){
                                            map.put("expiration_time",expirationTime);
                                        }
                                        map.put("is_newdata",isNewData);
                                        map.put("name",name);
                                        map.put("phone",phone);

                                        map.put("specific_model_id", specificId);
                                        map.put("model_id", modelId);
                                        map.put("version_id", versionId);
                                        map.put("brand_id", brandId);
                                        map.put("price", price);
                                        map.put("price_type", priceType);
                                        map.put("thum", imagePath);
                                        map.put("province_id", provinceId);
                                        map.put("city_id", cityId);
                                        map.put("area_id", areaId);
                                        map.put("working_place",workPlaces);
                                        if(insteadTag==2){
                                            ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/agentreleasee");
                                        }else{
                                            ((LeaseReleasePresenter2) presenter).submit(map, "api/v1/AppRelease/user_release");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case R.id.tv_year:
            {
                // Opens at the last picked time, or at the launch time if nothing has been picked
                // yet.
                timePicker.show(timeText);
                break;
            }
            case R.id.work_add:
            {
                // Ignores the tap while an earlier one is still waiting for the popup.
                if(submitting){
                    return;
                }else{
                    submitting=true;
                    // With names already loaded the popup opens at once. Otherwise provinces are
                    // reloaded and submitting stays true until showWorkPlacePopup runs.
                    if(workPlaceNames.size()>0){
                        showWorkPlacePopup();
                    }else{
                        ((LeaseReleasePresenter) model).loadProvinces();
                    }
                }
                break;
            }
        }
    }
    /**
     * Shows the work-place popup at the bottom of parent_layout, then clears submitting so
     * work_add responds to taps again.
     */
    public void showWorkPlacePopup(){
        if(workPlacePopup==null) {
            workPlacePopup = new WorkPlacePopup(this);
            if (workPlaceNames.size() > 0) {
                workPlacePopup.setupSpinners();
            }
        }
        workPlacePopup.showAtLocation((View) findViewById(R.id.parent_layout), Gravity.BOTTOM, 0, 0);
        submitting=false;
    }
    /**
     * A branch runs only when its request and result codes both match, so any other code pair,
     * such as a cancelled screen, changes nothing. The regular branches read extras from data
     * without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // A new model clears the specific, brand and version ids and labels, plus the free-text
        // names, and switches back to id-chain mode.
        if(requestCode==1 && resultCode==111)
        {
            isNewData="0";
            modelName=null;
            specificModelName=null;
            brandName=null;
            versionName=null;
            specificText.setText("请选择");
            brandText.setText("请选择");
            versionText.setText("请选择");
            specificId=null;
            brandId=null;
            versionId=null;
            modelId=data.getStringExtra("model_id");
            modelNameValue=data.getStringExtra("model_name");
            modelText.setText(modelNameValue);
        }else if(requestCode==2 && resultCode==222){
            isNewData="0";
            modelName=null;
            specificModelName=null;
            brandName=null;
            versionName=null;
            brandText.setText("请选择");
            versionText.setText("请选择");
            brandId=null;
            versionId=null;
            specificId=data.getStringExtra("specific_id");
            specificName=data.getStringExtra("specific_name");
            specificText.setText(specificName);
        }else if(requestCode==3 && resultCode==333){
            isNewData="0";
            modelName=null;
            specificModelName=null;
            brandName=null;
            versionName=null;
            versionText.setText("请选择");
            versionId=null;
            brandId=data.getStringExtra("brand_id");
            brandName2=data.getStringExtra("brand_name");
            brandText.setText(brandName2);
        }else if(requestCode==4 && resultCode==444){
            isNewData="0";
            modelName=null;
            specificModelName=null;
            brandName=null;
            versionName=null;
            versionId=data.getStringExtra("version_id");
            versionName2=data.getStringExtra("version_name");
            versionText.setText(versionName2);
        }else if(requestCode==5 && resultCode==1000){
            name=data.getStringExtra("name");
            nameText.setText(name);
        }else if(requestCode==6 && resultCode==1000){
            phone=data.getStringExtra("phone");
            phoneText.setText(phone);
        }else if(requestCode==7 && resultCode==7){
            imagePath=data.getStringExtra("photo");
            photoText.setText("已上传");
        }else if(requestCode==123 && resultCode==123){//AddActivity
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            addressHintText.setVisibility(View.GONE);
            if (provinceId == null) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                //拼接字符串
                addressText.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));
            }
        }
        else if((requestCode==1 || requestCode==2 || requestCode==3 || requestCode==4) && resultCode==1){
            modelId="";
            specificId="";
            brandId="";
            versionId="";
            applicationId=data.getStringExtra("id");
            try {
                isNewData="1";
                modelName=data.getStringExtra("model_name1");
                modelText.setText(modelName);
                specificModelName=data.getStringExtra("specific_model_name1");
                specificText.setText(specificModelName);
                brandName=data.getStringExtra("brand_name1");
                brandText.setText(brandName);
                versionName=data.getStringExtra("version_name1");
                versionText.setText(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(requestCode==23 && resultCode== Activity.RESULT_OK) {
            //获取数据的集合
            if (data == null || data.getExtras() == null) {
                return;
            }
            checkState = data.getBooleanExtra("checkState", false);
            mCurrentSelection = data.getExtras().getInt("state_current_selection");
            List<Item> selectItems = SelectionIntents.getItems(data);
            if(selectItems!=null){
                for (int i = 0; i < selectItems.size(); i++) {
                    Item item = selectItems.get(i);
                    //上传文件拷贝到目录下
                    FileUtil.copy(StoragePaths.baseDir,item.getPath());
                }
            }

        }
    }


    /**
     * Sets the expiry row placeholder and the starting values, then builds the picker with the
     * current time as its start and about ten years ahead as its upper bound.
     */
    private void initTimePicker() {
        // The current time in the full format; it is both the picker's start and the initial
        // timeText.
        String time = DateFormatUtil.format(System.currentTimeMillis(), true);
        Calendar calendar = Calendar.getInstance();
        // Upper bound for the picker is ten years and thirty days ahead, with MONTH shifted from
        // 0-based to 1-based. The fields are not zero-padded. A March 15th at 9:05 gives
        // "(year+10)-4-14 9:5".
        calendar.add(Calendar.YEAR, 10);
        calendar.add(Calendar.DATE, 30);
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DATE);
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        timeText = time;
        yearText.setText("点此选择时间");
        // Starts at now in seconds. While insured, submit also requires a picked time, and a pick
        // overwrites this value.
        expirationTime=System.currentTimeMillis()/1000;
        timePicker = new DateTimePicker(this, new DateTimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long timeStamp) {
                timeText = DateFormatUtil.format(timeStamp, true);
                yearText.setText(DateFormatUtil.format(timeStamp,false));
                expirationTime=timeStamp/1000;
            }
        }, time, year+"-"+month+"-"+day+" "+hour+":"+minute);
        timePicker.setDisplayTitle(true);
        timePicker.setCyclic(false);
        timePicker.setCancelOnOutside(true);
        timePicker.setWrapAll(true);
    }
}
