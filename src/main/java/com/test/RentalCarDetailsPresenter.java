package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RentalCarDetailsActivity;

/**
 * Both request callbacks do nothing here. Results and errors for any api are ignored.
 */
public class RentalCarDetailsPresenter extends BasePresenter3<RentalCarDetailsActivity> {
    public RentalCarDetailsPresenter(RentalCarDetailsActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * @param api 请求的api
     * @param data  接口数据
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
