/*
 * Reports the result of the rental release request. A success shows the server's msg as a long
 * toast whatever cscode it carries. A failure shows the throwable's message in a non-cancellable
 * tip. Other API paths are ignored.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RentalReleaseActivity;

public class RentalReleasePresenter extends BasePresenter3<RentalReleaseActivity> {
    public RentalReleasePresenter(RentalReleaseActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * @param api 请求的api
     * @param data 接口数据
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        if ("api/v1/AppLease/apprentcar".equals(api)) {
            // data.msg is shown as given; cscode is not checked.
            Toast.makeText(MyApplication.instance, data.msg,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param throwable 错误
     * @param code 错误码
     * @param api 请求的api
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        if ("api/v1/AppLease/apprentcar".equals(api)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }

    }
}
