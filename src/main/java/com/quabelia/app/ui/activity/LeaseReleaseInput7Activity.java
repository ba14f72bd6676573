/*
 * Text entry screen whose only handled click is the back view, which closes it. The input field
 * and save button are found, and the save button is given this activity as listener.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class LeaseReleaseInput7Activity extends BaseActivity implements View.OnClickListener {

    public ImageView backView;
    public EditText inputEdit;
    public Button saveButton;

    @Override
    public void initView() {
        backView = (ImageView)findViewById(R.id.left_back);
        inputEdit = (EditText)findViewById(R.id.input_text);
        saveButton = (Button)findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_title));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Works only after initView has filled backView and saveButton.
        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch has a branch only for left_back; the save button's id falls to default, so
        // tapping it leaves the screen open and sets no result.
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lease_release_input7;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }


}
