/*
 * Lets the user type a value that the launching activity receives as its activity result. initView
 * binds the back button, the text field and the save button. initData uses those fields to
 * register this activity as the click listener, so it relies on initView having set them. Unlike
 * the first input screen, the text field itself gets no listener.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

/**
 * Second text-entry screen. Save returns the text under "input2" with result code 2002; back
 * returns nothing.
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
        // Only back and save are registered, so onClick receives only these two ids.
        saveButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data
                // Intent.
                finish();
                break;
            case R.id.save_input:
                Intent intent = new Intent();
                // The text is read only when save is pressed, so it is the field's content at that
                // moment. An empty field yields an empty string, not null.
                intent.putExtra("input2", inputText.getText().toString());
                setResult(2002, intent);
                finish();
                break;
        }
    }

}
