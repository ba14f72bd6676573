/*
 * Shows the progress of an authentication application as a four-step timeline covering contract
 * review and payment review, each of which can pass or fail. loadData requests the record's
 * details by the intent's "id". updateStatusView then redraws the step texts, dots and retry
 * buttons from model.auditProcess, a code from 1 to 6, so it must run after the model holds the
 * loaded value. A failed step shows a button that replaces this screen with the contract or
 * payment screen in resubmission mode, and pull-to-refresh repeats loadData.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthDetailPresenter;
import com.test.AuthDetailPresenter2;
import com.test.LoadingDialog;

import java.util.HashMap;

public class AuthDetail extends BaseActivity<AuthDetailPresenter, AuthDetailPresenter2>implements View.OnClickListener {


    public ImageView backView, stepIcon1, stepIcon2, stepIcon3, stepIcon4;
    public TextView step1Text, statusText, step3Text, step4Text, btnStep1, btnStep2, btnStep3, btnStep4,failureCauseText;

    public String authId;

    public LinearLayout bottomLayout;
    public SwipeRefreshLayout  swipeRefreshLayout;

    public LoadingDialog loadingDialog;

    /**
     * These keep the original colours of the two step texts, so the success cases can undo the red
     * set by the failure cases.
     */
    private ColorStateList statusTextColors, step3TextColors;

    @Override
    public AuthDetailPresenter makePresenter() {
        return new AuthDetailPresenter(this);
    }

    @Override
    public AuthDetailPresenter2 createModel() {
        return new AuthDetailPresenter2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_authentication_four;
    }



    @Override
    public void initView() {
    // Cases 2 and 4 of updateStatusView show this view; cases 3, 5 and 6 hide it.
    failureCauseText=(TextView) findViewById(R.id.failure_cause);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();

        backView = (ImageView) findViewById(R.id.register_imageback);
        View viewById = findViewById(R.id.real_linearlayout1);
        fixTitlePadding(viewById);

        // 进度
        step1Text = (TextView) findViewById(R.id.textview1);
        statusText = (TextView) findViewById(R.id.textview2);
        step3Text = (TextView) findViewById(R.id.textview3);
        // The colours must be read here while the texts still have their layout colours. Read
        // after case 2 or 4 had run, they would capture red.
        statusTextColors = statusText.getTextColors();
        step3TextColors = step3Text.getTextColors();

        step4Text = (TextView) findViewById(R.id.textview4);

        // All step texts, buttons and dots start invisible, so the timeline shows nothing until a
        // status code is applied.
        step1Text.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        step3Text.setVisibility(View.INVISIBLE);

        step4Text.setVisibility(View.INVISIBLE);

        btnStep1 = (TextView) findViewById(R.id.btn1);
        btnStep2 = (TextView) findViewById(R.id.btn2);
        btnStep3 = (TextView) findViewById(R.id.btn3);
        btnStep4 = (TextView) findViewById(R.id.btn4);


        btnStep1.setVisibility(View.INVISIBLE);
        btnStep2.setVisibility(View.INVISIBLE);
        btnStep3.setVisibility(View.INVISIBLE);
        btnStep4.setVisibility(View.INVISIBLE);

        // 小圆点
        stepIcon1 = (ImageView) findViewById(R.id.iv1);
        stepIcon2 = (ImageView) findViewById(R.id.iv2);
        stepIcon3 = (ImageView) findViewById(R.id.iv3);
        stepIcon4 = (ImageView) findViewById(R.id.iv4);
        stepIcon1.setVisibility(View.INVISIBLE);
        stepIcon2.setVisibility(View.INVISIBLE);
        stepIcon3.setVisibility(View.INVISIBLE);
        stepIcon4.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        authId = intent.getStringExtra("id");

        bottomLayout = (LinearLayout) findViewById(R.id.ll);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        // loadData only sends the request, and setRefreshing(false) follows at once. The spinner
        // therefore stops when the request is sent, not when the answer arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {

        // 返回
        backView.setOnClickListener(this);

        btnStep2.setOnClickListener(this);
        btnStep3.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The id comes from the launching intent; a missing "id" extra puts null in the map.
        HashMap<String,String> params = new HashMap<>();
        params.put("id",authId);
        presenter.request(params,"api/v1/auth/authdetails");
    }
    /**
     * The dot of the furthest step shown gets yuandian and earlier dots get yuandian2. The
     * furthest step text gets the longblue background and passed ones get transfer_bg. A code
     * outside 1 to 6 changes nothing on screen.
     */
    public void updateStatusView() {
        switch (model.auditProcess) {
            // Code 1 means the contract is under review: steps 1 and 2 are shown, and no retry
            // button appears.
            case 1:
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("合同审核中");
                statusText.setBackgroundResource(R.drawable.longblue);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.INVISIBLE);
                stepIcon4.setVisibility(View.INVISIBLE);
                step3Text.setVisibility(View.INVISIBLE);
                step4Text.setVisibility(View.INVISIBLE);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep2.setVisibility(View.INVISIBLE);
                btnStep3.setVisibility(View.INVISIBLE);
                btnStep4.setVisibility(View.INVISIBLE);
                stepIcon2.setBackgroundResource(R.drawable.yuandian);
                break;
            // Code 2 means the contract was rejected. The status text turns red, the failure cause
            // appears, and btnStep2 offers to resubmit the contract.
            case 2:
                failureCauseText.setVisibility(View.VISIBLE);
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                btnStep2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.INVISIBLE);
                stepIcon4.setVisibility(View.INVISIBLE);
                statusText.setText("合同审核失败");
                statusText.setTextColor(Color.RED);
                step3Text.setVisibility(View.INVISIBLE);
                step4Text.setVisibility(View.INVISIBLE);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep3.setVisibility(View.INVISIBLE);
                btnStep4.setVisibility(View.INVISIBLE);

                stepIcon2.setBackgroundResource(R.drawable.yuandian);
                statusText.setBackgroundResource(R.drawable.longblue);
                break;
            // Code 3 means the contract passed and the payment step is reached. Restoring
            // statusTextColors undoes the red left by code 2.
            case 3:
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                step3Text.setVisibility(View.VISIBLE);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.VISIBLE);
                step4Text.setVisibility(View.INVISIBLE);
                stepIcon4.setVisibility(View.INVISIBLE);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep2.setVisibility(View.INVISIBLE);
                btnStep3.setVisibility(View.INVISIBLE);
                btnStep4.setVisibility(View.INVISIBLE);

                statusText.setText("合同审核成功");
                statusText.setTextColor(statusTextColors);
                failureCauseText.setVisibility(View.GONE);
                stepIcon2.setBackgroundResource(R.drawable.yuandian2);
                stepIcon3.setBackgroundResource(R.drawable.yuandian);
                step3Text.setBackgroundResource(R.drawable.longblue);
                statusText.setBackgroundResource(R.drawable.transfer_bg);
                break;
            // Code 4 means payment review failed. Step 3 turns red and btnStep3 offers to resubmit
            // payment, while the contract step keeps its restored colour.
            case 4:
                failureCauseText.setVisibility(View.VISIBLE);
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                step3Text.setVisibility(View.VISIBLE);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.VISIBLE);
                btnStep3.setVisibility(View.VISIBLE);
                statusText.setText("合同审核成功");
                statusText.setTextColor(statusTextColors);
                step3Text.setText("付款审核失败");
                step3Text.setTextColor(Color.RED);
                step4Text.setVisibility(View.INVISIBLE);
                stepIcon4.setVisibility(View.INVISIBLE);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep2.setVisibility(View.INVISIBLE);

                btnStep4.setVisibility(View.INVISIBLE);
                stepIcon2.setBackgroundResource(R.drawable.yuandian2);
                stepIcon3.setBackgroundResource(R.drawable.yuandian);
                step3Text.setBackgroundResource(R.drawable.longblue);
                statusText.setBackgroundResource(R.drawable.transfer_bg);
                break;
            // Codes 5 and 6 draw the same screen, with all four steps shown, both reviews marked
            // as passed and no buttons; only the order of their calls differs.
            case 5:
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                step3Text.setVisibility(View.VISIBLE);
                step4Text.setVisibility(View.VISIBLE);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.VISIBLE);
                stepIcon4.setVisibility(View.VISIBLE);
                stepIcon3.setBackgroundResource(R.drawable.yuandian2);
                stepIcon2.setBackgroundResource(R.drawable.yuandian2);
                stepIcon4.setBackgroundResource(R.drawable.yuandian);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep2.setVisibility(View.INVISIBLE);
                btnStep3.setVisibility(View.INVISIBLE);
                btnStep4.setVisibility(View.INVISIBLE);

                step3Text.setText("付款审核成功");
                step3Text.setTextColor(step3TextColors);
                failureCauseText.setVisibility(View.GONE);
                statusText.setText("合同审核成功");
                statusText.setTextColor(statusTextColors);
                step4Text.setBackgroundResource(R.drawable.longblue);
                step3Text.setBackgroundResource(R.drawable.transfer_bg);
                statusText.setBackgroundResource(R.drawable.transfer_bg);
                break;
            case 6:
                step1Text.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                step3Text.setVisibility(View.VISIBLE);
                step4Text.setVisibility(View.VISIBLE);
                stepIcon1.setVisibility(View.VISIBLE);
                stepIcon2.setVisibility(View.VISIBLE);
                stepIcon3.setVisibility(View.VISIBLE);
                stepIcon4.setVisibility(View.VISIBLE);
                step3Text.setText("付款审核成功");
                step3Text.setTextColor(step3TextColors);
                failureCauseText.setVisibility(View.GONE);
                statusText.setText("合同审核成功");
                statusText.setTextColor(statusTextColors);
                stepIcon3.setBackgroundResource(R.drawable.yuandian2);
                stepIcon2.setBackgroundResource(R.drawable.yuandian2);
                stepIcon4.setBackgroundResource(R.drawable.yuandian);
                step4Text.setBackgroundResource(R.drawable.longblue);
                statusText.setBackgroundResource(R.drawable.transfer_bg);
                step3Text.setBackgroundResource(R.drawable.transfer_bg);
                btnStep1.setVisibility(View.INVISIBLE);
                btnStep2.setVisibility(View.INVISIBLE);
                btnStep3.setVisibility(View.INVISIBLE);
                btnStep4.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_imageback:
                finish();
                break;
            // finish() only marks this activity to close, and the startActivity call after it
            // still runs. The detail screen is replaced by the contract screen instead of staying
            // beneath it. The "a"="1" extra makes AuthContractActivity load the record and submit
            // to its authcontract endpoint.
            case R.id.btn2:
                finish();
                Intent intent2 = new Intent(this, AuthContractActivity.class);
                intent2.putExtra("a", "1");
                intent2.putExtra("id", authId);
                startActivity(intent2);
                break;
            // Payment works the same way, and it also passes model.paymentRecord as it stands at
            // click time under the "authpayment" key.
            case R.id.btn3:
                finish();
                Intent intent3 = new Intent(this, AuthPaymentActivity.class);
                intent3.putExtra("a", "1");
                intent3.putExtra("id", authId);
                intent3.putExtra("authpayment",model.paymentRecord);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Called after the last record is applied. Does nothing, so the last drawn state stays on
     * screen.
     */
    public void onLastRecordLoaded() {}
}
