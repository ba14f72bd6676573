/*
 * Edits a delivery address for an existing record. initData fills the form from Intent extras, the
 * user can pick a new region in AddActivity and tick a checkbox, and tapping the submit view
 * checks the fields and sends them through the EditAddressHelper presenter. The region ids sit in
 * public fields that both initData and onActivityResult overwrite, and onClick reads them when it
 * builds the request. The checkbox listener keeps the string field state in step with the tick, so
 * state is what gets posted, not the value passed in.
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
import com.test.EditAddressCallback;
import com.test.EditAddressHelper;
import com.test.PhoneUtils;
import com.test.ToastUtil;

import java.util.HashMap;

/**
 * Region ids, region names and form text are kept as public String fields, and the three *_id
 * fields are the only region values sent to the server.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    public String province_id;
    public String province_name;
    public String city_id;
    public String city_name;
    public String area_id;
    public String area_name;
    public String collect_people;
    public String tel;
    public String address_details;
    public ImageView left_back;
    public TextView tv_address;
    public TextView editaddress;
    public EditText et_edit_name;
    public EditText et_tel;
    public EditText et_address_details;
    public CheckBox checkbox;
    public RelativeLayout rl_add_dress;
    public String orderid;
    public String name;
    public String phone;
    /**
     * Defaults to "1". The checkbox listener sets it to "0" when ticked and back to "1" when
     * unticked, and this value is posted under the state key.
     */
    public String state = "1";
    /**
     * Holds the state extra as received. It only decides whether the checkbox starts ticked and is
     * not posted itself.
     */
    public String originalState;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String detailed_address;

    @Override
    public Object initPresenter() {
        return makePresenter();
    }

    @Override
    public Object initModel() {
        return createModel();
    }

    /**
     * Protected factories let a subclass supply its own presenter or model. onClick casts
     * presenter to EditAddressHelper, so an override must still return that type.
     */
    protected EditAddressHelper makePresenter()
    {
        return new EditAddressHelper(this);
    }

    protected EditAddressCallback createModel()
    {
        return new EditAddressCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void initView() {
        left_back = (ImageView) findViewById(R.id.left_back);
        tv_address = (TextView) findViewById(R.id.tv_address);
        editaddress = (TextView) findViewById(R.id.tv_edit_address);
        rl_add_dress = (RelativeLayout) findViewById(R.id.rl_add_dress);
        fixTitlePadding(findViewById(R.id.rl_title));
        et_edit_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_address_details = (EditText) findViewById(R.id.et_address_details);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // The box is cleared before the listener is attached, so state keeps its "1" default until
        // initData or the user ticks the box.
        checkbox.setChecked(false);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the checkbox itself rather than the b argument; both carry the same value
                // inside this callback.
                if (checkbox.isChecked()) {
                    state = "0";
                } else {
                    state = "1";
                }

            }
        });
    }


    @Override
    public void initListener() {
        et_edit_name.setOnClickListener(this);
        et_tel.setOnClickListener(this);
        et_address_details.setOnClickListener(this);
        editaddress.setOnClickListener(this);
        left_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        rl_add_dress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // These locals shadow the fields of the same names and are copied into differently named
        // fields below. For example, the phone extra goes to tel and the state extra goes to
        // originalState.
        Intent intent = getIntent();
        String orderid = intent.getStringExtra("orderid");
        String collect_people = intent.getStringExtra("collect_people");
        String phone = intent.getStringExtra("phone");
        String state = intent.getStringExtra("state");
        String province_name = intent.getStringExtra("province_name");
        String city_name = intent.getStringExtra("city_name");
        String area_name = intent.getStringExtra("area_name");
        String address_details = intent.getStringExtra("detailed_address");
        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        area_id = intent.getStringExtra("area_id");

        this.orderid = orderid;
        this.collect_people = collect_people;
        this.tel = phone;
        this.originalState = state;
        this.provinceName = province_name;
        this.cityName = city_name;
        this.areaName = area_name;
        this.address_details = address_details;

        et_edit_name.setText(this.collect_people);
        et_tel.setText(this.tel);
        // Names are joined with no separator, so A, B and C show as ABC, while onActivityResult
        // joins them with dashes.
        tv_address.setText(this.provinceName + this.cityName + this.areaName);
        et_address_details.setText(this.address_details);
        // setChecked(true) fires the listener set up in initView, which sets state to "0". A
        // record passed in with "0" is therefore sent back as "0" unless the user unticks the box.
        if (this.originalState.equals("0")) {
            checkbox.setChecked(true);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_edit_address:
                name = et_edit_name.getText().toString().trim();
                phone = et_tel.getText().toString().trim();
                detailed_address = et_address_details.getText().toString().trim();
                // Checks run in the order name, phone, address. The first one that fails shows a
                // one-second toast and returns without sending anything.
                if (name.equals("")) {
                    ToastUtil.show(this, "请输入收货人姓名", 1000);
                    return;
                } else if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(this, "请输入正确的手机号", 1000);
                    return;
                } else if (detailed_address.equals("")) {
                    ToastUtil.show(this, "请输入详细收货地址信息", 1000);
                    return;
                } else {
                    // Keys are the server's field names. id carries the orderid extra, and the
                    // region ids come either from the extras or from the latest AddActivity pick.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", orderid);
                    params.put("collect_people", name);
                    params.put("phone", phone);
                    params.put("province_id", province_id);
                    params.put("city_id", city_id);
                    params.put("area_id", area_id);
                    params.put("detailed_address", detailed_address);
                    params.put("state", state);
                    ((EditAddressHelper) presenter).request(params, "api/v1/AppSetup/appsetup2");
                }
                break;
            case R.id.rl_add_dress:
                // Request code 123 must match the check in onActivityResult.
                Intent intent3 = new Intent(this, AddActivity.class);
                startActivityForResult(intent3, 123);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 123. Any other return, such as backing
        // out of AddActivity, leaves the region fields and the label unchanged.
        if (requestCode == 123 && resultCode == 123) {
            province_id = data.getStringExtra("province_id");
            province_name = data.getStringExtra("province_name");
            city_id = data.getStringExtra("city_id");
            city_name = data.getStringExtra("city_name");
            area_id = data.getStringExtra("area_id");
            area_name = data.getStringExtra("area_name");
            // 这几个城市只显示省和市
            if (city_id.equals("620200") || city_id.equals("460200") || city_id.equals("441900") || city_id.equals("442000")) {
                tv_address.setText(province_name + "-" + city_name);
            } else {
                // Otherwise all three names are joined with dashes, so A, B and C show as A-B-C.
                tv_address.setText(province_name + "-" + city_name + "-" + area_name);
            }

        }
    }


}
