/*
 * Shows the invitation code passed in, asks a presenter to generate a payment link for it, and
 * lets the user copy that link. initView reads the extras "code", "free_invitation_code",
 * "free_url" and "iscode"; initData wires the clicks, which all arrive at onClick. The back arrow
 * and the hardware back key leave the same way: they start InviteWeaithTwoActivity with those
 * values plus chargeUrl, then finish this screen.
 */
package com.quabelia.app.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.DetectionTruePresenter;
import com.test.DetectionTruePresenter2;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class DetectionTrueActivity extends BaseActivity implements View.OnClickListener {


    public TextView generateButton;
    TextView shoufeiView;
    public TextView copyUrlView;
    public TextView payUrlView;
    public RelativeLayout payLayout;
    ImageView leftBackButton;

    public String invitationCode;
    public String freeInvitationCode;
    public String freeUrl;
    public String isCode;
    /**
     * Starts as "0". Within this class it is only read, by the copy action and the back
     * navigation, so both pass "0" until something else assigns it.
     */
    public String chargeUrl = "0";
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detection_true;
    }

    @Override
    public Object createPresenter() {
        // onClick casts presenter to DetectionTruePresenter, so whatever this returns must be one.
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    /**
     * Protected factory that subclasses may override; its return type keeps the cast in onClick
     * valid.
     */
    protected DetectionTruePresenter makePresenter() {
        return new DetectionTruePresenter(this);
    }

    protected DetectionTruePresenter2 buildModel() {
        return new DetectionTruePresenter2(this);
    }


    @Override
    public void initView() {
        // Outside touches can't cancel the dialog, so it stays up until the generate path
        // dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        generateButton = (TextView) findViewById(R.id.pay_tv_shencheng);
        copyUrlView = (TextView) findViewById(R.id.copy_payurl_tv);
        payUrlView = (TextView) findViewById(R.id.pay_url_tv);
        payLayout = (RelativeLayout) findViewById(R.id.pay_rl);
        // The payment link area starts hidden.
        payLayout.setVisibility(View.GONE);
        fixTitlePadding(findViewById(R.id.linearlayout2));
        leftBackButton = (ImageView) findViewById(R.id.left_back);
        shoufeiView = (TextView) findViewById(R.id.shoufei_tv);
        // The extras are read inside a try block; if one throws, the fields after it stay null and
        // the screen still opens.
        try {
            Intent intent = getIntent();
            invitationCode = intent.getStringExtra("code");
            shoufeiView.setText(invitationCode);
            freeInvitationCode = intent.getStringExtra("free_invitation_code");
            freeUrl = intent.getStringExtra("free_url");
            isCode = intent.getStringExtra("iscode");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {
        generateButton.setOnClickListener(this);
        copyUrlView.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act only once. Returning true consumes the
        // event, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(this, InviteWeaithTwoActivity.class);
            intent.putExtra("invitation_code", invitationCode);
            intent.putExtra("charge_url", chargeUrl);
            intent.putExtra("free_invitation_code", freeInvitationCode);
            intent.putExtra("free_url", freeUrl);
            intent.putExtra("iscode", isCode);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back://返回
                Intent intent = new Intent(DetectionTrueActivity.this, InviteWeaithTwoActivity.class);
                intent.putExtra("invitation_code", invitationCode);
                intent.putExtra("charge_url", chargeUrl);
                intent.putExtra("free_invitation_code", freeInvitationCode);
                intent.putExtra("free_url", freeUrl);
                intent.putExtra("iscode", isCode);
                startActivity(intent);
                finish();
                break;
            // The dialog is shown first. A null or empty code dismisses it at once and shows an
            // error toast. Otherwise the dialog stays up and the code is posted as the single
            // parameter "code" to the generate-url endpoint.
            case R.id.pay_tv_shencheng://点击生成按钮
                loadingDialog.show();
                if (invitationCode == null || invitationCode.equals("")) {
                    loadingDialog.dismiss();
                    ToastUtil.showToastForDuration(this, "系统出现bug,请联系我们", 1000);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", invitationCode);
                    ((DetectionTruePresenter) presenter).requestData(map, "api/v1/invitationcode/generateurl");
                }
                break;
            case R.id.copy_payurl_tv://复制链接
                // Puts chargeUrl on the system clipboard as plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(chargeUrl);
                ToastUtil.showToastForDuration(this, "复制成功，可以发给朋友们了。", 1000);
                break;
        }
    }

}
