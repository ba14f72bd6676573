/*
 * Handles the reply to the recruit matching request for SuccessFindWorkersActivity. After setCode
 * records cscode, a value of 6 shows a notice with no cancel option. Any other value resets the
 * touch listener and sends the full reply, as a JSONObject, to handleResponse. Matching failures
 * appear as a long toast with the error message.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SuccessFindWorkersActivity;

import org.json.JSONObject;

public class SuccessFindWorkersCallback extends BasePresenter3<SuccessFindWorkersActivity> {

    public SuccessFindWorkersCallback(SuccessFindWorkersActivity activity) {
        super(activity);
    }

    /**
     * Last cscode taken from a matching reply, written in onSuccess just before the value-6 check.
     */
    public int code;

    public void setCode(BaseCallBackBean baseCallBackBean) {
        this.code = baseCallBackBean.cscode;
    }

    @Override
    public void onSuccess(final String url, final BaseCallBackBean baseCallBackBean) {

        try {
            if (url.equals("api/v1/AppRecruit/matching")) {
                setCode(baseCallBackBean);
                if (code == 6) {
                    TipDialogUtils.showNoCancelTip(viewRef.get(), "您已查看过匹配的数据,请查看消息通知");
                } else {
                    // Runs before the JSON conversion, so the touch listener is released even when
                    // the conversion throws into the catch block.
                    viewRef.get().touchListener.springBack();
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
        if (method.equals("api/v1/AppRecruit/matching")) {
            // Only the recruit matching url reaches this toast; errors for any other method are
            // dropped.
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {

    }
}
