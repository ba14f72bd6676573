/*
 * Drives SuggestionsActivity's complaint submission and image uploads and shows their results. A
 * complaint reply closes the submit dialog, then either finishes the activity on cscode 0 or shows
 * a failure toast. An upload reply closes the upload dialog, stores the returned oss_url, and
 * loads it with Glide into the picture slot chosen by the activity's imageIndex. openImagePicker
 * starts the image chooser, whose result the activity receives with request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SuggestionsActivity;

import org.json.JSONObject;

public class SuggestionsCallback extends BasePresenter3<SuggestionsActivity> {


    public SuggestionsCallback(SuggestionsActivity activity) {
        super(activity);
    }

    /**
     * Closes the activity's submit dialog; used by both the success and error paths of a complaint
     * so the dialog never stays open after a reply.
     */
    public void dismissDialog() {
        viewRef.get().submitDialog.dismiss();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

        try {
            if ("api/v1/Complaint/complaint".equals(url)) {
                dismissDialog();
                // Only a cscode of 0 counts as success; the activity then closes after a
                // one-second toast, while any other code keeps it open for another try.
                if (baseCallBackBean.cscode == 0) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "提交成功", 1000);
                    viewRef.get().finish();
                } else {
                    ToastUtil.showToastForDuration(MyApplication.instance, "提交失败", 1000);
                }
            } else if ("api/v1/appfile/Appupload".equals(url)) {
                viewRef.get().uploadDialog.dismiss();
                // Upload data is read as one JSON object holding oss_url; if data is not an
                // object, the constructor throws and the catch shows the message.
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                ossUrl = object.optString("oss_url");
                // imageIndex picks the slot: for example, 1 stores the url in image1 and shows it
                // in picture1View; a value other than 0, 1 or 2 only updates ossUrl.
                if (viewRef.get().imageIndex == 0) {
                    viewRef.get().firstImage = object.optString("oss_url");
                    Glide.with(viewRef.get())
                            .load(viewRef.get().firstImage)
                            .into(viewRef.get().pictureView);
                } else if (viewRef.get().imageIndex == 1) {
                    viewRef.get().image1 = object.optString("oss_url");
                    Glide.with(viewRef.get())
                            .load(viewRef.get().image1)
                            .into(viewRef.get().picture1View);
                } else if (viewRef.get().imageIndex == 2) {
                    viewRef.get().image2 = object.optString("oss_url");
                    Glide.with(viewRef.get())
                            .load(viewRef.get().image2)
                            .into(viewRef.get().picture2View);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing failures are shown to the user in a tip dialog as well as printed.
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    /**
     * oss_url of the latest successful upload, kept whatever the imageIndex.
     */
    public String ossUrl;

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/Complaint/complaint".equals(method)) {
            dismissDialog();
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        } else if ("api/v1/appfile/Appupload".equals(method)) {
            // The upload dialog is closed before the tip appears, matching the success path.
            viewRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }

    public void openImagePicker() {
        int requestCode = 300;
        // ACTION_OPEN_DOCUMENT exists only from KitKat on, so older devices fall back to
        // ACTION_GET_CONTENT; both filter for image MIME types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
