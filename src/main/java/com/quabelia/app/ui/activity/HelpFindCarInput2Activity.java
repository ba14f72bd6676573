package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

/**
 * Text-entry screen that never sets a result, so a caller that started it for a result always gets
 * RESULT_CANCELED.
 */
public class HelpFindCarInput2Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputText;
    public Button  saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_find_car_input2;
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
        backView = findViewById(R.id.left_back);
        inputText = findViewById(R.id.input_text);
        saveButton = findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_help_find_car_input2));
    }

    @Override
    public void initData() {

        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is matched here; clicks from any other view leave the screen open.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

}
