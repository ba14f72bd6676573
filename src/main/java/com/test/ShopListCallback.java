package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ShopHighQualityActivity;

import org.json.JSONArray;

/**
 * Handles the shop list for ShopHighQualityActivity. Success and failure both stop the
 * pull-to-refresh spinner and the loader.
 */
public class ShopListCallback extends BasePresenter<ShopHighQualityActivity> {

    public ShopListCallback(ShopHighQualityActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if("api/v1/shop/shoplist".equals(url)){
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.stopLoading();
                // The data is serialized through JsonUtil and parsed as an array. A non-array
                // payload throws and is shown in a tip.
                JSONArray wuliuList = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
                activityRef.get().showShopList(wuliuList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String url) {

        // A failure is matched by comparing url with the request path.
        if ("api/v1/shop/shoplist".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.stopLoading();
        }
    }
}
