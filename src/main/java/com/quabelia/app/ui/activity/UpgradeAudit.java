/*
 * Shows how far one upgrade request has progressed through four review steps and lets the user
 * resubmit a contract or a payment after a failed review. initView binds the views and hides them,
 * and it reads the upgrade id from the "id" extra. loadData asks the presenter for the upgrade
 * details, and a pull-to-refresh repeats that request. updateStatusViews then reads auditProcess
 * from the model and reveals the step labels, dots and action buttons that match that status.
 * onClick opens the contract or payment screen with the same id and an "a" extra of "1", and it
 * finishes this screen first.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.UpgradeAuditCallback;
import com.test.UpgradeAuditPresenter;

import java.util.HashMap;

public class UpgradeAudit extends BaseActivity implements View.OnClickListener {


    public ImageView backImage;
    public TextView step1Label;
    public TextView step2Label;
    public TextView step3Label;
    public TextView step4Label;
    public TextView firstButton;
    public TextView contractButton;
    public TextView paymentButton;
    public TextView fourthButton;
    public TextView failureCause;
    public ImageView stepDot1;
    public ImageView stepDot2;
    public ImageView stepDot3;
    public ImageView stepDot4;
    public String upgradeId;
    public int status;
    public SwipeRefreshLayout refreshLayout;
    public LoadingDialog loadingDialog;
    /**
     * Text colours of step2Label and step3Label as they come from the layout. updateStatusViews
     * restores them on every call, so the red set for a failed status does not stay after a later
     * refresh shows a different status.
     */
    private ColorStateList step2LabelColors;
    private ColorStateList step3LabelColors;

    /**
     * The base class gets the presenter and model through these two hooks. loadData,
     * updateStatusViews and onClick cast the presenter and model fields back to
     * UpgradeAuditPresenter and UpgradeAuditCallback, so any override of makePresenter or newModel
     * must keep those types.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected UpgradeAuditPresenter makePresenter() {
        return new UpgradeAuditPresenter(this);
    }

    protected UpgradeAuditCallback newModel() {
        return new UpgradeAuditCallback(this);
    }

    @Override
    public void initView() {
        // 初始化加载对话框
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        // Shown at once, before the first detail request is sent.
        loadingDialog.show();
        backImage = (ImageView) findViewById(R.id.register_imageback);
        // 动态调整标题栏适配
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        // 初始化失败原因展示 默认隐藏
        failureCause = (TextView) findViewById(R.id.failure_cause);
        failureCause.setVisibility(View.INVISIBLE);

        // 初始化标签和按钮 默认隐藏
        step1Label = (TextView) findViewById(R.id.textview1);
        step2Label = (TextView) findViewById(R.id.textview2);
        step3Label = (TextView) findViewById(R.id.textview3);
        step4Label = (TextView) findViewById(R.id.textview4);
        // Captured before any status colour is applied, so these hold the layout defaults.
        step2LabelColors = step2Label.getTextColors();
        step3LabelColors = step3Label.getTextColors();
        // INVISIBLE rather than GONE, so each hidden view still takes its space and the step row
        // keeps its shape until updateStatusViews reveals the steps reached.
        step1Label.setVisibility(View.INVISIBLE);
        step2Label.setVisibility(View.INVISIBLE);
        step3Label.setVisibility(View.INVISIBLE);
        step4Label.setVisibility(View.INVISIBLE);

        // 初始化按钮
        firstButton = (TextView) findViewById(R.id.btn1);
        contractButton = (TextView) findViewById(R.id.btn2);
        paymentButton = (TextView) findViewById(R.id.btn3);
        fourthButton = (TextView) findViewById(R.id.btn4);
        firstButton.setVisibility(View.INVISIBLE);
        contractButton.setVisibility(View.INVISIBLE);
        paymentButton.setVisibility(View.INVISIBLE);
        fourthButton.setVisibility(View.INVISIBLE);

        // 初始化步骤状态点 默认隐藏
        stepDot1 = (ImageView) findViewById(R.id.iv1);
        stepDot2 = (ImageView) findViewById(R.id.iv2);
        stepDot3 = (ImageView) findViewById(R.id.iv3);
        stepDot4 = (ImageView) findViewById(R.id.iv4);
        stepDot1.setVisibility(View.INVISIBLE);
        stepDot2.setVisibility(View.INVISIBLE);
        stepDot3.setVisibility(View.INVISIBLE);
        stepDot4.setVisibility(View.INVISIBLE);

        // 获取传递的升级ID
        upgradeId = getIntent().getStringExtra("id");

        // 设置下拉刷新布局的监听器，刷新数据
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bottom_home);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                // The spinner is stopped as soon as the request is sent, without waiting for the
                // reply.
                refreshLayout.setRefreshing(false);
            }
        });
    }//初始化view

    @Override
    public void initData() {
        // 添加监听器
        contractButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // 发送请求获取升级详情
        HashMap<String, String> map = new HashMap<>();
        // The request goes to the upgrade details endpoint, the same one UpgradeContrac calls when
        // it is opened with "a" set to "1".
        map.put("id", upgradeId);
        ((UpgradeAuditPresenter) presenter).requestData(map, "api/v1/upgrade/upgradedetails");
    }

    // 根据不同状态更新控件视图
    public void updateStatusViews() {
        // The status comes from whatever the model last stored, so the views show the most recent
        // detail reply the model holds.
        status = ((UpgradeAuditCallback) model).auditProcess;
        // Only the two action buttons, the failure text and the two label colours are reset here.
        // Labels and dots are only ever switched to VISIBLE in this method, so once shown they
        // stay shown on later calls.
        contractButton.setVisibility(View.INVISIBLE);
        paymentButton.setVisibility(View.INVISIBLE);
        failureCause.setVisibility(View.INVISIBLE);
        step2Label.setTextColor(step2LabelColors);
        step3Label.setTextColor(step3LabelColors);
        // Example: status 4 shows labels and dots 1 to 3 and paymentButton, and failureCause is
        // shown as well. step3Label reads 付款审核失败 in red. A status outside 1 to 6 matches no branch
        // and keeps only the reset state.
        if (status == 1) {//合同审核中
            step2Label.setText("合同审核中");
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            // The step in progress gets the yuandian dot and the longblue label background. In
            // later statuses the finished steps switch to yuandian2 and transfer_bg.
            stepDot2.setBackgroundResource(R.drawable.yuandian);
            step2Label.setBackgroundResource(R.drawable.longblue);
        } else if (status == 2) {//合同审核失败
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            contractButton.setVisibility(View.VISIBLE);
            step2Label.setText("合同审核失败");
            step2Label.setTextColor(Color.RED);
            stepDot2.setBackgroundResource(R.drawable.yuandian);
            step2Label.setBackgroundResource(R.drawable.longblue);
            failureCause.setVisibility(View.VISIBLE);
        } else if (status == 3) {//合同审核成功 付款凭证审核中
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            step3Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            stepDot3.setVisibility(View.VISIBLE);
            step2Label.setText("合同审核成功");
            step3Label.setText("付款凭证审核中");
            stepDot2.setBackgroundResource(R.drawable.yuandian2);
            step3Label.setBackgroundResource(R.drawable.longblue);
            step2Label.setBackgroundResource(R.mipmap.transfer_bg);
            stepDot3.setBackgroundResource(R.drawable.yuandian);
        } else if (status == 4) {//合同审核成功 付款审核失败
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            step3Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            stepDot3.setVisibility(View.VISIBLE);
            paymentButton.setVisibility(View.VISIBLE);
            step2Label.setText("合同审核成功");
            step3Label.setText("付款审核失败");
            stepDot2.setBackgroundResource(R.drawable.yuandian2);
            stepDot3.setBackgroundResource(R.drawable.yuandian);
            step3Label.setBackgroundResource(R.drawable.longblue);
            step2Label.setBackgroundResource(R.mipmap.transfer_bg);
            failureCause.setVisibility(View.VISIBLE);
            step3Label.setTextColor(Color.RED);

        } else if (status == 5) {//合同审核成功 付款审核成功
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            step3Label.setVisibility(View.VISIBLE);
            step4Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            stepDot3.setVisibility(View.VISIBLE);
            stepDot4.setVisibility(View.VISIBLE);
            step2Label.setText("合同审核成功");
            step3Label.setText("付款审核成功");
            stepDot2.setBackgroundResource(R.drawable.yuandian2);
            stepDot3.setBackgroundResource(R.drawable.yuandian2);
            stepDot4.setBackgroundResource(R.drawable.yuandian);
            step3Label.setBackgroundResource(R.mipmap.transfer_bg);
            step2Label.setBackgroundResource(R.mipmap.transfer_bg);
            step4Label.setBackgroundResource(R.drawable.longblue);
        } else if (status == 6) {//与状态5的展示相同
            step1Label.setVisibility(View.VISIBLE);
            step2Label.setVisibility(View.VISIBLE);
            step3Label.setVisibility(View.VISIBLE);
            step4Label.setVisibility(View.VISIBLE);
            stepDot1.setVisibility(View.VISIBLE);
            stepDot2.setVisibility(View.VISIBLE);
            stepDot3.setVisibility(View.VISIBLE);
            stepDot4.setVisibility(View.VISIBLE);
            step2Label.setText("合同审核成功");
            step3Label.setText("付款审核成功");
            stepDot2.setBackgroundResource(R.drawable.yuandian2);
            stepDot3.setBackgroundResource(R.drawable.yuandian2);
            stepDot4.setBackgroundResource(R.drawable.yuandian);
            step3Label.setBackgroundResource(R.mipmap.transfer_bg);
            step2Label.setBackgroundResource(R.mipmap.transfer_bg);
            step4Label.setBackgroundResource(R.drawable.longblue);
        }
    }

    @Override
    public void onClick(View v) {
        // Both resubmit targets receive "a" set to "1". In UpgradeContrac that value triggers a
        // detail request, and it sends the submit to the upgradecontract endpoint.
        switch (v.getId()) {
            case R.id.btn2: // 合同审核失败
                // finish() removes this screen from the back stack, so pressing back on the opened
                // screen does not return here.
                finish();
                Intent intent = new Intent(UpgradeAudit.this, UpgradeContrac.class);
                intent.putExtra("id", upgradeId);
                intent.putExtra("a", "1");
                startActivity(intent);
                break;
            case R.id.btn3: // 付款审核失败
                finish();
                Intent intent1 = new Intent(UpgradeAudit.this, UpgradePayment.class);
                intent1.putExtra("id", upgradeId);
                intent1.putExtra("a", "1");
                // The payment screen gets the model's upgradePayment value under "photo" along
                // with the id.
                intent1.putExtra("photo", ((UpgradeAuditCallback) model).upgradePayment);
                startActivity(intent1);
                break;
            case R.id.register_imageback:
                // === 返回事件 ===
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_audit;
    }
}
