/*
 * Drives RecruitmentInfoActivity for one job post, with onSuccess routing four endpoints.
 * postdetails fills the views through showDetail and reveals the scroll layout. contactme shows a
 * tip chosen by cscode. appcall stores the number through loadCallPhone and then either warns or
 * opens the dialer. uppershelf shows a confirm dialog, and either of its buttons closes the
 * activity with result code 100. Parsed values are kept in public fields for the activity to read.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentInfoPresenter extends BasePresenter3<RecruitmentInfoActivity> {
    public RecruitmentInfoPresenter(RecruitmentInfoActivity recruitmentInfoActivity) {
        super(recruitmentInfoActivity);
    }

    /**
     * Reads each field with optInt or optString, so a missing key gives 0 or an empty string
     * instead of throwing. Only a parse failure of the data itself reaches the catch, and views
     * set before a throw stay set.
     */
    public void showDetail(BaseCallBackBean callBackBean){
        try {
            JSONObject data = new JSONObject(JsonUtil.toJson(callBackBean.data));
            postId = data.optInt("id");
            String post = data.optString("post");
            viewRef.get().workView.setText(post);
            publisherId =data.optInt("u_id");
            String money = data.optString("money");
            viewRef.get().payPriceView.setText(money);
            String address = data .optString("address");
           viewRef.get().stateView.setText("工作地点：" + address);
            // The number view shows the post id, the same value stored in postId.
            viewRef.get().numberView.setText(String.valueOf(postId));
            // The avatar is loaded with corners rounded by a radius of 3.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get()).load(data.optString("head_photo")).apply(options).into(viewRef.get().avatarView);
            int jobNature = data.optInt("job_nature"); // 1 = full-time, otherwise part-time
            if(jobNature == 1 ){
                viewRef.get().jobNatureView.setText("全职");
            }else {
                viewRef.get().jobNatureView.setText("兼职");
            }
            String name = data.optString("name");
            int recruitNum = data.optInt("demand_number");
            // A blank name shows the placeholder text in place of a name.
            if(name!=null&&!name.equals("")){
                viewRef.get().nameView.setText(name);
            }else{
                viewRef.get().nameView.setText("无");
            }
            // A demand of 0 shows the placeholder; otherwise the count is followed by the people
            // unit, so 5 shows as 5人.
            if(recruitNum == 0){
                viewRef.get().peopleView.setText("无");
            }else {
                viewRef.get().peopleView.setText(recruitNum+"人");
            }

            viewRef.get().phoneView.setText("联系方式：" + data.optString("phone"));
            // The phone is kept in contactPhone as well as shown.
            contactPhone = data.optString("phone");
            String details = data.optString("job_details");
            viewRef.get().jobDetailView.setText(details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contactCode and callCode hold the last cscode from the contactme and appcall responses.
     */
    public int contactCode;
    public int callCode;
    public void loadCallPhone(BaseCallBackBean callBackBean) {
        try {
            // callCode is stored before parsing, so the own-number check still works if data fails
            // to parse. In that case dialPhone is cleared and no number is dialed.
            callCode = callBackBean.cscode;
            String data = JsonUtil.toJson(callBackBean.data);
            JSONObject jsonObject = new JSONObject(data);
            dialPhone = jsonObject.optString("phone");
        } catch (JSONException e) {
            dialPhone = null;
            e.printStackTrace();
        }
    }
    /**
     * postId and publisherId come from showDetail; dialPhone comes from loadCallPhone.
     */
    public int postId;
    public String contactPhone;
    public int publisherId;
    public String dialPhone;

    public void handleContact(BaseCallBackBean callBackBean){
        // A cscode of 1 gets the tip that the post is the user's own; any other value gets the
        // request-sent tip.
        contactCode = callBackBean.cscode;

        if(contactCode==1){
            TipDialogUtils.showNoCancelTip(viewRef.get(),"亲，这是您自己发布的信息，自己不能联系自己哦!");

        }else{
            TipDialogUtils.showNoCancelTip(viewRef.get(),"您的请求已发送，请耐心等待");

        }
    }
    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        // The loading dialog is closed before routing, so it closes for every url, including ones
        // no branch handles.
        viewRef.get().loadingDialog.dismiss();
        try {
            if (url.equals("api/v1/AppRecruit/postdetails")) {
                showDetail(callBackBean);
                viewRef.get().scrollLayout.setVisibility(View.VISIBLE);

            } else if (url.equals("api/v1/contactme/contactme")) {
                handleContact(callBackBean);
            }else if ("api/v1/managerOrder/appcall".equals(url)) {
                loadCallPhone(callBackBean);
                // callCode 1 blocks dialing. Otherwise ACTION_DIAL opens the dialer with the
                // number filled in, but it does not place the call.
                if (callCode == 1 ){
                    TipDialogUtils.showNoCancelTip(viewRef.get(),"亲，这是您自己的电话，不可以自己联系自己哦");
                }else if (dialPhone != null) {
                    Uri uri = Uri.parse("tel:" + dialPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    viewRef.get().startActivity(intent);
                }

            }else if ("api/v1/releasemanager/uppershelf".equals(url)) {
                // The server's msg becomes the dialog body.
                showConfirmDialog("温馨提示",callBackBean.msg);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        viewRef.get().loadingDialog.dismiss();
        // Only postdetails and contactme failures show a tip. Failures for other urls just close
        // the dialog.
        if (url.equals("api/v1/AppRecruit/postdetails")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());
        } else if (url.equals("api/v1/contactme/contactme")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());

        }

    }

    @Override
    public void onFinish() {

    }
    public void showConfirmDialog(String title, String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(viewRef.get(), title, message, "确定", "取消", false);
        confirmDialog.setOnButtonClickListener(id -> onConfirmClick(confirmDialog, id));
        confirmDialog.show();
    }
    private void onConfirmClick(ConfirmDialog confirmDialog, int id) {
        // Both buttons do the same thing. The intent declared in the first case is reused in the
        // second, because switch cases share one scope.
        switch (id) {
            case R.id.tv_out:
                confirmDialog.dismiss();
                Intent  intent =new Intent();
                viewRef.get().setResult(100,intent);
                viewRef.get().finish();
                break;
            case R.id.tv_enter:
                confirmDialog.dismiss();
                intent =new Intent();
                viewRef.get().setResult(100,intent);
                viewRef.get().finish();
                break;
        }
    }
}
