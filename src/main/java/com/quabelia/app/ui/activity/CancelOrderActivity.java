/*
 * Collects a reason for cancelling an order and sends it. A radio group maps the checked option's
 * label to reasonCode "1" to "4", and a text box supplies extra text. The confirm button posts
 * both, along with an id and a cancel type read from the launching intent, and then closes the
 * screen. The radio listener is attached in loadData, so reasonCode stays null until an option is
 * checked.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.CancelOrderCallback;
import com.test.CancelOrderRef;

import java.util.HashMap;

/**
 * 取消订单
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code of the checked reason, or null if nothing has been checked; it is sent as
     * cancel_reason.
     */
    public String reasonCode;
    public String reasonText;
    public EditText reasonInput;
    public Button cancelButton;
    public Button confirmButton;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected CancelOrderRef makePresenter() {
        return new CancelOrderRef(this);
    }

    protected CancelOrderCallback makeModel() {
        return new CancelOrderCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cancel_orders;
    }

    @Override
    public void initView() {

        reasonInput = (EditText) findViewById(R.id.input_reason);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);
    }

    @Override
    public void initData() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {//绑定到ChanageListener

                // The int parameter is the checked button's view id.
                RadioButton rb = (RadioButton) findViewById(checkedId);

                String code =
                        rb.getText().toString().trim();

                // Matches on the trimmed button label: three known labels give codes 1, 2 and 3,
                // and any other label gives 4.
                if (code.equals("对车辆不满意")) {
                    reasonCode = "1";
                } else if (code.equals("价格太高")) {
                    reasonCode = "2";
                }else if (code.equals("车辆和实际不符")) {
                    reasonCode = "3";
                } else {
                    reasonCode = "4";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Intent intent = getIntent();
                // Both values come from the launching intent: carid is sent as id, and the extra
                // named cityname is sent as cancel_type.
                String carid = intent.getStringExtra("carid");
                String cancelType = intent.getStringExtra("cityname");

                reasonText = reasonInput.getText().toString().trim();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", carid);
                params.put("cancel_type", cancelType);
                params.put("cancel_reason", reasonCode);
                params.put("other_reasons", reasonText);
                ((CancelOrderRef) presenter).request(params, "api/v1/financialorder/cancel");//发出请求取消请求

                // The toast shows the reason code that was just sent.
                Toast.makeText(MyApplication.instance, reasonCode,
                        Toast.LENGTH_SHORT).show();

                // finish runs right after request returns; nothing here waits for or checks the
                // server reply.
                finish();

                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
