/*
 * Shows renewal payment information: initView hides the content area and shows a loading dialog,
 * and loadData posts an empty parameter map to api/v1/payment/info through the
 * RenewActivityPresenter. The presenter and model come from overridable factory methods. Clicks
 * lead back, to UpRenewActivity for uploading, or to MyCollectActivity from the notes text, and a
 * result code 10 returned to onActivityResult closes this screen as well.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.RenewActivityPresenter;
import com.test.RenewPresenter;

import java.util.HashMap;

public class RenewActivity extends BaseActivity implements View.OnClickListener {
    public TextView backText;
    public Button uploadButton;
    public TextView rechargeNotesText;
    public LinearLayout contentLayout;
    public TextView accountText;
    public TextView openBankText;
    public TextView weixinText;
    public TextView alipayText;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_renew;
    }
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Factory hooks used by createPresenter and createModel; subclasses can override them to
     * supply other instances of these types.
     */
    protected RenewActivityPresenter newPresenter(){
        return new RenewActivityPresenter(this);
    }

    protected RenewPresenter newModel(){
        return new RenewPresenter(this);
    }

    @Override
    public void initView() {
        // The content stays GONE while the loading dialog is up; touching outside the dialog does
        // not cancel it.
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(RenewActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();

        // The back view is a TextView here, yet it uses the same left_back id that onClick
        // switches on.
        backText = (TextView) findViewById(R.id.left_back);
        uploadButton = (Button) findViewById(R.id.upload_recharge_message);
        fixTitlePadding(findViewById(R.id.rl_title));
        rechargeNotesText = (TextView) findViewById(R.id.tv_recharge_notes);
        accountText = (TextView) findViewById(R.id.tv_account);
        openBankText = (TextView) findViewById(R.id.tv_open_bank);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
    }

    @Override
    public void initData() {
        backText.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        rechargeNotesText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // No request parameters are sent, and the cast requires the presenter to be a
        // RenewActivityPresenter.
        HashMap<String, String> params = new HashMap<String, String>();
        ((RenewActivityPresenter)this.presenter).postRequest(params,"api/v1/payment/info");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.upload_recharge_message:
                startActivity(new Intent(this,UpRenewActivity.class));
                break;
            case R.id.tv_recharge_notes:
                startActivity(new Intent(this,MyCollectActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 from any child, whatever the request code, also closes this screen.
        if(resultCode==10) {
            finish();
        }
    }
}
