package com.test;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SettingActivity;

import org.json.JSONObject;

/**
 * Model of SettingActivity. It keeps the URL of the uploaded avatar, opens the image picker and
 * handles the avatar upload and profile save replies.
 */
public class SettingCallback extends BasePresenter3<SettingActivity> {

    /**
     * URL of the last uploaded avatar. It stays "" until an upload succeeds, and the confirm action
     * then sends the cached photo instead.
     */
    public String uploadedUrl = "";

    public SettingCallback(SettingActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                JSONObject ob = new JSONObject(JsonUtil.toJson(bean.data));
                uploadedUrl = ob.optString("oss_url");
                Glide.with(activityRef.get()).load(uploadedUrl).into(activityRef.get().photoView);
            } catch (Exception e) {
                e.printStackTrace();
                TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            }
        } else if ("api/v1/AppSetup/appsetup".equals(url)) {
            Toast toast = Toast.makeText(MyApplication.instance, bean.msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // On success the sent values replace the cached ones, in memory and in the stored
            // "UserData" json, so the other screens show them too.
            // A sex code that is not a number (left "" by the confirm action) stops the update.
            if (bean.cscode == 0) {
                try {
                    int sex = Integer.parseInt(activityRef.get().sexCode);
                    UserCacheManager.getUserData().username = activityRef.get().newName;
                    UserCacheManager.getUserData().photo = activityRef.get().headPhoto;
                    UserCacheManager.getUserData().sex = sex;
                    JSONObject user = new JSONObject(SpUtil.getString(MyApplication.instance, "UserData", "json"));
                    user.put("username", activityRef.get().newName);
                    user.put("photo", activityRef.get().headPhoto);
                    user.put("sex", sex);
                    SpUtil.putString(MyApplication.instance, "UserData", "json", user.toString());
                    // The caller (the Mine tab asks with request code 5) shows the saved photo and name.
                    Intent intent_name = new Intent();
                    intent_name.putExtra("head_photo", activityRef.get().headPhoto);
                    intent_name.putExtra("name", activityRef.get().newName);
                    intent_name.putExtra("sex", activityRef.get().sexCode);
                    activityRef.get().setResult(5, intent_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e, int code, String url) {
        if ("api/v1/appfile/Appupload".equals(url)) {
            activityRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/AppSetup/appsetup".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    /**
     * Below API 19 ACTION_OPEN_DOCUMENT is not available, so the picker falls back to
     * ACTION_GET_CONTENT. The result returns to the activity under request code 300.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
