/*
 * Submits the first transfer step's asset for TransferOneActivity. A reply on the asset url closes
 * the loading dialog, shows a success toast and starts the next activity. A request error closes
 * the same dialog and shows the error message. The reply's content is not read, so any reply on
 * that url counts as accepted.
 */
package com.test;

import android.content.Intent;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TransferOneActivity;
import com.quabelia.app.ui.activity.TransferTwoActivity;

/**
 * Handles asset submission for TransferOneActivity and opens the transfer's contract page (TransferTwoActivity) on success.
 */
public class TransferOneCallback extends BasePresenter3<TransferOneActivity> {

    public TransferOneCallback(TransferOneActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {

            if ("api/v1/asset/asset".equals(url)) {
                // The dialog is closed first so it is gone before the next screen opens.
                viewRef.get().loadingDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(viewRef.get(), TransferTwoActivity.class);
                viewRef.get().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if showing the dialog, toast or activity throws, because the reply
            // itself is never parsed.
            Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/asset/asset".equals(method)) {
            viewRef.get().loadingDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {

    }
}
