/*
 * Shows one job-seeker entry, chosen by the "key" extra. The optional "state" extra switches the
 * main button between two modes. Without it, the button asks the server to contact the poster;
 * with a state, it toggles whether the entry is listed. initView opens a loading dialog, binds the
 * views and adjusts the buttons for the mode, and loadData requests the entry by id. The dialog is
 * shared between initView and the call_me branch. The number to dial comes from the model's
 * contactPhone field, not from a view.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ApplicantInfoCallback;
import com.test.ApplicantInfoPresenter;
import com.test.ClickGuard;
import com.test.LoadingDialog;

import java.util.HashMap;

public class ApplicantInfoActivity extends BaseActivity implements View.OnClickListener {


    //更改上架或下架
    String shelfState;

    public RelativeLayout scrollLayout;

    //信息id
    public String jobId;
    //头像
    public CircularImage avatarImage;
    //姓名
    public TextView nameText;
    //月薪
    public TextView payPriceText;
    //工作性质
    public TextView jobNatureText;
    //工作地点
    public TextView workplaceText;
    //工种
    public TextView jobText;
    public TextView numberText;
    //自我介绍
    public TextView introText;
    //左侧返回键
    public TextView backButton;
    //拨打电话
    public Button callButton;
    //联系或上下架
    public Button callMeButton;
    //电话
    public TextView phoneText;

    /**
     * One dialog is reused: shown on entry and again before each call_me request. It is not
     * dismissed in this class, so the code handling responses has to hide it.
     */
    public LoadingDialog loadingDialog;

    @Override
    public ApplicantInfoPresenter createPresenter() {
        return new ApplicantInfoPresenter(this);
    }

    @Override
    public ApplicantInfoCallback createModel() {
        return new ApplicantInfoCallback(this);
    }

    @Override
    public void initView() {
        // The dialog is created and shown before any view is bound, and touches outside it cannot
        // cancel it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        scrollLayout = (RelativeLayout) findViewById(R.id.scroll_ll);
        //左侧返回键
        backButton = (TextView) findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.rl_title));

        //姓名
        nameText = (TextView) findViewById(R.id.name);
        //月薪
        payPriceText = (TextView) findViewById(R.id.pay_price);
        //工作地点
        workplaceText = (TextView) findViewById(R.id.workplace);
        //头像
        avatarImage = (CircularImage) findViewById(R.id.iv_img);
        //工作性质
        jobNatureText = (TextView) findViewById(R.id.job_nature);
        //工种
        jobText = (TextView) findViewById(R.id.a_job);
        //自我介绍
        introText = (TextView) findViewById(R.id.self_introduction);
        //拨打电话
        callButton = (Button) findViewById(R.id.call);
        //联系或上下架
        callMeButton = (Button) findViewById(R.id.call_me);
        //电话
        phoneText = (TextView) findViewById(R.id.phone);

        numberText = (TextView) findViewById(R.id.tv_number);

        //读取传入的数据
        Intent intent = getIntent();
        // Null when no "key" extra was sent, in which case loadData sends a null id.
        jobId = intent.getStringExtra("key");

        try {
            shelfState = intent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A state other than "1" or "2" leaves both buttons as the layout defines them, yet
        // onClick still treats it as a shelf toggle.
        if (shelfState != null) {

            if (shelfState.equals("1")) {
                // Hiding the dial button in both shelf modes limits dialing to contact mode.
                callButton.setVisibility(View.GONE);
                callMeButton.setText("(已上架)点击下架");
            } else if (shelfState.equals("2")) {
                callButton.setVisibility(View.GONE);
                callMeButton.setText("(已下架)点击上架");
            }
        }
    }

    @Override
    public void initData() {
        //返回键
        backButton.setOnClickListener(this);
        // The publish view is looked up only to attach the listener, so no field keeps it.
        findViewById(R.id.fabu).setOnClickListener(this);
        //拨打电话
        callButton.setOnClickListener(this);
        //联系或上下架
        callMeButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", jobId);
        ((ApplicantInfoPresenter) presenter).request(params, "api/v1/AppJobWanted/applicant");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.fabu:
                //去发布页面
                startActivity(new Intent(MyApplication.instance, PostRelaseActivity.class));
                break;
            case R.id.call://拨打电话
                try {
                    // The cast assumes model is the ApplicantInfoCallback from createModel. A null
                    // or empty contactPhone makes the tap do nothing, and any exception here ends
                    // in the long toast.
                    ApplicantInfoCallback callback = (ApplicantInfoCallback) model;
                    if (callback.contactPhone != null && !callback.contactPhone.equals("")) {
                        Uri uri = Uri.parse("tel:" + callback.contactPhone);
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请说明手机型号反馈", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.call_me://联系或上下架
                if (ClickGuard.canClick()) {//防止连续点击
                    // The message is switched before show so that the reused dialog no longer
                    // reads as page loading.
                    loadingDialog.setMessage("请求中...");
                    loadingDialog.show();
                    if (shelfState != null) {
                        // Trace: state "1" sends {"id": jobId, "model": "3", "state": "2"}. Any
                        // other non-null state sends "state": "1" to the same uppershelf path.
                        if (shelfState.equals("1")) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("id", jobId);
                            params.put("model", "3");
                            params.put("state", "2");
                            ((ApplicantInfoPresenter) presenter).request(params, "api/v1/releasemanager/uppershelf");
                        } else {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("id", jobId);
                            params.put("model", "3");
                            params.put("state", "1");
                            ((ApplicantInfoPresenter) presenter).request(params, "api/v1/releasemanager/uppershelf");
                        }
                    } else {
                        // Contact mode sends the literal module "5" with the entry id to the
                        // contactme path.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("module", "5");
                        params.put("id", jobId);
                        ((ApplicantInfoPresenter) presenter).request(params, "api/v1/contactme/contactme");
                    }

                }
                break;

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.job_details;
    }


}
