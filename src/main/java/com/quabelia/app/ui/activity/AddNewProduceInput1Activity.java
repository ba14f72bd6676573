/*
 * Text-entry screen with a back arrow, an input field and a save button; it uses no presenter or
 * model, and only the back arrow acts, closing the screen.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class AddNewProduceInput1Activity extends BaseActivity implements View.OnClickListener {

    public ImageView leftBackView;
    public EditText inputText;
    public Button saveButton;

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
        leftBackView = (ImageView) findViewById(R.id.left_back);
        inputText = (EditText) findViewById(R.id.input_text);
        saveButton = (Button) findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_title));
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
        // The save button is given this listener, but onClick has no case for save_input, so its
        // taps reach default and nothing happens.
        saveButton.setOnClickListener(this);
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
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Each of the five numbered input screens inflates its own matching layout.
        return R.layout.activity_new_produce_input1;
    }
}
