/*
 * Binds the product details activity to the shared presenter base; onDetach, onSuccess and onError
 * are all empty, so this presenter handles no responses or errors.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ProductDetailsActivity;

public class ProductDetailsPresenter extends BasePresenter2<ProductDetailsActivity> {
    public ProductDetailsPresenter(ProductDetailsActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 请求回调处理
     */
    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {

    }

    /**
     * 错误信息处理
     */
    @Override
    public void onError(Throwable e, int code, String method) {

    }
}
