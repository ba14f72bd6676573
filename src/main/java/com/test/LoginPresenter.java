/*
 * Handles the login reply for the login screen and four reference-data replies: brand, province,
 * city and area. A login with cscode 0 and a non-empty token saves the user data, sets
 * firstLaunch, opens IndexActivity and finishes the login screen. Otherwise the server's msg
 * appears in a centred toast. Each reference-data reply is stored through
 * UserCacheManager.refreshCache under its own key, and failures of those requests are ignored.
 */
package com.test;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录逻辑
 */
public class LoginPresenter extends BasePresenter3<LoginRegisterActivity> {

    public LoginPresenter(LoginRegisterActivity loginRegisterActivity) {
        super(loginRegisterActivity);

    }

    /**
     * Opens the loading dialog that the login branches of onSuccess and onFailure dismiss.
     */
    public void showLoading() {
        activityRef.get().loadingDialog.show();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/login/login".equals(url)) {
            // Dismissed first so the dialog closes on every login reply, whatever its cscode.
            activityRef.get().loadingDialog.dismiss();
            int cscode = baseCallBackBean.cscode;
            if (cscode == 0) {
                try {
                    JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                    String token = object.optString("token");

                    // optString returns an empty string for a missing token, so a cscode of 0
                    // without a token still ends in the toast.
                    if (token == null || token.equals("")) {
                        Toast toast = Toast.makeText(MyApplication.instance, baseCallBackBean.msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // User data is saved before IndexActivity starts. Finishing removes the
                        // login screen, so back does not return to it.
                        UserCacheManager.saveUserData(object);
                        MyApplication.firstLaunch = true;
                        Intent intent = new Intent(MyApplication.instance, IndexActivity.class);
                        activityRef.get().startActivity(intent);
                        activityRef.get().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast toast = Toast.makeText(MyApplication.instance, baseCallBackBean.msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } else if ("api/v1/AppInitData/brand".equals(url)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                // Only a JSON parse error is caught. The data is cached under the "brand" key, and
                // the three branches below do the same with their own keys.
                UserCacheManager.refreshCache(object, "brand");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/province".equals(url)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "province");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/city".equals(url)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/area".equals(url)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "area");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        // Only the sms and login failures reach the user. The four reference-data failures fall
        // into empty branches and are dropped.
        if ("api/v1/sms/sendsms".equals(url)) {
            //发送短息的返回错误
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/login/login".equals(url)) {
            //登录失败
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        } else if ("api/v1/AppInitData/brand".equals(url)) {
            // 品牌信息
        } else if ("api/v1/AppInitData/province".equals(url)) {
            // 省份信息
        } else if ("api/v1/AppInitData/city".equals(url)) {
            // 城市信息
        } else if ("api/v1/AppInitData/area".equals(url)) {
            // 县区信息
        }


    }

}
