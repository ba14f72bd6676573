/*
 * Form that sends a name and phone number to the add_entrepreneurs endpoint.
 * AddEntrepreneurCallback serves as this screen's presenter type and is made by the protected
 * factory newPresenter. initView binds the inputs and button, initData wires the clicks, and
 * onClick validates and sends.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AddEntrepreneurCallback;
import com.test.AddEntrepreneurModel;
import com.test.ToastUtil;

import java.util.HashMap;

public class AddEntrepreneurActivity extends BaseActivity<AddEntrepreneurCallback, AddEntrepreneurModel> implements View.OnClickListener {

    @Override
    public AddEntrepreneurCallback createPresenter() {
        return newPresenter();
    }

    @Override
    public AddEntrepreneurModel createModel() {
        return newModel();
    }

    /**
     * Protected factories so a subclass can swap the presenter or model; both receive this
     * activity.
     */
    protected AddEntrepreneurCallback newPresenter() {
        return new AddEntrepreneurCallback(this);
    }


    protected AddEntrepreneurModel newModel() {
        return new AddEntrepreneurModel(this);
    }

    private ImageView backButton;

    private Button addButton;

    private EditText nameEditText, phoneEditText;

    @Override
    public void initView() {

        fixTitlePadding(findViewById(R.id.rl_title));

        backButton = findViewById(R.id.left_back);
        addButton = findViewById(R.id.bt_add);
        nameEditText = findViewById(R.id.et_name);
        phoneEditText = findViewById(R.id.et_phone);

    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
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

            case R.id.bt_add:

                // Both fields are trimmed, so input of only spaces counts as empty and is refused
                // with a 1000 ms toast. Name is checked before phone, so only the first missing
                // field is reported.
                String entName = nameEditText.getText().toString().trim();
                String entPhone = phoneEditText.getText().toString().trim();
                if(entName.equals("")){
                    ToastUtil.showToastForDuration(MyApplication.instance,"请输入姓名",1000);
                    return;
                }
                if(entPhone.equals("")){
                    ToastUtil.showToastForDuration(MyApplication.instance,"请输入电话",1000);
                    return;
                }

                // The trimmed values go out under the keys username and phone, with no check
                // beyond being non-empty, and the screen stays open after sending.
                HashMap<String,String> map = new HashMap<>();
                map.put("username",entName);
                map.put("phone",entPhone);
                presenter.request(map, "api/v1/applicationagency/add_entrepreneurs");


                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_entrepreneur;
    }
}
