/*
 * The fourth free-text step of the store application, reached from a row in ApplyStoreActivity.
 * initView binds the back arrow, the text field and the save button, and initData makes this
 * activity their listener. onClick acts only on the back arrow.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

/**
 *申请驻点  店铺信息填写4
 */

public class ApplyStoreInput4Activity extends BaseActivity implements View.OnClickListener{

    //左侧返回键
    public ImageView backButton;
    //所填写内容
    public EditText inputText;

    //保存按钮
    public Button saveButton;

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        inputText= (EditText) findViewById(R.id.input_text);
        saveButton=(Button)findViewById(R.id.save_input);
        fixTitlePadding(findViewById(R.id.tl_apply_store_input4));
    }

    /**
     * Must run after initView, since both views it uses are bound there.
     */
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow has a case; a tap on the save button passes through the switch with
        // no effect, so the typed text stays only in inputText.
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_store_input4;
    }

    /**
     * Returns null because this screen sends no requests; createModel does the same.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

}
