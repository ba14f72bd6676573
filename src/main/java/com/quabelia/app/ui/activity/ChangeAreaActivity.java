/*
 * Collects a transfer posting: the date, start and end province and city with street addresses,
 * contact name and phone, a cargo description, either a price or the -999 marker, and the ten
 * flag. The date and places come back from TimeActivity and ChangeAddActivity through
 * onActivityResult and are kept in fields and shown in labels. Text fields are read only when
 * confirm is pressed. onClick then checks the input in a fixed order, stops at the first failure
 * with a toast, and sends one map to the transfer endpoint through the ChangeAreaRef made in
 * createPresenter.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ActivityInitializer;
import com.test.ChangeAreaPresenter;
import com.test.ChangeAreaRef;
import com.test.EditTextUtils;
import com.test.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChangeAreaActivity extends BaseActivity implements View.OnClickListener {

    public TextView timeView;

    public TextView yuanLabel, beginAreaView, endAreaView;

    public TextView countTextView;

    /**
     * Set from the ChangeAddActivity result for request 123; only the ids are sent, and the names
     * serve only to build the beginAreaView label.
     */
    public String beginProvinceId;
    public String beginProvinceName;
    public String beginCityName;
    public String beginCityId;

    /**
     * Filled the same way as the begin fields, from the result for request 1234.
     */
    public String endProvinceId;
    public String endProvinceName;
    public String endCityName;
    public String endCityId;

    public String beginAreaLabel;
    public String endAreaLabel;


    public ImageView backButton;

    public RelativeLayout dateLayout, beforeAreaLayout, afterAreaLayout;

    /**
     * Either "" (a typed price is expected) or "-999" after the first button of radioGroup is
     * checked; in the -999 case confirm sends -999 as money and skips the price check.
     */
    public String moneyType = "";

    public String timeText;
    public String beginAddress;
    public String endAddress;

    public String contactName;
    public String contactPhone;
    public String description;
    public String transitionTime;

    public EditText priceEdit, beforeAreaEdit, afterAreaEdit, nameEdit;
    public EditText phoneEdit;
    public EditText describeEdit;
    public Button confirmButton;
    //价格文本
    public String priceText = "";
    public Boolean flag = false;

    public String selectedYear = "";

    /**
     * Sent as "ten"; it stays "20" unless the rdButton option in radioGroup2 is checked, which
     * makes it "10".
     */
    public String tenFlag = "20";

    public String placeholder = "";

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        ActivityInitializer.init(this);
    }

    protected ChangeAreaRef makePresenter() {
        return new ChangeAreaRef(this);
    }

    protected ChangeAreaPresenter newModel() {
        return new ChangeAreaPresenter(this);
    }

    @Override
    public void initView() {
        timeView = (TextView) findViewById(R.id.time);
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (ImageView) findViewById(R.id.left_back);
        yuanLabel = (TextView) findViewById(R.id.yuan);
        beforeAreaLayout = (RelativeLayout) findViewById(R.id.rl_before_area);
        afterAreaLayout = (RelativeLayout) findViewById(R.id.rl_after_area);
        priceEdit = (EditText) findViewById(R.id.et_others);
        nameEdit = (EditText) findViewById(R.id.et_name);
        EditTextUtils.setMaxLength(nameEdit, 15);
        phoneEdit = (EditText) findViewById(R.id.et_tel);
        countTextView = (TextView) findViewById(R.id.textview100);
        describeEdit = (EditText) findViewById(R.id.et_describe_content);
        // Shows how many of 1000 characters remain, recomputed on every change; with 25 characters
        // typed the label reads 975.
        describeEdit.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 1000;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int remaining = maxLength- s.length();
                countTextView.setText("剩余字数："+remaining);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        beforeAreaEdit = (EditText) findViewById(R.id.et_before_area);
        afterAreaEdit = (EditText) findViewById(R.id.et_after_area);
        beginAreaView = (TextView) findViewById(R.id.add_tv);
        endAreaView = (TextView) findViewById(R.id.add_tv2);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);

        // Removes everything but CJK ideographs from the name while it is typed.
        nameEdit.addTextChangedListener(new TextWatcher() {
            String filterStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typed = nameEdit.getText().toString();

                filterStr = filterChineseOnly(typed.toString());
                // setText below fires this listener again, but on that pass the text is already
                // filtered and equals filterStr, so the recursion stops after one extra call.
                if (!typed.equals(filterStr)) {
                    nameEdit.setText(filterStr);
                    // setText leaves the caret at the start, so it is moved back to the end of the
                    // filtered text.
                    nameEdit.setSelection(filterStr.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The first button hides the price field and its yuan label and sets the -999 marker; any
        // other button clears the marker and shows them again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radionButton = (RadioButton) findViewById(i);
                String string = radionButton.getText().toString().trim();
                if (i == R.id.radioButton){
                    priceEdit.setVisibility(View.GONE);
                    yuanLabel.setVisibility(View.GONE);
                    moneyType = "-999";
                }else{
                    priceEdit.setVisibility(View.VISIBLE);
                    yuanLabel.setVisibility(View.VISIBLE);
                    moneyType = "";
                }
            }
        });
        RadioGroup listGroup = (RadioGroup) findViewById(R.id.radioGroup2);
        listGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton1 = (RadioButton) findViewById(i);
                String string = radioButton1.getText().toString().trim();
                if (i == R.id.rdButton){
                    tenFlag = "10";
                    Log.i("a",tenFlag);
                }else{
                    tenFlag = "20";
                    Log.i("a",tenFlag);
                }
            }
        });


    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        afterAreaLayout.setOnClickListener(this);
        beforeAreaLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    // 毫秒时间戳取前 10 位，即秒级时间戳
    public String toTimestamp(String date) {
        // Parses a yyyy-MM-dd string such as the one onActivityResult writes into timeView, giving
        // midnight of that day in the device's default time zone; on a parse failure the exception
        // is printed and null is returned.
        String format = "yyyy-MM-dd";
        String s = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);//format,如"yyyy-MM-dd"
        try {
            Date d = sdf.parse(date);
            // Keeps the first 10 digits of the millisecond value, which matches dividing by 1000
            // while the value has 13 digits: 1234567890123 becomes "1234567890".
            s = String.valueOf(d.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_date:
                // Request code 12 must match the check in onActivityResult, which also expects
                // result code 1200 from TimeActivity.
                startActivityForResult(new Intent(this, TimeActivity.class), 12);
                break;
            case R.id.rl_before_area:
                // Start and end places use the same picker; only the request code (123 for start,
                // 1234 for end) tells onActivityResult which fields to fill.
                Intent intent = new Intent(ChangeAreaActivity.this, ChangeAddActivity.class);
                startActivityForResult(intent, 123);
                break;
            case R.id.rl_after_area:
                Intent intent1 = new Intent(ChangeAreaActivity.this, ChangeAddActivity.class);
                startActivityForResult(intent1, 1234);
                break;
            case R.id.bt_confirm:
                // All input is read from the views again on each press; the area labels and the
                // timeView text also serve as the record of whether a choice has been made.
                contactName = nameEdit.getText().toString().trim();
                contactPhone = phoneEdit.getText().toString().trim();
                description = describeEdit.getText().toString().trim();
                priceText = priceEdit.getText().toString().trim();
                beginAddress = beforeAreaEdit.getText().toString().trim();
                endAddress = afterAreaEdit.getText().toString().trim();
                beginAreaLabel = beginAreaView.getText().toString().trim();
                endAreaLabel = endAreaView.getText().toString().trim();
                timeText = timeView.getText().toString().trim();
                // The timestamp is computed before the date check; while timeView still shows 请选择
                // the parse fails and gives null, but the check right after returns before that
                // null can reach the map.
                transitionTime = toTimestamp(timeText);
                if (timeText.equals("请选择")){
                    Toast.makeText(MyApplication.instance, "请选择时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // A place counts as unchosen while its label still reads 请选择; only a result from
                // ChangeAddActivity replaces that text.
                if (beginAreaLabel.equals("请选择")) {
                    Toast.makeText(MyApplication.instance, "请输入出发地省市", Toast.LENGTH_LONG).show();
                    return;
                }
                if (beginAddress.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入具体出发地地址", Toast.LENGTH_LONG).show();
                    return;
                }
                if (endAreaLabel.equals("请选择")) {
                    Toast.makeText(MyApplication.instance, "请输入目的地省市", Toast.LENGTH_LONG).show();
                    return;
                }
                if (endAddress.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入具体目的地地址", Toast.LENGTH_LONG).show();
                    return;
                }
                if (contactName.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if (contactPhone.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // Length is checked on the untrimmed text, so exactly 11 characters are required
                // before PhoneUtils judges the trimmed number.
                if (phoneEdit.getText().length() != 11) {
                    Toast.makeText(MyApplication.instance, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                //验证手机号是否正确
                if (!PhoneUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(MyApplication.instance, "手机格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (description.equals("")) {
                    Toast.makeText(MyApplication.instance, "请输入货物描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both branches build the same map and differ only in money: the -999 marker with
                // no price check, or priceText once it has been required to be non-empty.
                if (moneyType.equals("-999")){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("transition_time", transitionTime);
                    map.put("begin_province_id", beginProvinceId);
                    map.put("begin_city_id", beginCityId);
                    map.put("begin_address", beginAddress);
                    map.put("end_province_id", endProvinceId);
                    map.put("end_city_id", endCityId);
                    map.put("end_address", endAddress);
                    map.put("money", moneyType);
                    map.put("name", contactName);
                    map.put("ten",tenFlag);
                    map.put("phone", contactPhone);
                    map.put("describe", description);
                    ((ChangeAreaRef) presenter).request(map, "api/v1/AppTransfer/transfer");
                }else{
                    if (priceText.equals("")) {
                        Toast.makeText(MyApplication.instance, "请输入价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    timeText = timeView.getText().toString().trim();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("transition_time", transitionTime);
                    map.put("begin_province_id", beginProvinceId);
                    map.put("begin_city_id", beginCityId);
                    map.put("begin_address", beginAddress);
                    map.put("end_province_id", endProvinceId);
                    map.put("end_city_id", endCityId);
                    map.put("end_address", endAddress);
                    map.put("money", priceText);
                    map.put("ten", tenFlag);
                    map.put("name", contactName);
                    map.put("phone", contactPhone);
                    map.put("describe", description);
                    ((ChangeAreaRef) presenter).request(map, "api/v1/AppTransfer/transfer");
                }
                break;

        }
    }

    /**
     * Handles the three pickers launched from onClick, each matched on both request and result
     * code, so a cancelled pick is ignored and the earlier values stay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 1200) {
            String year = data.getStringExtra("key1");
            String month = data.getStringExtra("key2");
            String day = data.getStringExtra("key3");
            selectedYear = data.getStringExtra("y");
            // Joined as year-month-day so that toTimestamp's yyyy-MM-dd pattern can parse it on
            // confirm; the "y" extra is kept separately in selectedYear.
            timeView.setText(year+"-"+month+"-"+day);
        }
        // Result code 123 is what ChangeAddActivity sets after a complete pick, whichever request
        // code launched it.
        if (requestCode == 123 && resultCode == 123) {
            beginProvinceId = data.getStringExtra("province_id");
            beginProvinceName = data.getStringExtra("province_name");
            beginCityId = data.getStringExtra("city_id");
            beginCityName = data.getStringExtra("city_name");
            // With no province id the label is hidden, but its old text stays, and that text is
            // what confirm compares with 请选择.
            if(beginProvinceId==null)
                beginAreaView.setVisibility(View.GONE);
            else{
                beginAreaView.setVisibility(View.VISIBLE);
                beginAreaView.setText(beginProvinceName+"-"+beginCityName);
            }
        }
        if (requestCode == 1234 && resultCode == 123) {
            endProvinceId = data.getStringExtra("province_id");
            endProvinceName = data.getStringExtra("province_name");
            endCityId = data.getStringExtra("city_id");
            endCityName = data.getStringExtra("city_name");
            if(endProvinceId==null)
                endAreaView.setVisibility(View.GONE);
            else{
                endAreaView.setVisibility(View.VISIBLE);
                endAreaView.setText(endProvinceName+"-"+endCityName);
            }
        }
    }

    //仅获取中文  不足之处：不可以输入空格
    public static String filterChineseOnly(String str) throws PatternSyntaxException {
        // Matches any single character outside U+4E00 to U+9FA5 so that replaceAll removes it; for
        // example "a中b文1" becomes "中文".
        String regEx = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_area;
    }
}
