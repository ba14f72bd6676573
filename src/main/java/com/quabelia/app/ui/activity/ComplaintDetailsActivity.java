/*
 * Shows a complaint's details and lets the user send a reply to it. The complaint id comes from
 * the "id" intent extra. initData requests the details from "api/v1/complaint/getcomplaintdetail".
 * The send button posts the trimmed input to "api/v1/complaint/reply". Both requests go through
 * ComplaintDetailsBasePresenter, which handles the responses outside this class.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ComplaintDetailsBasePresenter;
import com.test.ComplaintDetailsPresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class ComplaintDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;//返回按钮
    private TextView sendButton;//发送按钮
    /**
     * Public, so code outside this class can fill it with the complaint details.
     */
    public LinearLayout listLayout;
    private EditText inputEdit;//输入框
    private String complaintId;//投诉id
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint_details;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));

        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        backButton = (TextView) findViewById(R.id.left_back);
        inputEdit = (EditText) findViewById(R.id.et_input);
        sendButton = (TextView) findViewById(R.id.tv_send);

        try{
            complaintId = getIntent().getStringExtra("id");
        }catch (Exception e){
            e.printStackTrace();
        }

        // The dialog can be dismissed neither by back nor by an outside tap, so it stays up until
        // code elsewhere closes it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("页面加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        HashMap<String, String> param = new HashMap<>();
        // If the extra was absent, complaintId is null and is sent as the "id" value.
        param.put("id", complaintId);
        ((ComplaintDetailsBasePresenter)presenter).requestData(param, "api/v1/complaint/getcomplaintdetail");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                this.finish();
                break;
            case R.id.tv_send:
                // Trimming first means input made only of spaces counts as empty and gets the
                // toast.
                String content = inputEdit.getText().toString().trim();
                if(content == null || content.equals("")){
                    ToastUtil.showToastForDuration(this, "投诉内容不能为空", 1000);
                    return;
                }
                // The same dialog is reused, with its message changed, while the reply is sent.
                loadingDialog.setMessage("提交中...");
                loadingDialog.show();

                HashMap<String, String> param = new HashMap<>();
                param.put("id", complaintId);
                // The reply carries the complaint id, tag "0" and the text under "why".
                param.put("tag", "0");
                param.put("why", content);
                ((ComplaintDetailsBasePresenter)presenter).requestData(param, "api/v1/complaint/reply");
                return;
        }
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected ComplaintDetailsBasePresenter makePresenter(){
        return new ComplaintDetailsBasePresenter(this);
    }

    protected ComplaintDetailsPresenter newModel(){
        return new ComplaintDetailsPresenter(this);
    }
}
