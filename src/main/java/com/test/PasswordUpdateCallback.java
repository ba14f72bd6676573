package com.test;

import android.view.Gravity;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SetPasswordActivity;

import org.json.JSONObject;

/**
 * Model of SetPasswordActivity: handles the reply to setting a first password.
 */
public class PasswordUpdateCallback extends BasePresenter3<SetPasswordActivity> {

    public PasswordUpdateCallback(SetPasswordActivity view) {
        super(view);
    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        if ("api/v1/login/updatepaw".equals(url)) {
            // The server message is shown whatever the cscode.
            Toast toast = Toast.makeText(MyApplication.instance, baseCallBack.msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // On success the account now has a password: the cached pwd flag becomes 1, in memory
            // and in the stored "UserData" json, so the settings row opens the change screen next.
            if (baseCallBack.cscode == 0) {
                UserCacheManager.getUserData().pwd = 1;
                try {
                    JSONObject user = new JSONObject(SpUtil.getString(MyApplication.instance, "UserData", "json"));
                    user.put("pwd", 1);
                    SpUtil.putString(MyApplication.instance, "UserData", "json", user.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.get().finish();
            }
        }
    }

    @Override
    public void onError(Throwable error, int code, String url) {
        if ("api/v1/login/updatepaw".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }
}
