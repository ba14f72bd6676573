/*
 * Handles the reply to a password change. The server's message is always shown as a centred long
 * toast. Only when cscode is 0 does it log the user out, blank the stored user JSON and restart at
 * the login screen in a fresh task. Errors show their message in a tip dialog.
 */
package com.test;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChangePasswordActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {


    public ChangePasswordPresenter(ChangePasswordActivity view) {
        super(view);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        if ("api/v1/login/set_update_password".equals(url)) {
            Toast toast = Toast.makeText(MyApplication.instance, baseCallBack.msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (baseCallBack.cscode == 0) {
                UserCacheManager.logout();
                // Blanks the saved user JSON under "UserData"/"json" alongside the cache logout.
                SpUtil.put(MyApplication.instance, "UserData", "json", "");
                Intent intent = new Intent(MyApplication.instance, LoginRegisterActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot
                // return to the old session's screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                view.get().startActivity(intent);
            }
        }

    }

    @Override
    public void onError(Throwable error, int cscode, String url) {
        if ("api/v1/login/set_update_password".equals(url)) {
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }


}
