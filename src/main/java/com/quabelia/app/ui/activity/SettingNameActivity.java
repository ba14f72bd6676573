/*
 * Edits the display name for a caller that starts it for a result. The current name arrives as the
 * "backname" extra and fills the input, with the cursor at its end. Save returns the input text
 * untrimmed as "name" with result code 2000 and finishes. Back finishes without setting a result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.SettingNameCallback;
import com.test.SettingNamePresenter;

public class SettingNameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createSettingNameModel();
    }

    protected SettingNamePresenter makePresenter() {
        return new SettingNamePresenter(this);
    }

    protected SettingNameCallback createSettingNameModel() {
        return new SettingNameCallback(this);
    }

    public TextView backButton;
    public EditText nameInput;
    public Button saveButton;
    public String originalName;

    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);
        nameInput = (EditText) findViewById(R.id.et_input_my_name);
        saveButton = (Button) findViewById(R.id.bt_save);
        fixTitlePadding(findViewById(R.id.rl_title));

        // A missing extra gives null, which leaves the input empty. The catch only prints the
        // stack trace and leaves the screen usable.
        try {
            originalName = getIntent().getStringExtra("backname");
            nameInput.setText(originalName);
            nameInput.requestFocus();
            nameInput.setSelection(nameInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        nameInput.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                // The text goes back exactly as typed, spaces included. SettingActivity trims it
                // on confirm and falls back to the cached username when it is empty.
                it.putExtra("name", nameInput.getText().toString());
                setResult(2000, it);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_name;
    }
}
