/*
 * Lets a merchant fill in and submit a shop entry for the category named by the "type" intent
 * extra. initView reads that code to set the category label and to show or hide the description
 * box, and loadData requests "api/v1/shop/shopInfo" for that type. initSpinner fills the form from
 * a company chosen in the drop-down, region ids come back from AddActivity through
 * onActivityResult, and the image URLs live on the ShopInfoPresenter held as model. The confirm
 * button checks the required fields in a fixed order and posts the form to
 * "api/v1/shop/launch_product".
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.PublishingShopsBean;
import com.test.ActivityInitializer;
import com.test.LoadingDialog;
import com.test.PublishingShopsUploadPresenter;
import com.test.ShopInfoPresenter;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 入驻发布商家
 */
public class PublishingShopsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView logoImage;
    public ImageView licenseImage;
    public RelativeLayout addLayout;
    public TextView sortText;
    public TextView regionText;
    public TextView countText;
    public TextView addHintText;
    public EditText shopNameEdit;
    public EditText masterNameEdit;
    public EditText shopPhoneEdit;
    public EditText addressEdit;
    public EditText describeEdit;
    /**
     * loadingDialog is shown at once in initView and ignores touches outside it; uploadDialog is
     * only built and given its message here.
     */
    public LoadingDialog uploadDialog;
    public LoadingDialog loadingDialog;
    public Button confirmButton;
    public TextView alterText;
    public LinearLayout describeLayout;
    public ArrayAdapter<String> arr_adapter;
    public Spinner spinner;
    //企业名字
    public RelativeLayout corporateNameLayout;
    public RelativeLayout shopNameLayout;
    public String draftType = "";
    public String draftName = "";
    public String draftPhone = "";
    public String draftCompany = "";

    String draftDescribe = "";
    public String draftContact = "";
    public String contactName = "";
    public String contactPhone = "";
    public String describeText = "";
    public String shopPhone = "";

    /**
     * The region ids are filled either from the shop chosen in the spinner or from the AddActivity
     * result, and the confirm check needs all three ids to be non-null and non-empty.
     */
    public String provinceId = "";
    public String provinceName = "";
    public String cityName = "";
    public String cityId = "";
    public String areaName = "";
    public String areaId = "";
    public String draftRegion = "";

    public List<String> companyNames = new ArrayList<>();
    /**
     * Holds the company name that is validated and sent as "corporate_name"; both the spinner
     * selection and every edit of the shop name field set it, so whichever happened last wins.
     */
    public String corporateName = "";
    /**
     * Holds the type code from the "type" extra; the codes 5, 6, 7, 11 and 12 show the description
     * box, make a description required on submit and add "describe" to the request.
     */
    public String shopType = "";

    //被点击的图片id
    public int pickedImageSlot = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jihuo_shop;
    }


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Other methods cast the presenter to PublishingShopsUploadPresenter, so an override must
     * return that type or a subclass of it.
     */
    protected PublishingShopsUploadPresenter makePresenter() {
        return new PublishingShopsUploadPresenter(this);
    }

    /**
     * The model is cast to ShopInfoPresenter wherever image URLs or the shop map are read, so an
     * override must keep that type.
     */
    protected ShopInfoPresenter newModel() {
        return new ShopInfoPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        ActivityInitializer.init(this);
    }

    @Override
    public void initView() {


        // Both dialogs are built before any view lookup, and the loading dialog is shown
        // immediately.
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        sortText = this.findViewById(R.id.tv_select_sort);
        backButton = this.findViewById(R.id.left_back);
        this.fixTitlePadding(this.findViewById(R.id.rl_title));
        logoImage = this.findViewById(R.id.upload_LOGO);
        licenseImage = this.findViewById(R.id.iv_business_license);
        addLayout = this.findViewById(R.id.add);
        regionText = this.findViewById(R.id.text_add);
        addHintText = this.findViewById(R.id.text_add2);
        describeLayout = this.findViewById(R.id.ll_describe);
        spinner = this.findViewById(R.id.spin_corporate_name);
        corporateNameLayout = this.findViewById(R.id.rl_corporate_name);
        alterText = this.findViewById(R.id.tv_alter);
        shopNameLayout = this.findViewById(R.id.rl_shop_name);
        addressEdit = this.findViewById(R.id.xiangxi);
        shopNameEdit = this.findViewById(R.id.et_shop_name);
        masterNameEdit = this.findViewById(R.id.et_shop_master);
        shopPhoneEdit = this.findViewById(R.id.et_shop_phone);
        describeEdit = this.findViewById(R.id.et_suggest_content);
        confirmButton = this.findViewById(R.id.btn_confirom);
        countText = this.findViewById(R.id.tv_suggest_content_count);

        try {
            shopType = getIntent().getStringExtra("type");
            // Maps the type code to its category label; for example "5" shows 维修救援, and a code
            // with no case, such as "11", leaves the label as the layout sets it.
            switch (shopType) {
                case "7":
                    sortText.setText("大车司机");
                    break;
                case "6":
                    sortText.setText("检测服务");
                    break;
                case "5":
                    sortText.setText("维修救援");
                    break;
                case "2":
                    sortText.setText("保险咨询");
                    break;
                case "4":
                    sortText.setText("油品商家");
                    break;
                case "3":
                    sortText.setText("配件商家");
                    break;
                case "12":
                    sortText.setText("技术培训");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same five codes decide the description check and the "describe" key in onClick, so
        // all three sets must be changed together.
        if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("11") || shopType.equals("12")) {
            describeLayout.setVisibility(View.VISIBLE);
        } else {
            describeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        describeEdit.setOnClickListener(this);
        alterText.setOnClickListener(this);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 1000 characters remain after each edit; for example, typing 30
                // characters displays 970.
                int countInteger = 1000 - s.length();
                countText.setText("剩余字数：" + countInteger);
            }
        });
        shopNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps corporateName in step with the shop name field, which is the value the
                // confirm check and the request read.
                corporateName = shopNameEdit.getText().toString();
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, String> data = new HashMap<>();
        // The shop type is the only parameter, so the shop info that comes back is for this
        // category.
        data.put("type", shopType);
        ((PublishingShopsUploadPresenter) presenter).request(data, "api/v1/shop/shopInfo");
    }


    /**
     * 下拉框数据加载
     */
    public void initSpinner(ArrayList<String> companies) {
        // Items use the tt_company_name layout and drop-down rows use ll_ll2; adapter positions
        // match indexes into companies, which the selection listener relies on.
        arr_adapter = new ArrayAdapter<>(PublishingShopsActivity.this, R.layout.tt_company_name, companies);
        arr_adapter.setDropDownViewResource(R.layout.ll_ll2);
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                corporateName = companies.get(position);
                try {
                    try {
                        // Looks up the full record by the selected name in the model's shopsByName
                        // map; if there is no entry, reading its fields throws, the exception is
                        // printed, and only corporateName has changed.
                        PublishingShopsBean bean = ((ShopInfoPresenter) model).shopsByName.get(companies.get(position));
                        provinceId = String.valueOf(bean.province_id);
                        cityId = String.valueOf(bean.city_id);
                        areaId = String.valueOf(bean.area_id);
                        ((ShopInfoPresenter) model).thumbUrl = bean.thum;
                        ((ShopInfoPresenter) model).logoUrl = bean.thum_logo;

                        // Setting this text fires the shop name watcher, which copies
                        // bean.corporate_name into corporateName and replaces the spinner label
                        // stored above.
                        shopNameEdit.setText(bean.corporate_name);
                        masterNameEdit.setText(bean.username);
                        shopPhoneEdit.setText(bean.phone);
                        describeEdit.setText(bean.describe);
                        addressEdit.setText(bean.address);
                        regionText.setText(StringJoinUtils.joinWithDash(bean.province_name, bean.city_name, bean.area_name));
                        // Loads the same logo and licence URLs that were just copied into the
                        // model, so a submit without new uploads sends these images.
                        Glide.with(PublishingShopsActivity.this).load(bean.thum_logo).into(logoImage);
                        Glide.with(PublishingShopsActivity.this).load(bean.thum).into(licenseImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {

                }
                // Makes the spinner visible once an item has been selected.
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add:
                // Request code 123 ties this launch to the region branch in onActivityResult,
                // which also needs AddActivity to reply with result code 123.
                intent = new Intent(MyApplication.instance, AddActivity.class);
                intent.putExtra("key", "");
                startActivityForResult(intent, 123);
                break;
            //修改LOGO
            case R.id.upload_LOGO:
                ((PublishingShopsUploadPresenter) presenter).openImagePicker();
                // pickedImageSlot marks which image slot was tapped: 0 is the logo and 1 is the
                // business licence.
                pickedImageSlot = 0;
                break;
            case R.id.left_back:
                finish();
                break;
            //营业执照
            case R.id.iv_business_license:
                ((PublishingShopsUploadPresenter) presenter).openImagePicker();
                pickedImageSlot = 1;

                break;
            //确定
            case R.id.btn_confirom:
                // The contact name is sent as "name", and shopPhone, read from the phone field, is
                // sent as "phone".
                draftContact = masterNameEdit.getText().toString().trim();
                // The values are trimmed, so a field holding only spaces fails the empty checks
                // below.
                shopPhone = shopPhoneEdit.getText().toString().trim();
                describeText = describeEdit.getText().toString().trim();
                String draftAddress = addressEdit.getText().toString().trim();

                // The checks run in this order and the first failure shows its message and
                // returns: name, region ids, street address, contact, phone, licence URL, logo
                // URL, then the description for the five codes. For example, with a name and
                // region set but the address empty, only 请输入详细地址 appears.
                if (corporateName.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入公司名称", Toast.LENGTH_LONG).show();
                    return;
                } else if (provinceId == null || provinceId.equals("") || cityId == null || cityId.equals("") || areaId == null || areaId.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入公司地址", Toast.LENGTH_LONG).show();
                    return;
                } else if (draftAddress.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入详细地址", Toast.LENGTH_LONG).show();
                    return;
                } else if (draftContact.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入联系人姓名", Toast.LENGTH_LONG).show();
                    return;
                } else if (shopPhone.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入电话", Toast.LENGTH_LONG).show();
                    return;
                } else if (((ShopInfoPresenter) model).thumbUrl.equals("")) {
                    Toast.makeText(MyApplication.instance, "请上传营业执照", Toast.LENGTH_LONG).show();
                    return;
                } else if (((ShopInfoPresenter) model).logoUrl.equals("")) {
                    Toast.makeText(MyApplication.instance, "请上传商铺LOGO", Toast.LENGTH_LONG).show();
                    return;
                } else if (describeText.equals("") && (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("11") || shopType.equals("12"))) {
                    Toast.makeText(MyApplication.instance, "请填写商铺描述", Toast.LENGTH_LONG).show();
                    return;
                }
                // In the request the licence URL goes under "thum" and the logo URL under "logo".
                HashMap<String, String> data = new HashMap<>();
                data.put("type", shopType);
                data.put("corporate_name", corporateName);
                data.put("province_id", provinceId);
                data.put("city_id", cityId);
                data.put("area_id", areaId);
                data.put("address", draftAddress);
                data.put("name", draftContact);
                data.put("phone", shopPhone);
                data.put("thum", ((ShopInfoPresenter) model).thumbUrl);
                data.put("logo", ((ShopInfoPresenter) model).logoUrl);
                if (shopType.equals("5") || shopType.equals("6") || shopType.equals("7") || shopType.equals("11") || shopType.equals("12")) {
                    data.put("describe", describeText);
                }
                ((PublishingShopsUploadPresenter) presenter).request(data, "api/v1/shop/launch_product");

                break;
            //点击修改
            case R.id.tv_alter:
                // Shows the shop name row and hides the 修改 link, so the link can be used only once
                // per screen.
                shopNameLayout.setVisibility(View.VISIBLE);
                alterText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads the current permission state instead of grantResults; the picker opens for request
        // code 100 only when both read and write storage are granted.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {

            if (readGranted && writeGranted) {
                ((ShopInfoPresenter) model).openImagePicker();
            } else
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择的省市区
        if (requestCode == 123 && resultCode == 123) {
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");

            addHintText.setVisibility(View.GONE);
            // An empty province id hides the region text; otherwise the text shows the three names
            // joined by StringJoinUtils.joinWithDash. The hint is hidden in both cases.
            if (provinceId.equals("")) {
                regionText.setVisibility(View.GONE);
            } else {
                regionText.setVisibility(View.VISIBLE);
                regionText.setText(StringJoinUtils.joinWithDash(provinceName, cityName, areaName));

            }
            return;
        }

        // Request code 300 is the image pick; any other request code with RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
                if (data != null) {
                    Uri uri = data.getData();
                    String realPath = UriPathUtils.getPath(MyApplication.instance, uri);
                    if (realPath == null) return;
                    // The extension is the text from the last dot onward: "/pics/a.b.webp" gives
                    // ".webp" and is refused, while a path with no dot gives "" and is uploaded.
                    int dotIndex = realPath.lastIndexOf(".");
                    String extension = dotIndex >= 0 ? realPath.substring(dotIndex, realPath.length()) : "";
                    if (extension.equals(".webp")) {
                        ToastUtil.showToastForDuration(MyApplication.instance, "请上传jpg或png格式的图片", 1000);
                    } else {
                        ((PublishingShopsUploadPresenter) presenter).uploadImage(realPath);
                    }
                } else {
                    Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2 && resultCode == 444 && data != null) {
            setResult(4, data);
            finish();
        }
    }
}
