/*
 * Shows the outcome of a renewal record chosen by the caller's key extra: "5" shows a
 * renewal-succeeded title and message, "2" keeps the layout's own texts with a different image and
 * the voucher button visible, and any other value shows a submitted-and-awaiting-review message.
 * The voucher button closes this screen and, when an id extra was given, opens UpRenewActivity
 * with that id.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ToastUtil;

public class RenewDetailActivity  extends BaseActivity {

    TextView backText;
    ImageView imageView;
    Button voucherButton;
    TextView titleText;
    TextView messageText;
    /**
     * Record id taken from the id extra; the voucher button forwards it to UpRenewActivity.
     */
    String recordId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_renew_detail;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {

        fixTitlePadding(findViewById(R.id.rl_title));
        imageView = (ImageView) findViewById(R.id.iv);
        voucherButton = (Button) findViewById(R.id.btn_pingzheng);
        titleText = (TextView) findViewById(R.id.tv_one);
        messageText = (TextView) findViewById(R.id.tv_two);

        Intent intent = getIntent();
        String issueId = intent.getStringExtra("key");
        recordId = intent.getStringExtra("id");
        // The key extra has to be present, since equals is called on it directly.
        if(issueId.equals("5")){
            titleText.setText("续费成功");
            messageText.setText("恭喜，您的续费已成功！");
            imageView.setBackgroundResource(R.mipmap.xfcg);
            voucherButton.setVisibility(View.GONE);
        }else if(issueId.equals("2")){
            // Only this branch leaves the voucher button visible and keeps the title and message
            // that the layout defines.
            imageView.setBackgroundResource(R.mipmap.xfsb);
        }else {
            voucherButton.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.mipmap.xfsh);
            titleText.setText("审核中");
            messageText.setText("提交成功，请等待管理员审核！");
        }

        backText = (TextView) findViewById(R.id.left_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        voucherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not stop this handler, so the id check and the launch of
                // UpRenewActivity still run after it.
                finish();
                // A null or empty id shows an error toast instead of opening the upload screen.
                if(recordId == null || recordId.equals("")){
                    ToastUtil.showToastForDuration(MyApplication.instance,"错误",1000);
                    return;
                }
                Intent intent = new Intent(RenewDetailActivity.this,UpRenewActivity.class);
                intent.putExtra("id",recordId);
                Log.i("id",recordId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
