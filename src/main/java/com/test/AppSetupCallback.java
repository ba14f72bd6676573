/*
 * Handles the appsetup2 save request for AddNewAddressActivity. On success, the loading dialog is
 * dismissed and the server msg is toasted for 1000 ms. Only cscode 0 then returns result 100, with
 * the key extra set to a fixed value, and finishes the activity. On failure, the loading dialog is
 * dismissed and the error is shown in a tip.
 */
package com.test;

import android.content.Intent;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddNewAddressActivity;

public class AppSetupCallback extends BasePresenter3<AddNewAddressActivity> {

    public AppSetupCallback(AddNewAddressActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/AppSetup/appsetup2".equals(url)) {
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(activityRef.get(), baseCallBackBean.msg, 1000);
            // For a non-zero code, the toast above is the only feedback and the activity stays
            // open.
            if (baseCallBackBean.cscode == 0) {
                Intent intent = new Intent();
                intent.putExtra("key", "00001");
                activityRef.get().setResult(100, intent);
                activityRef.get().finish();
            }
        }
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {
        if ("api/v1/AppSetup/appsetup2".equals(url)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());

        }
    }
}
