package com.test;

import android.content.Intent;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BindDingZFBActivity;

/**
 * Presenter for binding an Alipay account. A successful save returns the account and real name
 * with result code 1 and closes the screen.
 */
public class BindAlipayPresenter extends BasePresenter3<BindDingZFBActivity> {
    public BindAlipayPresenter(BindDingZFBActivity bindDingZFBActivity) {
        super(bindDingZFBActivity);
    }
    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/invitationcode/cardinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("alipay", viewRef.get().alipayAccount);
            intent.putExtra("name", viewRef.get().realName);
            viewRef.get().setResult(1, intent);
            viewRef.get().finish();
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        // Only a failed save dismisses the dialog and shows the message for 1000 ms.
        if ("api/v1/invitationcode/cardinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), t.getMessage(), 1000);
        }
    }
}
