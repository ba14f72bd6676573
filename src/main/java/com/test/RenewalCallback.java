/*
 * Fills the renewal screen from network results and reacts to its submissions, choosing the branch
 * by request path. The "info" and "listdetails" paths fill the name, type and phone views, then
 * dismiss the loading dialog and reveal hideLayout; "listdetails" also prefills the amount and
 * loads the screenshot thumbnail. Both the "submission" and "userreupload" successes open
 * MyCollectActivity and finish this screen. "Appupload" stores oss_url in imageUrl and shows it in
 * screenshotView, and openImagePicker launches the system image chooser.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyCollectActivity;
import com.quabelia.app.ui.activity.UpRenewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalCallback extends BasePresenter3<UpRenewActivity> {
    /**
     * Null until an "Appupload" response parses; each later upload overwrites it.
     */
    public String imageUrl; // 保存图片的URL

    public RenewalCallback(UpRenewActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * Re-serializes the data and reads three strings; optString gives "" for a missing key, so the
     * views are cleared rather than failing. The type is shown as raw text here, and on
     * JSONException nothing is set.
     */
    public void fillRecordInfo(BaseCallBackBean callBackBean) {
        try {
            String jsondata = JsonUtil.toJson(callBackBean.data);
            JSONObject jsonObject = new JSONObject(jsondata);
            String username = jsonObject.optString("username");
            String phone = jsonObject.optString("phone");
            String type = jsonObject.optString("type");
            viewRef.get().usernameView.setText(username);
            viewRef.get().typeView.setText(type);
            viewRef.get().phoneView.setText(phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here type is read as a number and mapped to a fixed label for 1, 2 or 3; any other value,
     * including 0 for a missing key, leaves typeView's previous text.
     */
    public void fillDetails(BaseCallBackBean callBackBean) {
        try {
            String jsondata = JsonUtil.toJson(callBackBean.data);
            JSONObject jsonObject = new JSONObject(jsondata);
            String username = jsonObject.optString("username");
            String phone = jsonObject.optString("phone");
            int type = jsonObject.optInt("type");
            String price = jsonObject.optString("price");
            // Drops everything from the first dot: "199.50" becomes "199", while a value with no
            // dot such as "200" is kept whole.
            int dotIndex = price.indexOf(".");
            if (dotIndex != -1) {
                price = price.substring(0, dotIndex);
            }
            // The thumbnail URL is read from the key "thum".
            String thumb = jsonObject.optString("thum");
            viewRef.get().usernameView.setText(username);
            if (type==1){
                viewRef.get().typeView.setText("商家普通");
            } else if(type==2){
                viewRef.get().typeView.setText("商家vip");
            } else if(type==3){
                viewRef.get().typeView.setText("合伙人全职");

            }
            viewRef.get().phoneView.setText(phone);
            viewRef.get().moneyEdit.setText(price);
            // Glide's RoundedCorners takes its radius in pixels, so the thumbnail gets 3-pixel
            // rounded corners.
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(viewRef.get())
                    .load(thumb)
                    .apply(requestOptions)
                    .into(viewRef.get().screenshotView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
}

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {
        // The data is filled in before the layout is revealed, so it never shows empty fields.
        if ("api/v1/renewalmanagement/info".equals(url)) {
           fillRecordInfo(callBackBean);
            viewRef.get().loadingDialog.dismiss();
            viewRef.get(). hideLayout.setVisibility(View.VISIBLE);
        } else if ("api/v1/renewalmanagement/listdetails".equals(url)) {
            fillDetails(callBackBean);
            viewRef.get().loadingDialog.dismiss();
            viewRef.get(). hideLayout.setVisibility(View.VISIBLE);
        } else if ("api/v1/renewalmanagement/submission".equals(url)) {
            // Both submit paths share the same success flow; finishing after startActivity keeps
            // the back button from returning to this form.
            viewRef.get().loadingDialog.dismiss();
            Intent intent=new Intent(viewRef.get(), MyCollectActivity.class);
            viewRef.get().startActivity(intent);
            viewRef.get().finish();
        } else if ("api/v1/renewalmanagement/userreupload".equals(url)) {
            viewRef.get().loadingDialog.dismiss();
            Intent intent=new Intent(viewRef.get(), MyCollectActivity.class);
            viewRef.get().startActivity(intent);
            viewRef.get().finish();

        }else if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                viewRef.get().loadingDialog.dismiss();
                String jsondata = JsonUtil.toJson(callBackBean.data);
                JSONObject jsonObject = new JSONObject(jsondata);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(viewRef.get()).load(imageUrl).into(viewRef.get().screenshotView);//打开上传的相册图片在imageview中。
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastForDuration(MyApplication.instance, "上传失败", 1500);
            }
        }

    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        // Each failure toasts for 1500 ms and closes the loading dialog; on "info" or
        // "listdetails" failure hideLayout stays hidden. Only the upload branch uses the activity
        // rather than the application as the toast context.
        if ("api/v1/renewalmanagement/info".equals(url)) {
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1500);
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/renewalmanagement/listdetails".equals(url)) {
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1500);
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1500);
        } else if ("api/v1/renewalmanagement/submission".equals(url)) {
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1500);
            viewRef.get().loadingDialog.dismiss();
        } else if ("api/v1/renewalmanagement/userreupload".equals(url)) {
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1500);
            viewRef.get().loadingDialog.dismiss();
        }
    }

    /**
     * 19 is the KITKAT level, the same split as in the other pickers: GET_CONTENT below it,
     * OPEN_DOCUMENT with CATEGORY_OPENABLE from it on, with the result returned under request code
     * 300.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            //"image/*"说明选择图片
            //"audio/*"说明选择音频
            //"video/*"视频
            viewRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        }
    }
}
