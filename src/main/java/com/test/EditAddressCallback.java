/*
 * Reacts only to the request "api/v1/AppSetup/appsetup2" on behalf of EditAddressActivity and
 * ignores every other URL. On success it toasts the server message, returns result code 200 with
 * extra "key" set to "00001", and closes the screen. On failure it shows the throwable's message
 * through TipDialogUtils.showNoCancelTip.
 */
package com.test;

import android.content.Intent;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EditAddressActivity;

public class EditAddressCallback extends BasePresenter3<EditAddressActivity> {

    public EditAddressCallback(EditAddressActivity editAddressActivity) {
        super(editAddressActivity);
    }

    @Override
    public void onComplete() { }

    @Override
    public void onSuccess(String str, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/AppSetup/appsetup2".equals(str)) {
            // The application context keeps the toast showing after finish() closes this screen.
            Toast.makeText(MyApplication.instance, baseCallBackBean.msg, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("key", "00001");
            // setResult has to come before finish, because the result is delivered to the calling
            // activity only when this one finishes.
            viewRef.get().setResult(200, intent);
            viewRef.get().finish();
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {
        if ("api/v1/AppSetup/appsetup2".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }
}
