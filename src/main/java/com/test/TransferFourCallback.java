/*
 * Reads the asset details reply for TransferFourActivity and tells the activity to refresh.
 * parseAudit pulls audit_process and id from the reply data into public fields, and onSuccess then
 * calls refreshStatus, which can read them. A request error shows its message in a short toast.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TransferFourActivity;

import org.json.JSONObject;

public class TransferFourCallback extends BasePresenter3<TransferFourActivity> {

    public TransferFourCallback(TransferFourActivity activity) {
        super(activity);
    }

    @Override
    public void onFinish() {

    }

    public void parseAudit(BaseCallBackBean baseCallBackBean) {
        try {
            final String str = JsonUtil.toJson(baseCallBackBean.data);
            final JSONObject object = new JSONObject(str);
            // optInt gives 0 when a key is missing or not numeric, so both fields fall to 0 in
            // that case.
            auditProcess = object.optInt("audit_process");
            assetId = object.optInt("id");
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error the fields keep their earlier values, and onSuccess still calls
            // refreshStatus afterwards.
            Toast.makeText(MyApplication.instance, "申请点击的数据解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Audit step from the latest asset details reply; 0 until one is parsed.
     */
    public int auditProcess;
    public int assetId;

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/asset/assetdetails".equals(url)) {
            parseAudit(baseCallBackBean);
            viewRef.get().refreshStatus();
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/asset/assetdetails".equals(method)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
