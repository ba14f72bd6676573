/*
 * Form for a new delivery address: receiver name, phone, detail text, a region chosen on another
 * screen, and a default-address checkbox. Tapping the region row starts AddActivity for a result.
 * onActivityResult copies back the province, city and area ids and names and shows them joined by
 * dashes. Tapping the submit text checks the inputs in order; if ClickGuard.canClick allows it,
 * the screen shows a non-cancelable dialog and passes a parameter map to AddNewAddressPresenter
 * with the appsetup2 path. The checkbox listener keeps state in step with the box, and that value
 * goes into the map.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AddNewAddressPresenter;
import com.test.AppSetupCallback;
import com.test.ClickGuard;
import com.test.LoadingDialog;
import com.test.PhoneUtils;
import com.test.ToastUtil;

import java.util.HashMap;

public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener {

    public ImageView leftBackView;
    public RelativeLayout addressLayout;
    public TextView addNewAddressText;
    public TextView addressText;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText detailInput;
    public String provinceId;//省份ID
    public String provinceName;//省份
    public CheckBox defaultCheckBox;
    public String cityId;//市ID
    public String cityName;//市
    /**
     * Starts as an empty string; onActivityResult may replace it with null when the extra is
     * absent, and the submit path turns either case into an empty area_id.
     */
    public String areaId = "";//区/县ID
    public String areaName;//区/县
    public String collectPeople;
    public String phone;
    public String detailedAddress;
    public LoadingDialog loadingDialog;
    /**
     * Sent as the "state" parameter: "1" while the box is unchecked, "0" once it is checked.
     */
    public String state = "1";
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected AddNewAddressPresenter makePresenter() {
        return new AddNewAddressPresenter(this);
    }

    protected AppSetupCallback makeModel() {
        return new AppSetupCallback(this);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("提交中");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        leftBackView = findViewById(R.id.left_back);
        addressLayout = findViewById(R.id.rl_add_dress);
        addNewAddressText = findViewById(R.id.tv_add_new_address);
        addressText = findViewById(R.id.tv_add_address);
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_new_tel);
        detailInput = findViewById(R.id.et_area_details);
        defaultCheckBox = findViewById(R.id.checkbox);
        // Starts unchecked so the box matches the initial state value of "1".
        defaultCheckBox.setChecked(false);

        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box itself rather than the isChecked argument; inside this callback
                // both hold the same value.
                if(defaultCheckBox.isChecked()){
                    state = "0";
                }else{
                    state = "1";
                }
            }
        });
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        addNewAddressText.setOnClickListener(this);
        // The three inputs also get this listener, but onClick has no case for their ids, so their
        // taps fall to default and do nothing.
        nameInput.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        detailInput.setOnClickListener(this);
        fixTitlePadding(findViewById(R.id.linearlayout2));

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_add_dress:

                // onActivityResult reads the picked region only when both the request code and the
                // result code are 123.
                startActivityForResult(new Intent(this, AddActivity.class), 123);
                break;
            case R.id.tv_add_new_address:
                // Checks run as phone format, empty phone, name, detail, then region; the first
                // failure toasts and returns.
                collectPeople = nameInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                detailedAddress = detailInput.getText().toString().trim();
                if(!PhoneUtils.isValidPhone(phone)){
                    ToastUtil.showToastForDuration(this,"请输入正确的手机号",1000);
                    return;
                }
                if (phone == null || phone.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入手机号", 1000);
                    return;
                }
                if (collectPeople == null || collectPeople.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入收货人姓名", 1000);
                    return;
                }

                if (detailedAddress == null || detailedAddress.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入详细收货地址", 1000);
                    return;
                }
                // Only the province id is required; city and area come from the same picker
                // result.
                if (provinceId == null || provinceId.equals("")) {
                    ToastUtil.showToastForDuration(this, "请选择地区", 1000);
                    return;
                }
                // canClick is asked only after every check passes, and a tap it rejects is dropped
                // with no dialog and no request.
                if (ClickGuard.canClick()) {
                    loadingDialog.show();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The id parameter is always sent as an empty string from this screen.
                    hashMap.put("id", "");
                    hashMap.put("collect_people", collectPeople);
                    hashMap.put("phone", phone);
                    hashMap.put("province_id", provinceId);
                    hashMap.put("city_id", cityId);
                    // A null or empty area id becomes an empty string, so area_id never goes into
                    // the map as null.
                    if (areaId == null || areaId.equals("")) {
                        hashMap.put("area_id", "");
                    } else {
                        hashMap.put("area_id", areaId);
                    }

                    hashMap.put("detailed_address", detailedAddress);
                    hashMap.put("state", state);
                    ((AddNewAddressPresenter) presenter).submitData(hashMap, "api/v1/AppSetup/appsetup2");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 重写onActivityResult()方法完成对这些Intent返回的数据读取
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //requestCode标示请求的标示   resultCode表示有数据
        if (requestCode == 123 && resultCode == 123) {
            // Any other code pair, including a cancelled pick, leaves the earlier selection and
            // label as they were.
            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");
            // For these four city ids the label has two parts, province-city; any other city adds
            // the area name as a third part.
            if (cityId.equals("620200") || cityId.equals("460200") || cityId.equals("441900") || cityId.equals("442000")) {
                addressText.setText(provinceName + "-" + cityName);
            } else {
                addressText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_new_address;
    }
}
