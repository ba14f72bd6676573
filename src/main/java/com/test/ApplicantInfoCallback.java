/*
 * Drives ApplicantInfoActivity's page for one job applicant from four request URLs, dispatched in
 * onSuccess. The applicant URL fills the profile views and reveals the scroll layout. contactme
 * reports the message-send result. appcall parses a phone number and opens the dialer. uppershelf
 * shows the server msg in a dialog that finishes the activity with result 100. Public fields keep
 * the last parsed ids, phone numbers and result codes. Each success and failure first dismisses
 * the loading dialog, and failures are reported only for the applicant and contactme URLs.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicantInfoCallback extends BasePresenter3<ApplicantInfoActivity> {
    public ApplicantInfoCallback(ApplicantInfoActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    /**
     * u_id of the loaded applicant record; it is 0 when the key is absent, which is the optInt
     * default.
     */
    public int userId;
    public int applicantId;
    /**
     * cscode of the last appcall response, where 1 marks the user's own number.
     */
    public int callCode;
    /**
     * cscode of the last contactme response, where 1 marks the user's own posting.
     */
    public int contactCode;
    public String callPhone;
    public String contactPhone;

    /**
     * Parses data as one JSON object. optString and optInt return an empty string or 0 for absent
     * keys, so missing fields show blank instead of throwing.
     */
    public void fillApplicantInfo(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.parseJson(baseCallBackBean.data));
            userId = jsonObject.optInt("u_id");
            applicantId = jsonObject.optInt("id");
            //姓名
            activityRef.get().nameText.setText(jsonObject.optString("name"));
            //工资
            activityRef.get().payPriceText.setText(jsonObject.optString("money"));
            //地址
            activityRef.get().workplaceText.setText(jsonObject.optString("address"));
            //编号
            activityRef.get().numberText.setText(String.valueOf(applicantId));
            //头像

            String avatarUrl = jsonObject.optString("head_photo");
            // The avatar is drawn with a 3-pixel rounded-corner transform.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get())
                    .load(avatarUrl)
                    .apply(options)
                    .into(activityRef.get().avatarImage);
            //类别
            if (jsonObject.optInt("job_nature") == 1) {
                activityRef.get().jobNatureText.setText("全职");
            } else {
                activityRef.get().jobNatureText.setText("兼职");
            }

            //职位
            activityRef.get().jobText.setText(jsonObject.optString("post"));
            //自我简介
            activityRef.get().introText.setText(jsonObject.optString("self_evaluation"));
            //手机号码
            contactPhone = jsonObject.optString("phone");
            activityRef.get().phoneText.setText(contactPhone);

        } catch (Exception e) {
            // Views set before the exception keep their new values, and the long toast uses the
            // application context, so it does not need the activity.
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "数据解析失败", Toast.LENGTH_LONG).show();
        }
    }

    //拨打电话
    public void parseCallPhone(BaseCallBackBean baseCallBackBean) {
        // callCode is set before parsing, so on a parse failure it is current while callPhone
        // is cleared to null.
        try {
            callCode = baseCallBackBean.cscode;
            JSONObject jsonObject = new JSONObject(JsonUtil.parseJson(baseCallBackBean.data));
            callPhone = jsonObject.optString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
            callPhone = null;
        }
    }

    //联系对方返回码
    public void handleContactResult(BaseCallBackBean baseCallBackBean) {
        //发送留言
        contactCode = baseCallBackBean.cscode;
        // Any code other than 1, including error codes, shows the request-sent tip.
        if (contactCode == 1) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), "亲，这是您自己发布的信息，自己不能联系自己哦!");
        } else {
            TipDialogUtils.showNoCancelTip(activityRef.get(), "您的请求已发送，请耐心等待");
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        activityRef.get().loadingDialog.dismiss();
        // Exceptions from any branch are logged and swallowed. The loading dialog is already gone
        // by then, but no further feedback appears.
        try {
            if (url.equals("api/v1/AppJobWanted/applicant")) {
                //求职者信息
                fillApplicantInfo(baseCallBackBean);
                // Revealed even when parsing failed, because fillApplicantInfo catches its own
                // exceptions.
                activityRef.get().scrollLayout.setVisibility(View.VISIBLE);
            } else if (url.equals("api/v1/contactme/contactme")) {
                //发送留言
                handleContactResult(baseCallBackBean);

            } else if ("api/v1/managerOrder/appcall".equals(url)) {
                //拨打电话
                parseCallPhone(baseCallBackBean);
                // callCode 1 means the number is the user's own. Otherwise, if callPhone was parsed,
                // the dialer opens with it and does not place the call.
                if (callCode == 1) {
                    TipDialogUtils.showNoCancelTip(activityRef.get(), "亲，这是您自己的电话，不可以自己联系自己哦");
                } else if (callPhone != null) {
                    Uri uri = Uri.parse("tel:" + callPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activityRef.get().startActivity(intent);
                }
            } else if ("api/v1/releasemanager/uppershelf".equals(url)) {
                showConfirmDialog("温馨提示", baseCallBackBean.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {
        // Failures of appcall and uppershelf only close the loading dialog.
        activityRef.get().loadingDialog.dismiss();
        if (url.equals("api/v1/AppJobWanted/applicant")) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if (url.equals("api/v1/contactme/contactme")) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }


    //提示弹窗
    public void showConfirmDialog(String title, String content) {
        final ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), title, content, "确定", "取消", false);

        dialog.setOnItemClickListener(id -> handleConfirmClick(dialog, id));
        dialog.show();
    }

    /**
     * Both buttons return result 100 with an empty Intent and finish the activity; other ids do
     * nothing.
     */
    private void handleConfirmClick(final ConfirmDialog dialog, int id) {
        switch (id) {
            case R.id.tv_out:
                dialog.dismiss();
                activityRef.get().setResult(100, new Intent());
                activityRef.get().finish();
                break;
            case R.id.tv_enter:
                dialog.dismiss();
                activityRef.get().setResult(100, new Intent());
                activityRef.get().finish();
                break;
        }
    }
}
