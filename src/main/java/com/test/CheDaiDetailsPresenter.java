/*
 * Handles two goods actions, operation and delete, in the same way. cscode 0 opens a confirm
 * dialog whose buttons close the screen with result 100. Any other code, or a network error,
 * dismisses the activity's dialog and shows a tip. When the server sends an empty message, it is
 * replaced by a default success or failure word.
 */
package com.test;

import android.content.Intent;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheDaiDetailsActivity;

public class CheDaiDetailsPresenter extends BasePresenter<CheDaiDetailsActivity> {

    public CheDaiDetailsPresenter(CheDaiDetailsActivity view) {
        super(view);
    }

    @Override
    public void onFinish() {

    }

    //网络请求成功回调
    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {
        if ("api/v1/goods/operation".equals(url)) {
            if (baseCallBack.cscode == 0) {
                // msg must be non-null here, because equals is called on it. An empty msg becomes
                // the default word.
                showTipDialog("温馨提示", baseCallBack.msg.equals("") ? "成功" : baseCallBack.msg);
            } else {
                view.get().dialog.dismiss();
                TipDialogUtils.showNoCancelTip(view.get(), baseCallBack.msg.equals("") ? "失败" : baseCallBack.msg);
            }
        } else if ("api/v1/appshops/delgoods".equals(url)) {
            if (baseCallBack.cscode == 0) {
                showTipDialog("温馨提示", baseCallBack.msg.equals("") ? "成功" : baseCallBack.msg);
            } else {
                view.get().dialog.dismiss();
                TipDialogUtils.showNoCancelTip(view.get(), baseCallBack.msg.equals("") ? "失败" : baseCallBack.msg);
            }

        }
    }

    //网络请求失败回调
    @Override
    public void onError(Throwable error, int cscode, String url) {
        if ("api/v1/goods/operation".equals(url)) {
            view.get().dialog.dismiss();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        } else if ("api/v1/appshops/delgoods".equals(url)) {
            // 失败
            view.get().dialog.dismiss();
            TipDialogUtils.showNoCancelTip(view.get(), error.getMessage());
        }
    }

    public void showTipDialog(String title, String content) {
        ConfirmDialog tipDialog = new ConfirmDialog(view.get(), title, content, "确定", "取消", false);
        // The lambda captures tipDialog so that the click handler can dismiss this same instance.
        tipDialog.setOnButtonClick(id -> {
            onDialogClick(tipDialog, id);
        });
        tipDialog.show();
    }

    private void onDialogClick(ConfirmDialog tipDialog, int id) {
        switch (id) {
            // Both buttons fall through to the same branch: either one dismisses, returns result
            // 100 with an empty intent and finishes. Other ids do nothing.
            case R.id.tv_out:
            case R.id.tv_enter:
                tipDialog.dismiss();
                Intent intent = new Intent();
                view.get().setResult(100, intent);
                view.get().finish();
                break;
        }
    }



}
