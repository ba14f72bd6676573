/*
 * Handles the reply to the transfer matching request for SuccessListActivity. onSuccess stores
 * cscode through setCode, shows a notice with no cancel option when the value is 6, and otherwise
 * passes the full reply, as a JSONObject, to handleResponse. Unlike the other matching callbacks
 * it does not touch a touch listener. A failed request shows its message as a long toast.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SuccessListActivity;

import org.json.JSONObject;

public class SuccessListCallback extends BasePresenter3<SuccessListActivity> {

    public SuccessListCallback(SuccessListActivity activity) {
        super(activity);
    }

    /**
     * cscode of the latest transfer matching reply, written by setCode.
     */
    public int code;
    public void setCode(BaseCallBackBean  baseCallBackBean){
        this.code = baseCallBackBean.cscode;
    }
    @Override
    public void onSuccess(final String url, final BaseCallBackBean baseCallBackBean) {

        try {
            if (url.equals("api/v1/AppTransfer/matching")) {
                setCode(baseCallBackBean);
                if (code == 6){
                    TipDialogUtils.showNoCancelTip(viewRef.get(),"您已查看过匹配的数据,请查看消息通知");
                }else {
                    // An exception from either conversion step is caught and printed, and the
                    // activity then gets no data for this reply.
                    final String dataStr = JsonUtil.toJson(baseCallBackBean);
                    final JSONObject object = new JSONObject(dataStr);
                    viewRef.get().handleResponse(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if (method.equals("api/v1/AppTransfer/matching")) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {

    }
}
