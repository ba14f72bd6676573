/*
 * Drives a payment-voucher screen: it opens the system image picker, turns an upload response into
 * a stored image URL shown in the activity, and closes the screen after a successful voucher
 * resubmission. Results and failures arrive through onSuccess and onError, which tell requests
 * apart by their path string. Each branch dismisses the dialog the activity showed for that
 * request. uploadedUrl is the state an upload response leaves on this presenter for later use.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.Paymentvoucher;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentVoucherPresenter extends BasePresenter2<Paymentvoucher> {

    /**
     * URL of the most recently uploaded image, read from the "oss_url" field of an upload
     * response; it stays empty until an upload succeeds.
     */
    public String uploadedUrl ="";



    public PaymentVoucherPresenter(Paymentvoucher activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 显示加载进度条
     */
    public void showProgress() {
        // Shows the activity's submit dialog; hideProgress dismisses that same dialog, so the two
        // calls pair around one request.
        activityRef.get().submitDialog.show();
    }

    /**
     * 隐藏加载进度条
     */
    public void hideProgress() {
        activityRef.get().submitDialog.dismiss();
    }

    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {
        // For a resubmission, cscode 1 shows an upload-failed toast and keeps the screen open. Any
        // other code counts as success: it returns result code 4 with an empty intent and finishes
        // the activity.
        if ("api/v1/ManagerOrder/againpaymentvoucher".equals(method)){
            activityRef.get().submitDialog.dismiss();
            if (bean.cscode == 1) {
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                activityRef.get().setResult(4, intent);
                activityRef.get().finish();
            }
        }
    // The two upload paths return different shapes: "api/v1/file/upload" returns an array whose
    // first element holds "oss_url", while "api/v1/appfile/Appupload" returns a single object.
    if ("api/v1/file/upload".equals(method)) {
            try {
               activityRef.get().uploadDialog.dismiss();
                // The data is turned back into JSON text and parsed with org.json. An empty array
                // returns early and leaves uploadedUrl and the image unchanged.
                String value = JsonUtil.toJson(bean.data);
                JSONArray array = new JSONArray(value);
                if (array.length() == 0) {
                    return;
                }
                JSONObject ob = (JSONObject) array.get(0);
                 uploadedUrl = ob.optString("oss_url");
                Glide.with(activityRef.get()).load(uploadedUrl).into(activityRef.get().pictureImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(method)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                String value = JsonUtil.toJson(bean.data);
                JSONObject ob = new JSONObject(value);
                uploadedUrl = ob.optString("oss_url");
                Glide.with(activityRef.get()).load(uploadedUrl).into(activityRef.get().pictureImage);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure here is shown to the user in a tip dialog, while the array
                // branch above only logs it.
                TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            }

        }
    }

    @Override
    public void onError(Throwable e, int code, String method) {
         // Each failed request dismisses its own dialog before showing the exception message;
         // errors for paths not matched here are ignored.
         if ("api/v1/ManagerOrder/againpaymentvoucher".equals(method)) {
            activityRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/appfile/Appupload".equals(method)) {
             activityRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/ManagerOrder/paymentvoucher".equals(method)) {
            hideProgress();
            TipDialogUtils.showNoCancelTip(activityRef.get(),e.getMessage());
        }
    }




    public void openImagePicker() {
        // API level 19 and above uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, and older
        // levels fall back to ACTION_GET_CONTENT. Both filter to images and start for a result
        // with request code 300, which the activity must match when the picked image comes back.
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
