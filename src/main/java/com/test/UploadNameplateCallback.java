/*
 * Handles the server responses for the nameplate-upload screen. Each app-upload response appends
 * its returned URL to the activity's photoPaths. Once as many URLs exist as there are selected
 * images, the first one is shown in uploadImage. The add-nameplate result, whether success or
 * error, is shown in a confirm dialog whose buttons close the screen.
 */
package com.test;

import android.app.Activity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UploadTheNameplate;

import org.json.JSONObject;

public class UploadNameplateCallback extends BasePresenter3<UploadTheNameplate>{
    public UploadNameplateCallback(UploadTheNameplate activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        if ("api/v1/appfile/Appupload".equals(apiPath)){
            try {
                activityRef.get().uploadDialog.dismiss();
                String datas = JsonUtil.toJson(bean.data);
                JSONObject jsonObject = new JSONObject(datas);
                String imageUrl = jsonObject.optString("oss_url");
                // Each response appends one URL. With three selectedUris, the preview is loaded
                // only when the third URL arrives, and it always shows the first URL.
                activityRef.get().photoPaths.add(imageUrl);
                if (activityRef.get().photoPaths.size()>=activityRef.get().selectedUris.size()){
                    // Rounded corners of radius 3, with the image resized to 300 by 300.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3)).override(300, 300);
                    ImageLoader.with(activityRef.get())
                            .load(activityRef.get().photoPaths.get(0))
                            .apply(options)
                            .into(activityRef.get().uploadImage);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // A parse or load failure is shown in a tip dialog with its exception message.
                TipDialogUtils.showNoCancelTip(activityRef.get(), ex.getMessage());
            }
        }else if("api/v1/applicationagency/add_nameplate".equals(apiPath)) {
            // On success the server's msg is the dialog text. On error, the throwable's message is
            // used.
            showNameplateDialog(activityRef.get(), bean.msg);
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        if("api/v1/appfile/Appupload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), error.getMessage());
        }else if("api/v1/applicationagency/add_nameplate".equals(apiPath)) {
            showNameplateDialog(activityRef.get(), error.getMessage());
        }
    }

    public void showNameplateDialog(Activity activity, String content) {
        ConfirmDialog mCustomDialog = new ConfirmDialog(activity, "温馨提示", content, "确定", "取消", false);
        // Either button id closes the screen before closing the dialog. Other ids do nothing.
        mCustomDialog.setOnButtonClickListener(v-> {
            switch (v) {
                case R.id.tv_out:
                case R.id.tv_enter:
                    activity.finish();
                    mCustomDialog.dismiss();
                    break;
                default:
                    break;
            }
        });
        mCustomDialog.show();
    }//弹窗
}
