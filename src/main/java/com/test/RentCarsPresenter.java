package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RentCarsActivity;

/**
 * Both callbacks are empty, so replies and failures for any api leave this screen unchanged.
 */
public class RentCarsPresenter  extends BasePresenter3<RentCarsActivity> {
    public RentCarsPresenter(RentCarsActivity activity) {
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

    }

    /**
     * @param throwable 错误
     * @param code 错误码
     * @param api 请求的api
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {

    }
}
