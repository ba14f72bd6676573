/*
 * Handles the server responses for the upgrade-payment screen: submitting the payment or a payment
 * voucher, and uploading a voucher image. onSuccess and onError branch on the API path. The submit
 * paths close submitDialog, and on success they replace the screen with UpgradeAudit, passing the
 * activity's paymentId. The upload paths close uploadDialog and show the returned image in
 * voucherImage. openImagePicker starts the image pick, and the activity receives the result under
 * request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradePayment;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpaymentCallback extends BasePresenter3<UpgradePayment> {
    public UpaymentCallback(UpgradePayment activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    /**
     * URL of the latest uploaded voucher image. It stays empty until an upload returns an oss_url.
     */
    public String imageUrl = "";

    /**
     * Shows submitDialog. Both payment paths dismiss it, on success and on error.
     */
    public void showLoading(){
        activityRef.get().submitDialog.show();
    }

    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        try {
            // finish() runs before startActivity, so the payment screen leaves the back stack
            // while UpgradeAudit opens. Any exception in either submit branch is caught below and
            // shows the failure toast instead.
            if ("api/v1/upgrade/payment".equals(apiPath)){
                activityRef.get().submitDialog.dismiss();
                ToastUtil.show(activityRef.get(), "提交成功", 1000);
                activityRef.get().finish();
                Intent intent = new Intent(activityRef.get(), UpgradeAudit.class);
                intent.putExtra("id",activityRef.get().paymentId);
                activityRef.get().startActivity(intent);
            }else if ("api/v1/upgrade/upgradepaymentvoucher".equals(apiPath)){
                activityRef.get().submitDialog.dismiss();
                ToastUtil.show(activityRef.get(), "提交成功", 1000);
                activityRef.get().finish();
                Intent intent = new Intent(activityRef.get(), UpgradeAudit.class);
                intent.putExtra("id",activityRef.get().paymentId);
                activityRef.get().startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(activityRef.get(), "提交失败", 1000);
        }
        // This check sits outside the try above, so it runs whatever the submit branches did. The
        // plain upload endpoint returns an array of files, and the app upload endpoint returns one
        // object.
        if ("api/v1/file/upload".equals(apiPath)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                String datas = JsonUtil.toJson(bean.data);
                JSONArray array = new JSONArray(datas);
                // If the array holds no file, the method returns with the dialog already closed,
                // and imageUrl and the preview stay unchanged. Of a longer array, only entry 0 is
                // shown.
                if(array.length()==0){
                    return;
                }
                JSONObject jsonObject= (JSONObject) array.get(0);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().voucherImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            try {
                activityRef.get().uploadDialog.dismiss();

                String datas = JsonUtil.toJson(bean.data);
                JSONObject jsonObject = new JSONObject(datas);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().voucherImage);
            } catch (Exception ex) {
                // Unlike the array branch, a parse failure here also shows the upload-failed
                // toast.
                ex.printStackTrace();
                ToastUtil.show(activityRef.get(), "上传失败", 1000);
            }
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        // Each handled path closes the dialog it opened and toasts the throwable's message.
        // Unlisted paths are ignored.
        if ("api/v1/upgrade/payment".equals(apiPath)){
            activityRef.get().submitDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/upgrade/upgradepaymentvoucher".equals(apiPath)){
            activityRef.get().submitDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/file/upload".equals(apiPath)) {
            activityRef.get().uploadDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
    }
    public void openImagePicker() {
        // 适配不同版本的API，自动调用不同的Intent
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        }
    }
}
