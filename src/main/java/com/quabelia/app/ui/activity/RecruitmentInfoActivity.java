/*
 * Shows the details of one recruitment post, identified by the "key2" intent extra. The viewer can
 * dial the contact number or act through a second button. A non-cancelable loading dialog opens
 * while the view is built, and loadData asks the presenter for the post details by id. A "state"
 * extra of "1" or "2" hides the dial button and relabels the second button. Any non-null state
 * makes the second button send a listing-state toggle; with no state extra it sends a contact
 * request instead.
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
import com.test.LoadingDialog;
import com.test.RecruitmentInfoActivityPresenter;
import com.test.RecruitmentInfoPresenter;

import java.util.HashMap;

public class RecruitmentInfoActivity extends BaseActivity implements View.OnClickListener {
    public TextView backView;
    public RelativeLayout scrollLayout;


    public Button callButton;
    public Button callMeButton;


    public TextView nameView;
    public TextView peopleView;
    public TextView stateView;
    public TextView phoneView;
    public TextView payPriceView;
    public TextView jobDetailView;
    public TextView jobNatureView;
    public TextView numberView;
    public TextView workView;

    public CircularImage avatarView;

    public LoadingDialog loadingDialog;
    /**
     * Id of the post, sent as "id" in every request this activity makes.
     */
    String recruitId;

    /**
     * Null when the intent carries no "state" extra, which routes the call_me button to the
     * contact request.
     */
    String releaseState;

    @Override
    public RecruitmentInfoActivityPresenter makePresenter() {
        return new RecruitmentInfoActivityPresenter(this);
    }

    @Override
    public RecruitmentInfoPresenter createModel() {
        return new RecruitmentInfoPresenter(this);
    }

    @Override
    public void initView() {
        peopleView = (TextView) findViewById(R.id.peopel_tv);
        nameView = (TextView) findViewById(R.id.name_tv);

        loadingDialog = new LoadingDialog(RecruitmentInfoActivity.this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it.
        loadingDialog.show();


        backView = (TextView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));


        scrollLayout = findViewById(R.id.scroll_ll);


        workView = findViewById(R.id.work);
        stateView = (TextView) findViewById(R.id.state);
        avatarView = (CircularImage) findViewById(R.id.iv_img);
        phoneView = (TextView) findViewById(R.id.phone_1);
        payPriceView = (TextView) findViewById(R.id.pay_price);
        jobDetailView = (TextView) findViewById(R.id.job_detail);
        jobNatureView = (TextView) findViewById(R.id.job_nature);
        numberView = (TextView) findViewById(R.id.tv_number);

        callButton = (Button) findViewById(R.id.call);
        callMeButton = (Button) findViewById(R.id.call_me);

        Intent recruitIntent = getIntent();
        recruitId = recruitIntent.getStringExtra("key2");

        try {
            releaseState = recruitIntent.getStringExtra("state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only "1" and "2" change the buttons; any other non-null value keeps the layout's default
        // text and leaves the dial button visible.
        if (releaseState != null) {
            if (releaseState.equals("1")) {
                callButton.setVisibility(View.GONE);
                callMeButton.setText("(已上架)点击下架");
            } else if (releaseState.equals("2")) {
                callButton.setVisibility(View.GONE);
                callMeButton.setText("(已下架)点击上架");
            }
        }

    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        findViewById(R.id.fabu).setOnClickListener(this);

        callButton.setOnClickListener(this);
        callMeButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", recruitId);
        ((RecruitmentInfoActivityPresenter) presenter).request(map, "api/v1/AppRecruit/postdetails");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.fabu:

                startActivity(new Intent(MyApplication.instance, PostRelaseActivity.class));
                break;
            case R.id.call:
                // 拨打联系电话
                if (((RecruitmentInfoPresenter) model).contactPhone == null || ((RecruitmentInfoPresenter) model).contactPhone.equals("")) {
                    return;
                }
                // Dialing is wrapped so that a failure to start the dialer shows a toast instead
                // of crashing.
                try {
                    Uri uri = Uri.parse("tel:" + ((RecruitmentInfoPresenter) model).contactPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.instance, "抱歉，该功能启用失败，请联系客服反馈", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.call_me:
                loadingDialog.setMessage("请求中...");
                // The dialog is shown before every call_me request, whichever endpoint is used.
                loadingDialog.show();
                if (releaseState != null) {
                    // State "1" sends state 2, and any other non-null value sends state 1; for
                    // example, a "2" extra sends state 1. Model 4 is sent in both cases.
                    if (releaseState.equals("1")) {
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("id", recruitId);
                        map1.put("model", "4");
                        map1.put("state", "2");
                        ((RecruitmentInfoActivityPresenter) presenter).request(map1, "api/v1/releasemanager/uppershelf");

                    } else {
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("id", recruitId);
                        map1.put("model", "4");
                        map1.put("state", "1");
                        ((RecruitmentInfoActivityPresenter) presenter).request(map1, "api/v1/releasemanager/uppershelf");
                    }
                } else {
                    // With no state extra, the post id goes to the contact-me endpoint under
                    // module 6.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("module", "6");
                    map.put("id", recruitId);
                    ((RecruitmentInfoActivityPresenter) presenter).request(map, "api/v1/contactme/contactme");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.work_details;
    }
}
