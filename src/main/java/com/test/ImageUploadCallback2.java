/*
 * Handles network results for the transfer screen's contract image upload and contract submission,
 * choosing the branch by request path. Both upload paths dismiss the upload dialog, read "oss_url"
 * from the response data, keep it in imageUrl and load it with Glide into contractPictureView. The
 * "file/upload" path expects a JSON array and uses its first element, while "Appupload" expects a
 * single object. The contract path dismisses the submit dialog and shows the server message, and
 * openImagePicker starts the system image chooser for the activity.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TransferTwoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUploadCallback2 extends BasePresenter3<TransferTwoActivity> {
    /**
     * Stays null until an upload response parses, and each later successful upload overwrites it.
     */
    public String imageUrl; // 保存图片的URL

    public ImageUploadCallback2(TransferTwoActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {
        // The data is serialized back to JSON text and parsed as an array; an empty array returns
        // after the dialog is already closed, so imageUrl and the view keep their previous values.
        if ("api/v1/file/upload".equals(url)){
            try {
                viewRef.get().uploadDialog.dismiss();
                String jsondata = JsonUtil.toJson(callBackBean.data);
                JSONArray jsonArray = new JSONArray(jsondata);
                if (jsonArray.length() == 0) {
                    return;
                }
                // Only the first element is read; if it is not a JSONObject the cast throws, and
                // the catch below only prints the trace.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(viewRef.get()).load(imageUrl).into(viewRef.get().contractPictureView);//打开上传的相册图片在imageview中。
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                viewRef.get().uploadDialog.dismiss();
                String jsondata = JsonUtil.toJson(callBackBean.data);
                // Unlike the path above, a parse failure here also shows a short upload-failed
                // toast.
                JSONObject jsonObject = new JSONObject(jsondata);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(viewRef.get()).load(imageUrl).into(viewRef.get().contractPictureView);//打开上传的相册图片在imageview中。
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }else if ("api/v1/asset/contract".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, callBackBean.msg, Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        // Each failure branch closes the dialog its own request opened, so the screen is not left
        // blocked, then toasts the throwable's message.
        if ("api/v1/file/upload".equals(url)) {
            viewRef.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }else if ("api/v1/appfile/Appupload".equals(url)) {
            viewRef.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, e.getMessage(), Toast.LENGTH_LONG).show();
        }else if ("api/v1/asset/contract".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void onFinish() {

    }

    /**
     * Below API 19 it uses ACTION_GET_CONTENT; from 19 on it uses ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE, so only documents that can be opened as a stream are offered. Both filter
     * on image MIME types and return through the activity's onActivityResult with request code
     * 300.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
