/*
 * Reports the result of a financial-order cancellation: success shows the server's msg as a long
 * toast, and failure shows the error message in a tip dialog. Replies from other endpoints are
 * ignored.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CancelOrderActivity;

public class CancelOrderCallback extends BasePresenter3<CancelOrderActivity>{
    public CancelOrderCallback(CancelOrderActivity activity) {
        super(activity);
    }

    @Override
    public void onResponse(String type, BaseCallBackBean bcb) {
        // Nothing else happens on success: the activity is neither closed nor refreshed here.
        if ("api/v1/financialorder/cancel".equals(type)){
            Toast.makeText(MyApplication.instance, bcb.msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e, int code, String type) {
        if ("api/v1/financialorder/cancel".equals(type)){
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
