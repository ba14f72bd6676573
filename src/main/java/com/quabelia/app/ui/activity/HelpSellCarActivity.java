/*
 * Collects a listing for a machine sold on someone else's behalf and posts it to
 * "api/v1/AppSellCar/carinfo" through HelpSellCarPresenter. The listing covers parking location,
 * photos, owner contact, a four-level model/specific/brand/version choice, hours, factory year and
 * month, condition flags, price and insurance expiry. initView binds views and listeners and reads
 * the "key" and "car" extras, and initData loads the existing record when an id was passed.
 * onClick opens child screens by request code, and onActivityResult writes their answers into this
 * activity's public string fields. The submit branch of onClick checks those fields by user type
 * and copies them into the request map. Photo URL, carId and isPcChange live on the
 * SellCarPresenter held in model.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ChineseTextUtils;
import com.test.ConfirmDialog;
import com.test.DateFormatUtil;
import com.test.DateTimePicker;
import com.test.EditTextUtils;
import com.test.HelpSellCarPresenter;
import com.test.LoadingDialog;
import com.test.PhoneUtils;
import com.test.SellCarPresenter;
import com.test.SpUtil;
import com.test.StringJoinUtils;
import com.test.TipDialogUtils;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.UserCacheManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own View.OnClickListener, so every view registered in initListener lands in
 * the single onClick switch keyed by view id. A view registered there without a matching case
 * falls to default and does nothing.
 */
