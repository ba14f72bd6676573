package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RentSeekingDetailsActivity;

/**
 * Every request callback is empty, so no api reply or failure has any effect on this screen.
 */
public class RentSeekingDetailsPresenter extends BasePresenter3<RentSeekingDetailsActivity> {
    public RentSeekingDetailsPresenter(RentSeekingDetailsActivity activity) {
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
