/*
 * Handles the server responses for the recharge-voucher screen. The two upload endpoints set
 * imageUrl and show the image in screenshotImage. An upload failure resets imageUrl to null. A
 * successful payment submission opens RechargeNotesActivity for a result with request code 2, and
 * this screen stays open. openImagePicker starts the image pick with request code 300. onError
 * shows only the first error of the callback's life in a tip dialog, then closes the dialog of the
 * failed path.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RechargeNotesActivity;
import com.quabelia.app.ui.activity.UploadRechargeMessageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadRechargeMessageCallback extends BasePresenter3<UploadRechargeMessageActivity> {
    public UploadRechargeMessageCallback(UploadRechargeMessageActivity activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    /**
     * null until an upload succeeds, and set back to null when an upload response cannot be
     * parsed.
     */
    public String imageUrl;

    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        if ("api/v1/file/upload".equals(apiPath)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                String datas = JsonUtil.toJson(bean.data);
                JSONArray array = new JSONArray(datas);
                // If the array is empty, the method returns early with the dialog closed and
                // imageUrl unchanged. This path cannot be the payment path checked further down.
                if(array.length()==0){
                    return;
                }
                JSONObject jsonObject= (JSONObject) array.get(0);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().screenshotImage);
            } catch (Exception ex) {
                ex.printStackTrace();
                imageUrl = null;
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            try {
                activityRef.get().uploadDialog.dismiss();

                String datas = JsonUtil.toJson(bean.data);
                JSONObject jsonObject = new JSONObject(datas);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().screenshotImage);
            } catch (Exception ex) {
                ex.printStackTrace();
                imageUrl = null;
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
        try {
            // The payment check runs after the upload branches, for any path.
            if ("api/v1/payment/payment".equals(apiPath)){
                activityRef.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activityRef.get(), RechargeNotesActivity.class);
                activityRef.get().startActivityForResult(intent,2);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Becomes 1 after the first error. In this class it is never set back to 0, so later errors
     * skip the tip dialog.
     */
    public int errorShown = 0;

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        // The first error of any path closes submitDialog, even when the failed call was an
        // upload.
        if (errorShown == 0) {
            activityRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), error.getMessage());
            errorShown = 1;
        }

        // This runs on every error, so the failed path's own dialog is closed even when the tip is
        // skipped.
        if("api/v1/file/upload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
        }else if ("api/v1/payment/payment".equals(apiPath)){
            activityRef.get().submitDialog.dismiss();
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