public class HelpSellCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * giftText, promiseText, experienceText and describeText start with placeholder text that the
     * submit checks compare literally against "请选择" or "请输入". onActivityResult replaces them with
     * "已选择" or "已输入" once the matching child screen returns its success code, and only then do
     * those checks pass.
     */
    public TextView giftText;
    /**
     * Set to "已上传" when the image screen returns result code 7. The submit checks read
     * model.photoUrl, not this text, so the label and the check can disagree only if one is
     * changed without the other.
     */
    public TextView photoText;
    /**
     * Each of the three check boxes mirrors its state into a "1"/"0" string (testFlag,
     * testDriveFlag, carLoanFlag) through listeners attached in initView. The submit reads only
     * those strings, never the boxes themselves.
     */
    public CheckBox testCheck;
    public CheckBox testDriveCheck;
    public CheckBox carLoanCheck;
    public ImageView addIv;
    /**
     * The four rows open the model, specific, brand and version pickers, strictly top down. Each
     * row refuses to open until the level above has an id, and all four only show a toast while
     * isLocked is "1".
     */
    public RelativeLayout modelLayout;
    public RelativeLayout specificLayout;
    public RelativeLayout brandLayout;
    public RelativeLayout versionLayout;
    /** 用户选择的月份 */
    public String monthValue;
    /**
     * 图片上传中的dialog
     */
    public LoadingDialog uploadDialog;
    /**
     * 提交数据的loadingDialog
     */
    public LoadingDialog submitDialog;
    /**
     * 标题
     */
    public TextView titleText;
    /** 详细地址 */
    public EditText detailAddressEdit;
    /**
     * Copied from factoryDate at submit and sent as factory_time. It is null until the year/month
     * screen (request 12) has returned, because factoryDate has no initial value.
     */
    public String factoryTime;
    /**
     * Seconds string made by dateToTimestamp from the chosen year and month with day 1. It is null
     * when that parse fails.
     */
    public String factoryDate;
    /**
     * Scratch result of dateToTimestamp. It is reset to null at the start of every call, so it
     * holds only the latest conversion.
     */
    public String timestampText;
    /**
     *    车主信息
     */
    public EditText et_name;//车主姓名
    public EditText et_phone;//车主电话
    public EditText et_phone2;//车主电话备用
    public EditText vinEdit;
    public EditText engineEdit;
    /** 使用小时数 */
    public EditText useHoursEdit;
    /**
     * These icons sit beside the form rows. initView hides all of them for users whose type is not
     * 2. For type 2 it changes only codeIv and engineIv, according to post_nature.
     */
    public ImageView specificIv;
    public ImageView brandIv;
    public ImageView versionIv;
    public ImageView codeIv;
    public ImageView engineIv;
    public ImageView timeIv;
    public ImageView yearIv;
    public ImageView detailIv;
    public ImageView experienceIv;
    public ImageView promiseIv;
    public TextView modelText;
    public TextView specificText;
    public TextView brandText;
    public TextView versionText;
    /**
     * Taken from the "key" extra and also copied onto the SellCarPresenter model. When it is
     * non-null, initData loads that record, and every submit map sends it back as "id".
     */
    public String carId;
    public ImageView accessoryIv;
    public ImageView addressIv;
    /**
     * Trimmed detail-address text captured at submit and sent as "address". Only the type-2 checks
     * require it to be non-empty.
     */
    public String addressValue;
    /**
     * 价格
     */
    public EditText priceEdit;
    /**
     * Choosing radioButton hides the amount field and sets price to "-999". Any other button
     * clears price to "" and shows the field and its unit label again.
     */
    public RadioGroup priceGroup;
    public TextView yuanText;
    public RadioButton negotiableRadio;
    /**
     * Non-cancelable dialog shown by initData while an existing record is requested. contentLayout
     * is hidden at the same moment.
     */
    public LoadingDialog loadingDialog;
    public LinearLayout contentLayout;
    public String modelName1;//手动填写的四级数据
    /**
     * The four *Name1 values hold names typed in manually on a picker (result code 1). A normal
     * pick at any level sets all four back to null together.
     */
    public String specificName1;
    public String brandName1;
    public String versionName1;
    /** 用户选择的车险到期时间（秒） */
    public long expirationTime;
    /**
     * 车险到期时间选择布局
     */
    private LinearLayout yearLayout;
    // 时间选择器相关变量
    private DateTimePicker timePicker;
    /**
     * Last chosen expiry, formatted by DateFormatUtil with its true flag. It is passed to
     * timePicker.show so the picker reopens at that value. initTimePicker first sets it to the
     * current time.
     */
    private String currentTimeText;
    public ImageView backBtn;
    public Button submitBtn;
    public TextView addressText;
    public TextView addressHintText;
    //用来标识当前页面是编辑还是发布
    public String editMode;
    /**
     * Choosing rb_not sets carSafeFlag to "0" and hides yearLayout, which holds the expiry picker.
     * Any other button sets "1" and shows it, which turns on both the expiry check and the
     * expiration_time key at submit.
     */
    public RadioGroup insuranceGroup;
    public RelativeLayout photoLayout;
    public RelativeLayout descriptionLayout;
    public RelativeLayout earthworkLayout;
    public RelativeLayout renovationLayout;
    public RelativeLayout otherLayout;
    /**
     * Opens AddActivity with request code 123 for the parking location. The result fills the
     * province, city and area ids and names.
     */
    public RelativeLayout addLayout;
    /**
     * Opens HelpSellCarInput12Activity with request code 12. Its answer supplies the factory year
     * and month.
     */
    public RelativeLayout timeLayout;
    /** 出厂年份 */
    public TextView yearText;
    /** 车险到期时间 */
    public TextView expirationText;
    public TextView describeText;
    public TextView experienceText;
    public TextView promiseText;
    public int selectedMode = 0;
    public int isPcChange = 0;
    /** 车辆的四级数据 */
    public String modelId = "";
    public String modelName = "";
    public String specificModelId = "";
    public String specificName = "";
    public String brandId = "";
    public String brandName = "";
    public String versionId = "";
    public String versionName = "";
    public String extraValueOne = "";
    public String extraValueTwo = "";
    public String price = "";//价格, -999表示面议
    /**
     * Text returned under "diarys" by RichEditionActivity (request 6) and sent as "describe". The
     * submit check looks at describeText rather than at this string.
     */
    public String describe = "";//车辆描述
    /**
     * Trimmed at submit. More than 6 characters is rejected before the empty check, e.g. "1234567"
     * fails while "123456" passes.
     */
    public String useHours = "";//使用的小时数
    public String ownerName = "";
    public String ownerPhone = "";
    public String ownerPhoneBackup = "";
    /**
     * Every flag from here to hammerFlag is a "0"/"1" string sent as it stands. The first three
     * follow the check boxes; the rest come back from the child screens for requests 7, 8 and 9.
     */
    public String testFlag = "0";
    public String testDriveFlag = "0";
    public String carLoanFlag = "0";
    public String renovationFlag = "0";
    public String fireFlag = "0";
    public String blisterFlag = "0";
    public String invoiceFlag = "0";
    public String certificateFlag = "0";
    public String earthworkFlag = "0";
    public String stoneworkFlag = "0";
    public String overhaulFlag = "0";
    public String oilLeakFlag = "0";
    public String oilFlag = "0";
    public String hammerFlag = "0";
    /**
     * Free text from the request 9 screen. It is passed back to that screen as "other" each time
     * it opens, on both of its paths.
     */
    public String otherText = "";
    /** 车辆停放地点的信息 */
    public String provinceId = "";
    public String provinceName = "";
    public String cityName = "";
    public String cityId = "";
    public String areaName = "";
    public String areaId = "";
    public String yearValue = "";//用户选择的年份
    /**
     * Copy of the "car" extra: "0" titles the page as adding a vehicle, "1" as publishing a sale,
     * "2" as modifying and "3" as relisting. Only "2" and "3" also set editMode.
     */
    public String carType = "";
    /**
     * 是否为新增车辆
     */
    public String isNewData = "0";
    /**
     * While this is "1", the four picker rows only show "该选项不可修改" and open nothing.
     */
    public String isLocked = "0";
    /**
     * Taken from the "id" extra of a manual-entry result. Only the isNewData "1" maps include it.
     */
    public String applicationId = "0";
    /** 是否有车险 */
    private String carSafeFlag = "1";

    /**
     * This class casts presenter to HelpSellCarPresenter in initData, onActivityResult and the
     * submit branch, so whatever is returned here has to be of that type. It delegates to
     * makePresenter so a subclass can supply another instance.
     */
    @Override
    public Object createPresenter(){
        return makePresenter();
    }

    /**
     * Likewise, model is read back as SellCarPresenter for photoUrl, carId, isPcChange and
     * openImagePicker, and newSellCarModel produces that instance.
     */
    @Override
    public Object createModel() {
        return newSellCarModel();
    }

    protected HelpSellCarPresenter makePresenter(){
        return new HelpSellCarPresenter(this);
    }
    /* 初始化Presenter */
    protected SellCarPresenter newSellCarModel(){
        return new SellCarPresenter(this);
    }

    /**
     * Every findViewById in initView looks up ids from this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car;
    }

    /**
     * Binds views and attaches the name filter, the check box listeners and the radio group
     * listeners. It also builds the time picker, adjusts the marker icons by user type and reads
     * the intent extras. initListener and onClick use the fields bound here, so this has to run
     * before them.
     */
    @Override
    public void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.help_sell_car_ll);
        // This dialog covers the record load in initData; it is non-cancelable so the hidden form
        // stays hidden until the load ends.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);

        specificIv = (ImageView) findViewById(R.id.iv_juti);
        brandIv = (ImageView) findViewById(R.id.iv_pinpai);
        versionIv = (ImageView) findViewById(R.id.iv_xinghao);
        codeIv = (ImageView) findViewById(R.id.iv_daihao);
        engineIv = (ImageView) findViewById(R.id.iv_fadongji);
        timeIv = (ImageView) findViewById(R.id.iv_time);
        yearIv = (ImageView) findViewById(R.id.iv_nianfen);
        detailIv = (ImageView) findViewById(R.id.iv_xiangqing);
        experienceIv = (ImageView) findViewById(R.id.iv_jingli);
        promiseIv = (ImageView) findViewById(R.id.iv_chengnuo);
        accessoryIv = (ImageView) findViewById(R.id.iv_peijian);

        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        expirationText = (TextView) findViewById(R.id.tv_year);

        insuranceGroup = (RadioGroup) findViewById(R.id.rdg_baoxain);



        detailAddressEdit = (EditText) findViewById(R.id.xiangxi);
        titleText = (TextView) findViewById(R.id.name);


        //加载框
        uploadDialog = new LoadingDialog(this);
        // Two more dialogs: uploadDialog for image upload (cancelable) and submitDialog for the
        // carinfo request.
        submitDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中..");
        submitDialog.setMessage("提交中...");
        // Both flags are off, so neither the back key nor a tap outside can hide the dialog while
        // the submit request is pending.
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        this.modelLayout = (RelativeLayout) findViewById(R.id.model);
        this.specificLayout = (RelativeLayout) findViewById(R.id.specific);
        this.brandLayout = (RelativeLayout) findViewById(R.id.brand);
        this.versionLayout = (RelativeLayout) findViewById(R.id.version);
        this.modelText = (TextView) findViewById(R.id.model_tv);
        this.specificText = (TextView) findViewById(R.id.specific_tv);
        this.brandText = (TextView) findViewById(R.id.brand_tv);
        this.versionText = (TextView) findViewById(R.id.version_tv);


        this.backBtn = (ImageView) this.findViewById(R.id.left_back);
        this.submitBtn = (Button) this.findViewById(R.id.button);

        //添加车辆
        addLayout = (RelativeLayout) this.findViewById(R.id.add);
        addressText = (TextView) this.findViewById(R.id.text_add);
        addressHintText = (TextView) findViewById(R.id.text_add2);
        // provinceId still holds its initial "" at this point, so this hides addressText until
        // request 123 returns a location.
        if(provinceId.equals("")){
            addressText.setVisibility(View.GONE);
        }else {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(provinceName+"-"+cityName+areaName);
        }
        timeLayout = (RelativeLayout) this.findViewById(R.id.time);

        //图片信息
        addIv = (ImageView) findViewById(R.id.iv_add);
        //车架号，发动机号
        vinEdit = (EditText) findViewById(R.id.et_shibiehao);
        engineEdit = (EditText) findViewById(R.id.et_fadongji);
        useHoursEdit = (EditText) findViewById(R.id.et_time);

        //点击事件
        photoLayout = (RelativeLayout) this.findViewById(R.id.input_5);
        descriptionLayout = (RelativeLayout) this.findViewById(R.id.input_6);
        earthworkLayout = (RelativeLayout) this.findViewById(R.id.input_7);
        renovationLayout = (RelativeLayout) this.findViewById(R.id.input_8);
        otherLayout = (RelativeLayout) this.findViewById(R.id.input_9);

        //车主信息
        et_name = (EditText) findViewById(R.id.et_name);

        //调用工具类来设置EditText只能输入中文
        et_name.addTextChangedListener(new TextWatcher() {

            // Holds the extract from the comparison so the same value can be written back and used
            // for the caret position.
            String chineseOnly;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typed = et_name.getText().toString();


                if (!typed.equals(chineseOnly = ChineseTextUtils.extractChinese(typed.toString()))) {

                    et_name.setText(chineseOnly);
                    et_name.setSelection(chineseOnly.length());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps the name at 15 characters, on top of the Chinese-only filter attached above.
        EditTextUtils.setMaxLength(et_name,15);


        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone2 = (EditText) findViewById(R.id.et_phone2);

        this.fixTitlePadding(findViewById(R.id.rl_title));

        yearText = (TextView) findViewById(R.id.time_text5);
        describeText = (TextView) findViewById(R.id.text6);
        experienceText = (TextView) findViewById(R.id.text7);
        promiseText = (TextView) findViewById(R.id.text8);
        giftText = (TextView) findViewById(R.id.text9);
        photoText = (TextView) findViewById(R.id.photo);

        // The three boxes below each write "1" when checked and "0" when unchecked.
        testCheck = (CheckBox) findViewById(R.id.checkbox1);
        testDriveCheck = (CheckBox) findViewById(R.id.checkbox2);
        carLoanCheck = (CheckBox) findViewById(R.id.checkbox3);

        // Reads testCheck.isChecked() rather than the isChecked argument; inside this callback
        // both give the same state.
        testCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (testCheck.isChecked()){
                    testFlag="1";
                }else {
                    testFlag="0";
                }
            }
        });
        testDriveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (testDriveCheck.isChecked()){
                    testDriveFlag="1";
                }else {
                    testDriveFlag="0";
                }
            }
        });
        carLoanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (carLoanCheck.isChecked()){
                    carLoanFlag="1";
                }else {
                    carLoanFlag="0";
                }
            }
        });

        insuranceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            //RadioGroup中的选中事件
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = ((RadioButton) HelpSellCarActivity.this.findViewById(checkedId));
                // rb_not is the only id that turns insurance off; every other checked id counts as
                // insured.
                if (checkedId==R.id.rb_not){
                    carSafeFlag="0";
                    yearLayout.setVisibility(View.GONE);
                }else {
                    carSafeFlag="1";
                    yearLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        //日期选择器
        initTimePicker();


        // Users whose type is not 2 get every marker icon hidden, including addressIv, which is
        // only looked up in this branch. Type 2 with post_nature 2 hides codeIv and engineIv, and
        // post_nature 1 shows them. Type 2 with any other post_nature leaves every icon as the
        // layout defines it.
        if (UserCacheManager.getUserData().type != 2){
            specificIv.setVisibility(View.GONE);
            brandIv.setVisibility(View.GONE);
            versionIv.setVisibility(View.GONE);
            codeIv.setVisibility(View.GONE);
            engineIv.setVisibility(View.GONE);
            timeIv.setVisibility(View.GONE);
            yearIv.setVisibility(View.GONE);
            detailIv.setVisibility(View.GONE);
            experienceIv.setVisibility(View.GONE);
            promiseIv.setVisibility(View.GONE);
            accessoryIv.setVisibility(View.GONE);
            addressIv = (ImageView) findViewById(R.id.xx_iv);
            addressIv.setVisibility(View.GONE);
        }else if(UserCacheManager.getUserData().type == 2 && UserCacheManager.getUserData().post_nature == 2){
            codeIv.setVisibility(View.GONE);
            engineIv.setVisibility(View.GONE);
        }else if(UserCacheManager.getUserData().type == 2 && UserCacheManager.getUserData().post_nature == 1){
            codeIv.setVisibility(View.VISIBLE);
            engineIv.setVisibility(View.VISIBLE);
        }

        Intent intent2 = getIntent();

        // The "key" extra is the record id. When it is absent, carId stays null and initData skips
        // the load.
        carId = intent2.getStringExtra("key");


        ((SellCarPresenter) model).carId=carId;
        // Values other than "0" to "3" leave both the title and editMode unchanged.
        carType = intent2.getStringExtra("car");
        if (carType.equals("1")) {
            titleText.setText("发布卖车");
        } else if (carType.equals("0")) {
            titleText.setText("添加车辆");
        }else if (carType.equals("2")){
            titleText.setText("修改车辆");
            editMode = "1";
        } else if (carType.equals("3")){
            titleText.setText("重新上架");
            editMode = "1";
        }



        //价格选择
        negotiableRadio = (RadioButton) findViewById(R.id.radioButton);
        yuanText = (TextView) findViewById(R.id.tv_yuan);
        priceEdit = (EditText) findViewById(R.id.et_others);
        priceGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // The price type sets price directly: "-999" for the negotiable button, "" for the others.
        // Submit reads priceEdit only when price is not "-999".
        priceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) findViewById(checkedId);
                String string = button.getText().toString().trim();
                if (checkedId == R.id.radioButton) {
                    priceEdit.setVisibility(View.GONE);
                    yuanText.setVisibility(View.GONE);
                    price = "-999";
                    Log.i("price", price);
                } else {
                    price = "";
                    yuanText.setVisibility(View.VISIBLE);
                    priceEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 显示退出确认对话框 */
    public void showConfirmDialog(String title, String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, title, content, "确定", "取消", false);
        // The clicked view id is passed to onExitChoice, which decides between leaving and
        // staying.
        confirmDialog.setOnButtonClickListener(which -> onExitChoice(confirmDialog, which));
        confirmDialog.show();
    }

    /** 确认对话框的按钮点击 */
    private void onExitChoice(ConfirmDialog dialog, int which) {
        switch (which) {
            case R.id.tv_enter:
                dialog.dismiss();
                SpUtil.put(MyApplication.instance, "userEditor", "diarys", null);
                finish();
                break;
            case R.id.tv_out:
                dialog.dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * Routes the back arrow, the submit button, all clickable rows and the expiry text to onClick.
     * The check boxes and radio groups already have their own listeners from initView.
     */
    @Override
    public void initListener() {
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        earthworkLayout.setOnClickListener(this);
        renovationLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        specificLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        expirationText.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Only an existing record triggers a load. The content is hidden and the loading dialog
        // shown before recorddetails is asked for with that id, so the form cannot be edited while
        // the request is out.
        if (carId != null){
            loadingDialog.show();
            contentLayout.setVisibility(View.GONE);
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("id",carId);
            ((HelpSellCarPresenter)presenter).request(map,"api/v1/AppInput/recorddetails");

        }
    }

    /**
     * Turns a "yyyy-MM-dd" date, read in the device's default time zone, into seconds as text. It
     * divides the millisecond value by 1000, e.g. 1704067200000 gives "1704067200". Single-digit
     * parts such as
     * "2019-6-1" also parse, because SimpleDateFormat ignores pattern width for numbers when
     * parsing. On a parse failure it returns null and leaves timestampText null.
     */
    public String dateToTimestamp(String data) {
        timestampText = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = sdf.parse(data);
            timestampText = String.valueOf(date.getTime() / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestampText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The location screen gets "key" = "1" and answers with result code 123 under the same
            // request code.
            case R.id.add:
                Intent addIntent2 = new Intent(MyApplication.instance, AddActivity.class);
                addIntent2.putExtra("key", "1");
                startActivityForResult(addIntent2, 123);
                break;
            case R.id.left_back:
                // Same dialog as the hardware back key in onKeyDown, so both ways out ask before
                // discarding the form.
                showConfirmDialog("确定退出", "您编辑的内容在退出后将不会被保存");
                break;
            case R.id.input_5:
                // Passes the current photoUrl as "photo". A new URL comes back with result code 7,
                // while result code 500 changes nothing.
                Intent intent5 = new Intent(this, LeaseReleaseImage.class);
                intent5.putExtra("photo", ((SellCarPresenter) model).photoUrl);
                startActivityForResult(intent5, 5);
                break;
            // The four level pickers use request and result codes 111, 222, 333 and 444. Result
            // code 1 from any of them means the user typed the levels in by hand.
            case R.id.model:
                if (isLocked.equals("1")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "该选项不可修改", 1000);
                } else {
                    Intent intent = new Intent(this, ModelActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.specific:
                if (isLocked.equals("1")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "该选项不可修改", 1000);
                } else {
                    // Each lower level needs the id of the level above it. The toast names the
                    // highest missing level; for example, the version row with no model chosen
                    // asks for the model, not the brand.
                    if (modelId.equals("")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请先选择机型", 1000);
                    } else {
                        Intent intent = new Intent(this, SepecificModel.class);
                        intent.putExtra("model_id", modelId);
                        intent.putExtra("model_name", modelName);
                        startActivityForResult(intent, 222);
                    }
                }
                break;
            case R.id.brand:
                if (isLocked.equals("1")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "该选项不可修改", 1000);
                } else {
                    if (specificModelId.equals("")) {
                        if (modelId.equals("")) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请先选择机型", 1000);
                        } else {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请先选择具体机型", 1000);
                        }
                    } else {
                        Intent intent = new Intent(this, BrandActivity.class);
                        intent.putExtra("specific_id", specificModelId);
                        intent.putExtra("model_id", modelId);
                        intent.putExtra("model_name", modelName);
                        intent.putExtra("specific_name", specificName);
                        startActivityForResult(intent, 333);
                    }
                }
                break;
            case R.id.version:
                if (isLocked.equals("1")) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "该选项不可修改", 1000);
                } else {
                    if (brandId.equals("")) {
                        if (specificModelId.equals("")) {
                            if (modelId.equals("")) {
                                ToastUtil.showToastForDuration(MyApplication.instance, "请先选择机型", 1000);
                            } else {
                                ToastUtil.showToastForDuration(MyApplication.instance, "请先选择具体机型", 1000);
                            }
                        } else {
                            ToastUtil.showToastForDuration(MyApplication.instance, "请先选择品牌", 1000);
                        }
                    } else {
                        Intent intent = new Intent(this, VersionActivity.class);
                        intent.putExtra("brand_id", brandId);
                        intent.putExtra("specific_model_id", specificModelId);
                        intent.putExtra("brand_name", brandName);
                        intent.putExtra("specific_name", specificName);
                        intent.putExtra("model_name", modelName);
                        startActivityForResult(intent, 444);
                    }
                }
                break;
            // Submit first reads the text fields into their string fields and runs the validation
            // set for the user type. It then runs the insurance check and builds one of four maps,
            // chosen by isNewData and whether the price is negotiable. Any failed check shows a
            // toast and returns before submitDialog appears.
            case R.id.button:
                Log.i("photo", "" + ((SellCarPresenter) model).photoUrl);
                ownerName = et_name.getText().toString().trim();
                addressValue = detailAddressEdit.getText().toString().trim();
                ownerPhone = et_phone.getText().toString().trim();
                ownerPhoneBackup = et_phone2.getText().toString().trim();
                useHours = useHoursEdit.getText().toString().trim();
                // factoryTime takes factoryDate as it stands; the year check further down compares
                // yearText, not this value.
                factoryTime = factoryDate;
                int type = UserCacheManager.getUserData().type;
                int post_nature = UserCacheManager.getUserData().post_nature;
                Log.i("ssss", addressValue);
                // For a type other than 2, it requires location, photo, name and a valid phone,
                // plus a model id unless isNewData is "1". The detail address, hours, year and
                // detail screens are not checked in this branch.
                if (type != 2) {

                    if (provinceId.equals("")) {
                        ToastUtil.showToastForDuration(this, "请选择停放地点", 1000);
                        return;
                    }

                    if (((SellCarPresenter) model).photoUrl == null || ((SellCarPresenter) model).photoUrl.equals("")) {
                        ToastUtil.showToastForDuration(this, "请上传照片", 1000);
                        return;
                    }

                    if (ownerName.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主姓名", 1000);
                        return;
                    }

                    if (ownerPhone.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主电话", 1000);
                        return;
                    } else if (!PhoneUtils.isPhoneNumber(ownerPhone)) {
                        ToastUtil.showToastForDuration(this, "电话错误", 1000);
                        return;
                    }

                    if (modelId.equals("") && isNewData.equals("0")) {
                        ToastUtil.showToastForDuration(this, "请选择机型", 1000);
                        return;
                    }
                } else if (type == 2 && post_nature == 1) {

                    if (provinceId == null || provinceId.equals("")) {
                        ToastUtil.showToastForDuration(this, "请选择停放地点", 1000);
                        return;
                    }

                    if (addressValue == null || addressValue.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入详细地址", 1000);
                        return;
                    }

                    if (((SellCarPresenter) model).photoUrl == null || ((SellCarPresenter) model).photoUrl.equals("")) {
                        ToastUtil.showToastForDuration(this, "请上传照片", 1000);
                        return;
                    }

                    if (ownerName == null || ownerName.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主姓名", 1000);
                        return;
                    }

                    if (ownerPhone == null || ownerPhone.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主电话", 1000);
                        return;
                    } else if (!PhoneUtils.isPhoneNumber(ownerPhone)) {
                        Toast.makeText(MyApplication.instance, "手机格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (modelId.equals("")) {
                        if (isNewData.equals("0")) {
                            ToastUtil.showToastForDuration(this, "请选择机型", 1000);
                            return;
                        }
                    } else {
                        if (specificModelId.equals("")) {
                            if (isNewData.equals("0")) {
                                ToastUtil.showToastForDuration(this, "请选择具体机型", 1000);
                                return;
                            }
                        } else {
                            if (brandId.equals("")) {
                                if (isNewData.equals("0")) {
                                    ToastUtil.showToastForDuration(this, "请选择品牌", 1000);
                                    return;
                                }
                            } else {

                                 if (versionId.equals("")) {
                                    if (isNewData.equals("0")) {
                                        ToastUtil.showToastForDuration(this, "请选择型号", 1000);
                                        return;
                                    }
                                } else {
                                    // The length check runs before the empty check. A seven-digit
                                    // value such as "1234567" is refused as too large even though
                                    // it is non-empty.
                                    if (useHours.length() > 6) {
                                        ToastUtil.showToastForDuration(this, "输入小时数过大", 1000);
                                        return;
                                    }
                                    if (useHours.equals("")) {
                                        ToastUtil.showToastForDuration(this, "请输入使用小时", 1000);
                                        return;
                                    }
                                    // These compare the row texts with their placeholders. The
                                    // texts change only when the matching child screen returns its
                                    // success code in onActivityResult.
                                    if (yearText.getText().toString().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择出厂年份", 1000);
                                        return;
                                    }
                                    if (describeText.getText().toString().trim().equals("请输入")) {
                                        ToastUtil.showToastForDuration(this, "请输入详情描述", 1000);
                                        return;
                                    }
                                    if (experienceText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择使用经历", 1000);
                                        return;
                                    }
                                    if (promiseText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择卖家承诺", 1000);
                                        return;
                                    }
                                    if (giftText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择赠送的配件", 1000);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (type == 2 && post_nature == 2) {
                    if (provinceId == null || provinceId.equals("")) {
                        ToastUtil.showToastForDuration(this, "请选择停放地点", 1000);
                        return;
                    }

                    if (addressValue == null || addressValue.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入详细地址", 1000);
                        return;
                    }

                    if (((SellCarPresenter) model).photoUrl == null || ((SellCarPresenter) model).photoUrl.equals("")) {
                        ToastUtil.showToastForDuration(this, "请上传照片", 1000);
                        return;
                    }

                    if (ownerName == null || ownerName.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主姓名", 1000);
                        return;
                    }

                    if (ownerPhone == null || ownerPhone.equals("")) {
                        ToastUtil.showToastForDuration(this, "请输入车主电话", 1000);
                        return;
                    } else if (!PhoneUtils.isPhoneNumber(ownerPhone)) {
                        Toast.makeText(MyApplication.instance, "手机格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (modelId.equals("")) {
                        if (isNewData.equals("0")) {
                            ToastUtil.showToastForDuration(this, "请选择机型", 1000);
                            return;
                        }
                    } else {
                        if (specificModelId.equals("")) {
                            if (isNewData.equals("0")) {
                                ToastUtil.showToastForDuration(this, "请选择具体机型", 1000);
                                return;
                            }
                        } else {
                            if (brandId.equals("")) {
                                if (isNewData.equals("0")) {
                                    ToastUtil.showToastForDuration(this, "请选择品牌", 1000);
                                    return;
                                }
                            } else {
                                if (versionId.equals("")) {
                                    if (isNewData.equals("0")) {
                                        ToastUtil.showToastForDuration(this, "请选择型号", 1000);
                                        return;
                                    }
                                } else {
                                    if (useHours.length() > 6) {
                                        ToastUtil.showToastForDuration(this, "输入小时数过大", 1000);
                                        return;
                                    }
                                    if (useHours.equals("")) {
                                        ToastUtil.showToastForDuration(this, "请输入使用小时", 1000);
                                        return;
                                    }
                                    if (yearText.getText().toString().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择出厂年份", 1000);
                                        return;
                                    }
                                    if (describeText.getText().toString().trim().equals("请输入")) {
                                        ToastUtil.showToastForDuration(this, "请输入详情描述", 1000);
                                        return;
                                    }
                                    if (experienceText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择使用经历", 1000);
                                        return;
                                    }
                                    if (promiseText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择卖家承诺", 1000);
                                        return;
                                    }
                                    if (giftText.getText().toString().trim().equals("请选择")) {
                                        ToastUtil.showToastForDuration(this, "请选择赠送的配件", 1000);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // expirationText shows "点此选择时间" until the picker reports a choice. While insurance
                // is on, this rejects a submit that has no chosen expiry, even though
                // expirationTime already holds the current second from initTimePicker.
                if (carSafeFlag.equals("1")) {
                    String time = expirationText.getText().toString().trim();
                    if (time == null || time.equals("") || time.equals("点此选择时间")) {
                        ToastUtil.showToastForDuration(this, "请选择车险到期时间", 1000);
                        return;
                    }
                }


                // Manual entry sends "0" for all four ids and adds application_id, while the
                // listed path sends the chosen ids and has no application_id key. Within each
                // path, the negotiable case sends "-999" without reading priceEdit.
                if (isNewData.equals("1")) {
                    if (price.equals("-999")) {
                        submitDialog.show();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("model", editMode);
                        map.put("is_newdata", isNewData);
                        map.put("application_id", applicationId);
                        map.put("model_id", "0");
                        map.put("specific_model_id", "0");
                        map.put("brand_id", "0");
                        map.put("version_id", "0");
                        map.put("province_id", provinceId);
                        map.put("city_id", cityId);
                        map.put("area_id", areaId);
                        map.put("price", "-999");
                        map.put("describe", describe);
                        map.put("use_hours", useHours);
                        map.put("name", ownerName);
                        map.put("phone", ownerPhone);
                        map.put("phoneone", ownerPhoneBackup);
                        map.put("factory_time", factoryTime);
                        map.put("test", testFlag);
                        map.put("test_drive", testDriveFlag);
                        map.put("car_safe", carSafeFlag);
                        if (carSafeFlag.equals("1")){
                            // Sent in seconds, and only while insurance is on; for example, a pick
                            // at 1700000000123 ms goes out as "1700000000".
                            map.put("expiration_time", String.valueOf(expirationTime));
                        }
                        map.put("car_loan", carLoanFlag);
                        map.put("no_renovation", renovationFlag);
                        map.put("no_fire", fireFlag);
                        map.put("no_blister", blisterFlag);
                        map.put("invoice", invoiceFlag);
                        map.put("certificate", certificateFlag);
                        map.put("earthwork", earthworkFlag);
                        map.put("stonework", stoneworkFlag);
                        map.put("overhaul", overhaulFlag);
                        map.put("oil_leak", oilLeakFlag);
                        map.put("oil", oilFlag);
                        map.put("hammer", hammerFlag);
                        map.put("other", otherText);
                        map.put("photo", ((SellCarPresenter) model).photoUrl);
                        // carId is null for a new listing; HashMap accepts a null value, so the
                        // "id" key is still present.
                        map.put("id", carId);
                        map.put("address", addressValue);
                        ((HelpSellCarPresenter) presenter).request(map, "api/v1/AppSellCar/carinfo");
                        return;
                    }
                    // Reading priceEdit overwrites the price field. The text is sent as typed,
                    // without trimming, and only an empty field is refused.
                    price = priceEdit.getText().toString();
                    if (price.equals("")) {
                        Toast.makeText(MyApplication.instance, "请输入价格", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    submitDialog.show();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("model", editMode);
                    map.put("is_newdata", isNewData);
                    map.put("application_id", applicationId);
                    map.put("model_id", "0");
                    map.put("specific_model_id", "0");
                    map.put("brand_id", "0");
                    map.put("version_id", "0");
                    map.put("province_id", provinceId);
                    map.put("city_id", cityId);
                    map.put("area_id", areaId);
                    map.put("price", price);
                    map.put("describe", describe);
                    map.put("use_hours", useHours);
                    map.put("name", ownerName);
                    map.put("phone", ownerPhone);
                    map.put("phoneone", ownerPhoneBackup);
                    map.put("factory_time", factoryTime);
                    map.put("test", testFlag);
                    map.put("test_drive", testDriveFlag);
                    map.put("car_safe", carSafeFlag);
                    if (carSafeFlag.equals("1")){
                        map.put("expiration_time", String.valueOf(expirationTime));
                    }
                    map.put("car_loan", carLoanFlag);
                    map.put("no_renovation", renovationFlag);
                    map.put("no_fire", fireFlag);
                    map.put("no_blister", blisterFlag);
                    map.put("invoice", invoiceFlag);
                    map.put("certificate", certificateFlag);
                    map.put("earthwork", earthworkFlag);
                    map.put("stonework", stoneworkFlag);
                    map.put("overhaul", overhaulFlag);
                    map.put("oil_leak", oilLeakFlag);
                    map.put("oil", oilFlag);
                    map.put("hammer", hammerFlag);
                    map.put("other", otherText);
                    map.put("photo", ((SellCarPresenter) model).photoUrl);
                    map.put("id", carId);
                    map.put("address", addressValue);
                    ((HelpSellCarPresenter) presenter).request(map, "api/v1/AppSellCar/carinfo");
                    return;
                } else {
                    // Listed path: the chosen ids go out as they are, and "model" carries editMode
                    // just as on the manual path.
                    if (price.equals("-999")) {
                        submitDialog.show();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("is_newdata", isNewData);
                        map.put("model", editMode);
                        map.put("model_id", modelId);
                        map.put("specific_model_id", specificModelId);
                        map.put("brand_id", brandId);
                        map.put("version_id", versionId);
                        map.put("province_id", provinceId);
                        map.put("city_id", cityId);
                        map.put("area_id", areaId);
                        map.put("price", "-999");
                        map.put("describe", describe);
                        map.put("use_hours", useHours);
                        map.put("name", ownerName);
                        map.put("phone", ownerPhone);
                        map.put("phoneone", ownerPhoneBackup);
                        map.put("factory_time", factoryTime);
                        map.put("test", testFlag);
                        map.put("test_drive", testDriveFlag);
                        map.put("car_safe", carSafeFlag);
                        if (carSafeFlag.equals("1")){
                            map.put("expiration_time", String.valueOf(expirationTime));
                        }
                        map.put("car_loan", carLoanFlag);
                        map.put("no_renovation", renovationFlag);
                        map.put("no_fire", fireFlag);
                        map.put("no_blister", blisterFlag);
                        map.put("invoice", invoiceFlag);
                        map.put("certificate", certificateFlag);
                        map.put("earthwork", earthworkFlag);
                        map.put("stonework", stoneworkFlag);
                        map.put("overhaul", overhaulFlag);
                        map.put("oil_leak", oilLeakFlag);
                        map.put("oil", oilFlag);
                        map.put("hammer", hammerFlag);
                        map.put("other", otherText);
                        map.put("photo", ((SellCarPresenter) model).photoUrl);
                        map.put("id", carId);
                        map.put("address", addressValue);
                        ((HelpSellCarPresenter) presenter).request(map, "api/v1/AppSellCar/carinfo");
                        return;
                    }
                    // Same amount handling as on the manual path: any non-empty text goes out
                    // unchanged.
                    price = priceEdit.getText().toString();
                    if (price.equals("")) {
                        Toast.makeText(MyApplication.instance, "请输入价格", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    submitDialog.show();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("is_newdata", isNewData);
                    map.put("model", editMode);
                    map.put("model_id", modelId);
                    map.put("specific_model_id", specificModelId);
                    map.put("brand_id", brandId);
                    map.put("version_id", versionId);
                    map.put("province_id", provinceId);
                    map.put("city_id", cityId);
                    map.put("area_id", areaId);
                    map.put("price", price);
                    map.put("describe", describe);
                    map.put("use_hours", useHours);
                    map.put("name", ownerName);
                    map.put("phone", ownerPhone);
                    map.put("phoneone", ownerPhoneBackup);
                    map.put("factory_time", factoryTime);
                    map.put("test", testFlag);
                    map.put("test_drive", testDriveFlag);
                    map.put("car_safe", carSafeFlag);
                    if (carSafeFlag.equals("1")){
                        map.put("expiration_time", String.valueOf(expirationTime));
                    }
                    map.put("car_loan", carLoanFlag);
                    map.put("no_renovation", renovationFlag);
                    map.put("no_fire", fireFlag);
                    map.put("no_blister", blisterFlag);
                    map.put("invoice", invoiceFlag);
                    map.put("certificate", certificateFlag);
                    map.put("earthwork", earthworkFlag);
                    map.put("stonework", stoneworkFlag);
                    map.put("overhaul", overhaulFlag);
                    map.put("oil_leak", oilLeakFlag);
                    map.put("oil", oilFlag);
                    map.put("hammer", hammerFlag);
                    map.put("other", otherText);
                    map.put("photo", ((SellCarPresenter) model).photoUrl);
                    map.put("id", carId);
                    map.put("address", addressValue);
                    ((HelpSellCarPresenter) presenter).request(map, "api/v1/AppSellCar/carinfo");
                }
                break;
            // Opens the picker at currentTimeText, which is the last pick or the time
            // initTimePicker ran.
            case R.id.tv_year:
                // 显示时间选择器
                timePicker.show(currentTimeText);
                break;
            case R.id.time:
                // Request 12 returns the factory year and month as "key1" and "key2" with result
                // code 1200.
                Intent timeIntent = new Intent(MyApplication.instance, HelpSellCarInput12Activity.class);
                startActivityForResult(timeIntent, 12);
                break;
            case R.id.input_6:
                // Opens the description editor only while model.isPcChange is 0; this reads
                // SellCarPresenter's field, not this activity's isPcChange. Any other value shows
                // a tip that customer service edited the text, and the editor is not opened.
                if (((SellCarPresenter) model).isPcChange==0){
                    Intent intent6 = new Intent(MyApplication.instance, RichEditionActivity.class);
                    startActivityForResult(intent6, 6);
                }else {
                    TipDialogUtils.showNoCancelTip(this, "这里的内容是客服编辑的，如需更改，请联系客服:10000000000");
                }
                break;
            case R.id.input_7:
                Intent intent7 = new Intent(MyApplication.instance, HelpSellCarInput7Activity.class);
                // Sends "id" "0" only when earthworkFlag is empty, otherwise "1" with the four
                // current flags. Because earthworkFlag starts as "0", even the first open takes
                // the "1" path.
                if (earthworkFlag.equals("")){
                    intent7.putExtra("id","0");
                }else {
                    intent7.putExtra("id","1");
                    intent7.putExtra("earthwork", earthworkFlag);
                    intent7.putExtra("stonework", stoneworkFlag);
                    intent7.putExtra("overhaul", overhaulFlag);
                    intent7.putExtra("oil_leak", oilLeakFlag);
                }
                startActivityForResult(intent7, 7);
                break;
            case R.id.input_8:
                Intent intent8 = new Intent(MyApplication.instance, HelpSellCarInput8Activity.class);
                // Same pattern as request 7: an empty renovationFlag sends "id" "0", otherwise "1"
                // with the five promise flags.
                if (renovationFlag.equals("")){
                    intent8.putExtra("id","0");
                }else {
                    intent8.putExtra("id","1");
                    intent8.putExtra("no_renovation", renovationFlag);
                    intent8.putExtra("no_fire", fireFlag);
                    intent8.putExtra("no_blister",blisterFlag);
                    intent8.putExtra("invoice",invoiceFlag);
                    intent8.putExtra("certificate",certificateFlag);
                }
                startActivityForResult(intent8, 8);
                break;
            case R.id.input_9:
                Intent intent9 = new Intent(MyApplication.instance, HelpSellCarInput9Activity.class);
                // Keyed on oilFlag. otherText is sent on both paths, so any text typed earlier
                // goes back to the screen.
                if (oilFlag.equals("")){
                    intent9.putExtra("id","0");
                    intent9.putExtra("other",otherText);
                }else {
                    intent9.putExtra("id","1");
                    intent9.putExtra("oil",oilFlag);
                    intent9.putExtra("hammer", hammerFlag);
                    intent9.putExtra("other",otherText);
                }
                startActivityForResult(intent9, 9);
                break;
            default:
                break;
        }
    }

    /**
     * An else-if chain on (requestCode, resultCode) pairs, so order matters. The exact pairs are
     * tested first, then RESULT_OK (-1) for an image pick. Result code 1 for manual entry from the
     * four pickers comes last, and the RESULT_OK branch cannot take it because 1 differs from -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == 500) {
            // 无需处理
        } else if (requestCode == 6 && resultCode == 600) {
            // The text goes only into describe, and describeText becomes "已输入" so the submit check
            // passes.
            describe = data.getStringExtra("diarys");
            describeText.setText("已输入");
        } else if (requestCode == 7 && resultCode == 700) {
            // key1 to key4 map in order to earthwork, stonework, overhaul and oil leak. requests 8
            // and 9 below follow the same positional scheme for their own flags.
            earthworkFlag = data.getStringExtra("key1");
            stoneworkFlag = data.getStringExtra("key2");
            overhaulFlag = data.getStringExtra("key3");
            oilLeakFlag = data.getStringExtra("key4");
            experienceText.setText("已选择");
        } else if (requestCode == 8 && resultCode == 800) {
            renovationFlag = data.getStringExtra("key1");
            fireFlag = data.getStringExtra("key2");
            blisterFlag = data.getStringExtra("key3");
            invoiceFlag = data.getStringExtra("key4");
            certificateFlag = data.getStringExtra("key5");
            promiseText.setText("已选择");
        } else if (requestCode == 9 && resultCode == 900) {
            oilFlag = data.getStringExtra("key1");
            hammerFlag = data.getStringExtra("key2");
            otherText = data.getStringExtra("key3");
            giftText.setText("已选择");
        } else if (requestCode == 12 && resultCode == 1200) {
            yearValue = data.getStringExtra("key1");
            monthValue = data.getStringExtra("key2");
            // Builds "year-month-1" and converts it to seconds. For example, key2 "6" yields
            // "...-6-1", which dateToTimestamp reads as day 1 of that month. yearText shows only
            // year and month, which is what the submit check looks at.
            factoryDate = dateToTimestamp(yearValue + "-" + monthValue + "-" + "1");
            yearText.setText(yearValue + "-" + monthValue);
        } else if (requestCode == 111 && resultCode == 111) {
            // Picking a model invalidates everything below it. Specific, brand and version are
            // cleared to "" with their texts back on the placeholder, and manual-entry state
            // (isNewData and the *Name1 fields) is dropped.
            specificText.setText("请选择");
            brandText.setText("请选择");
            versionText.setText("请选择");
            specificModelId = "";
            brandId = "";
            versionId = "";
            isNewData = "0";
            modelName1 = null;
            specificName1 = null;
            brandName1 = null;
            versionName1 = null;
            modelId = data.getStringExtra("model_id");
            modelName = data.getStringExtra("model_name");
            modelText.setText(modelName);
        } else if (requestCode == 5 && resultCode == 7) {
            ((SellCarPresenter) model).photoUrl = data.getStringExtra("photo");
            Log.i("photo", ((SellCarPresenter) model).photoUrl);
            photoText.setText("已上传");
        } else if (requestCode == 222 && resultCode == 222) {
            // A specific-model pick clears only brand and version; the model choice is kept.
            brandText.setText("请选择");
            versionText.setText("请选择");
            brandId = "";
            versionId = "";
            isNewData = "0";
            modelName1 = null;
            specificName1 = null;
            brandName1 = null;
            versionName1 = null;
            specificModelId = data.getStringExtra("specific_id");
            specificName = data.getStringExtra("specific_name");
            specificText.setText(specificName);
        } else if (requestCode == 333 && resultCode == 333) {
            // A brand pick clears only version.
            versionText.setText("请选择");
            versionId = "";
            isNewData = "0";
            modelName1 = null;
            specificName1 = null;
            brandName1 = null;
            versionName1 = null;
            brandId = data.getStringExtra("brand_id");
            brandName = data.getStringExtra("brand_name");
            brandText.setText(brandName);
        } else if (requestCode == 444 && resultCode == 444) {
            // A version pick changes only its own level and drops the manual-entry state.
            isNewData = "0";
            modelName1 = null;
            specificName1 = null;
            brandName1 = null;
            versionName1 = null;
            versionId = data.getStringExtra("version_id");
            versionName = data.getStringExtra("version_name");
            versionText.setText(versionName);
        } else if (requestCode == 123 && resultCode == 123) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            // The hint is hidden on any location result. addressText then shows province, city and
            // area joined by joinWithDash, unless the province came back empty.
            addressHintText.setVisibility(View.GONE);
            if (provinceId.equals("")) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));
            }

        } else if(resultCode == RESULT_OK){
            // Only request 333 is handled here: the picked Uri is turned into a file path and
            // passed to uploadImage. A null path returns silently, and a null Intent shows a toast
            // asking for another picture.
            if (requestCode == 333) {
                if (data != null) {
                    String imagePath = UriPathUtils.getPath(MyApplication.instance, data.getData());
                    if (imagePath == null)
                        return;
                    //调用uploadImage方法上传图片
                    ((HelpSellCarPresenter) presenter).uploadImage(imagePath);
                } else {
                    Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }else if ((requestCode == 111 || requestCode == 222 || requestCode == 333 || requestCode == 444) && resultCode == 1) {

            // Any picker returning code 1 clears all four ids, takes application_id from "id" and
            // shows the four typed names. isNewData becomes "1", so submit sends zeros for the ids
            // and uses application_id instead. A later normal pick at any level undoes this.
            modelId = "";
            specificModelId = "";
            brandId = "";
            versionId = "";
            applicationId = data.getStringExtra("id");
            try {
                isNewData = "1";
                modelName1 = data.getStringExtra("model_name1");
                modelText.setText(modelName1);
                specificName1 = data.getStringExtra("specific_model_name1");
                specificText.setText(specificName1);
                brandName1 = data.getStringExtra("brand_name1");
                brandText.setText(brandName1);
                versionName1 = data.getStringExtra("version_name1");
                versionText.setText(versionName1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores grantResults and asks the system again for both storage permissions. Only
        // request code 100 is handled, and the picker opens only when read and write are both
        // granted; otherwise a long toast explains that the album needs them.
        int read = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean readPermission = read == PackageManager.PERMISSION_GRANTED;
        int write = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean writePermission = write == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {
            if (readPermission && writePermission) {
                //同意Android系统相册权限申请
               ((SellCarPresenter)model).openImagePicker();
            } else
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the insurance-expiry picker with a range from now to about ten years ahead, the
     * placeholder text, and expirationTime defaulted to the current second. Each selection updates
     * currentTimeText for reopening, the shown text, and expirationTime in seconds together.
     * onClick shows this picker, so it has to be built first.
     */
    private void initTimePicker() {
        final String beginTime = DateFormatUtil.format(System.currentTimeMillis(), true);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) + 10;
        // Calendar.MONTH counts from 0, so adding 1 gives the month number people use, e.g. 0
        // becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Day-of-month plus 30 is joined as a plain number. No part is zero-padded, e.g. minute 5
        // appears as "5".
        int date = calendar.get(Calendar.DAY_OF_MONTH) + 30;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        currentTimeText = beginTime;
        String endTime = year + "-" + month + "-" + date + " " + hour + ":" + minute;
        expirationText.setText("点此选择时间");
        // Integer division truncates, e.g. 1700000000999 ms becomes 1700000000 s.
        expirationTime = System.currentTimeMillis() / 1000L;
        timePicker = new DateTimePicker(this, new DateTimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The true-flag format is kept for reopening the picker, and the false-flag format
                // is what the row shows. Only the row text is compared at submit.
                currentTimeText = DateFormatUtil.format(timestamp, true);
                expirationText.setText(DateFormatUtil.format(timestamp, false));
                expirationTime = timestamp / 1000L;
            }
        }, beginTime, endTime);
        timePicker.setTimeControllable(true);
        timePicker.setCancelable(false);
        timePicker.showSpecificTime(true);
        timePicker.setUse24Hour(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is consumed to show the exit dialog. Repeats
        // from a held back key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 处理按下返回键事件
            showConfirmDialog("确定退出", "您编辑的内容在退出后将不会被保存");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
