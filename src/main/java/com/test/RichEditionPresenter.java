/*
 * Handles image upload results for a rich text editor. A successful upload returns a URL, which is
 * recorded in the activity's uploadedPaths and inserted into the editor. Both success and failure
 * close the progress dialog.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RichEditionActivity;

import org.json.JSONObject;

/**
 *功能:富文本编辑界面逻辑处理
 */
public class RichEditionPresenter extends BasePresenter3<RichEditionActivity> {
    public RichEditionPresenter(RichEditionActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        if ("api/v1/appfile/Appupload".equals(api)) {
            try {
                // The dialog is closed before parsing, so it also closes when the payload turns
                // out to be invalid.
                activityRef.get().progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(JsonUtil.decode(data.data));
                String ossUrl = jsonObject.optString("oss_url");
                // The URL is recorded before insertion. If oss_url is absent, optString adds and
                // inserts an empty string.
                activityRef.get().uploadedPaths.add(ossUrl);
                activityRef.get().editor.insertImage(ossUrl,"dachshund");
            } catch (Exception e) {
                e.printStackTrace();
                // Decode or parse errors are shown to the user through the exception's message.
                TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            }
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        if ("api/v1/appfile/Appupload".equals(api)) {
            activityRef.get().progressDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }
    }
}
