/*
 * Handles TransferThreeActivity's financial audit submission and its image uploads. The audit
 * reply or error closes the submit dialog and shows a toast. Both upload urls close the upload
 * dialog, store the returned oss_url in ossUrl and load it into pictureView with Glide. The plain
 * upload url returns its data as an array, whose first element is used, while the app upload url
 * returns one object. openImagePicker opens the image chooser with request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TransferThreeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferThreeCallback extends BasePresenter3<TransferThreeActivity> {

    public TransferThreeCallback(TransferThreeActivity activity) {
        super(activity);
    }

    /**
     * Paired with the dismisses in onSuccess and onError for the financial audit url.
     */
    public void showDialog() {
        viewRef.get().submitDialog.show();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            // The audit check is a separate if, so the upload checks below still run for the same
            // url.
            if ("api/v1/asset/financial_audit".equals(url)) {
                viewRef.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
        }
        // Each upload branch has its own try so a parse error there is only printed and gives no
        // toast.
        if ("api/v1/file/upload".equals(url)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                final String str = JsonUtil.toJson(baseCallBackBean.data);
                JSONArray jsonArray = new JSONArray(str);
                if (jsonArray.length() == 0) {
                    // An empty array leaves pictureView unchanged; the upload dialog has already
                    // been closed.
                    return;
                }
                // Only the first element is used; e.g. two uploaded files still show just the
                // first oss_url.
                ossUrl = ((JSONObject) jsonArray.get(0)).optString("oss_url");
                Glide.with(viewRef.get())
                     .load(ossUrl)
                     .into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                final String dataStr = JsonUtil.toJson(baseCallBackBean.data);
                final JSONObject object = new JSONObject(dataStr);
                // Here data is a single object, unlike the array on the plain upload url.
                ossUrl = object.optString("oss_url");
                Glide.with(viewRef.get())
                     .load(ossUrl)
                     .into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * oss_url of the last successful upload from either upload url.
     */
    public String ossUrl;

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/asset/financial_audit".equals(method)) {
            viewRef.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The upload branches repeat the success-side split, so either upload url closes the
        // upload dialog on failure.
        if ("api/v1/file/upload".equals(method)) {
            viewRef.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        } else if ("api/v1/appfile/Appupload".equals(method)) {
            viewRef.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {

    }

    public void openImagePicker() {
        int requestCode = 300;
        // 19 is KitKat, the first level with ACTION_OPEN_DOCUMENT; older devices use
        // ACTION_GET_CONTENT instead.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            viewRef.get().startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, requestCode);
        }
    }
}
