/*
 * Single text-entry screen whose back arrow closes it; it creates neither a presenter nor a model.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class AddNewAddressInput2Activity extends BaseActivity implements View.OnClickListener {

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
        // Title padding is applied to two views, tl_title and tl_add_new_address_input2.
        fixTitlePadding(findViewById(R.id.tl_title));
        fixTitlePadding(findViewById(R.id.tl_add_new_address_input2));
    }

    @Override
    public void initData() {
        leftBackView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // save_input is wired in initData but has no case here, so save taps fall to default and
        // do nothing; only the back arrow acts.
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
        return R.layout.activity_add_new_address_input2;
    }
}
