/*
 * Plain text entry screen: on save, the field text is returned as "input" with result code 600,
 * with no check, so an empty field returns an empty string. The back arrow finishes without a
 * result.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpSellCarInput6Activity extends BaseActivity implements View.OnClickListener {

    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sell_car_input6;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        // No intent extras are read, so earlier input is not restored when the screen reopens.
        this.backView = findViewById(R.id.left_back);
        this.inputEdit = findViewById(R.id.input_text);
        this.saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_sell_car_input6));
    }

    @Override
    public void initData() {
        this.backView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                // The text is returned untrimmed.
                String input = this.inputEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("input", input);
                setResult(600,intent);
                finish();
                break;
        }
    }


}
