/*
 * Binds GoodsOrderActivity to the BasePresenter3 hooks with empty handlers. Its public errorShown
 * field starts at 0, and nothing in this class changes it.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;

public class GoodsOrderCallback extends BasePresenter3<GoodsOrderActivity> {

    public int errorShown = 0;

    public GoodsOrderCallback(GoodsOrderActivity goodsOrderActivity) {
        super(goodsOrderActivity);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
    }

    @Override
    public void onError(Throwable th, int i, String str) {
    }
}
