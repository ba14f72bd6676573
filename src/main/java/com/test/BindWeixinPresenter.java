package com.test;

import android.content.Intent;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BingDingWXActivity;

/**
 * Presenter for binding a WeChat account. A successful save returns the account and real name with
 * result code 2 and closes the screen.
 */
public class BindWeixinPresenter extends BasePresenter3<BingDingWXActivity> {
    public BindWeixinPresenter(BingDingWXActivity bingDingWXActivity) {
        super(bingDingWXActivity);
    }
    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/invitationcode/cardinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("weixin", viewRef.get().wxAccount);
            intent.putExtra("name", viewRef.get().realName);
            viewRef.get().setResult(2, intent);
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
