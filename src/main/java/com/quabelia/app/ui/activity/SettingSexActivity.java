/*
 * Lets the user pick a sex and returns it to the caller as the "sex" extra with result code 3000.
 * The radio group listener keeps selectedSex in step with the checked button, and save sends
 * whatever it holds. No presenter or model is used: both factory methods return null.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class SettingSexActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    public TextView backButton;
    public Button saveButton;
    public TextView sexView;
    /**
     * Starts at "0", so saving without touching the radio group returns "0" whatever the layout
     * shows as checked.
     */
    public String selectedSex = "0";

    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);
        saveButton = (Button) findViewById(R.id.bt_save);
        sexView = (TextView) findViewById(R.id.tv_sex);
        fixTitlePadding(findViewById(R.id.rl_title));

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is made by the button's visible text: "男" maps to "0", and any other
                // label, such as "女", maps to "1".
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                String sex = radioButton.getText().toString().trim();
                if (sex.equals("男")) {
                    selectedSex = "0";
                } else {
                    selectedSex = "1";
                }
            }
        });

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_save:
                it = new Intent();
                it.putExtra("sex", selectedSex);
                setResult(3000, it);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_sex;
    }
}
