package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;

/**
 * Presenter for MyRecommendationActivity. Every callback is empty, so results sent here have no
 * effect, and errorShown is never read.
 */
public class RecommendationActivityCallback extends BasePresenter3<MyRecommendationActivity> {

    public int errorShown = 0;


    /**
     * 构造函数
     */
    public RecommendationActivityCallback(MyRecommendationActivity obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {

    }


    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {


    }


    @Override
    public void onComplete() {
    }
}
