/*
 * Collects one line of text and hands it back to the activity that launched this screen. Save puts
 * the typed text into the result Intent under "naem" with result code 2000 and closes the screen.
 * Back closes it without setting a result. initView binds the views, and initData then registers
 * this activity as their click listener, so initData depends on initView having run first.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class HelpFindCarInput1Activity extends BaseActivity implements View.OnClickListener {


    public ImageView backView;
    public EditText inputText;
    public Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_find_car_input1;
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
        fixTitlePadding(findViewById(R.id.tl_help_find_car_input1));
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        inputText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The text is read on every click, before the branch. Taps on back or on the input field
        // therefore read it too; the input field matches no case, so a tap on it does nothing
        // further.
        String shuru1 = inputText.getText().toString();

        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_input:
                Intent intent = new Intent();
                intent.putExtra("naem",shuru1);
                // A caller must check result code 2000 and read the extra by the key "naem"
                // exactly as spelled; the sibling input screens use 2002 and 2003.
                setResult(2000,intent);
                finish();
                break;
        }
    }

}
