/*
 * Receives API results for the category-four shop fragment. A successful "api/v1/shop/shoplist"
 * response stops the refresh spinner, springs back any pull-up padding through the fragment's
 * touch listener, and hands the whole bean, serialized by gson into a JSONObject, to the fragment.
 * An error shows one non-cancelable tip, skipped once this callback's errorShown or the host
 * StoreActivity's errorTipShown is set.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.fragment.ShopFragmentFour;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 店铺列表（类别四） M
 */
public class ShopFourListCallback extends BasePresenter3<ShopFragmentFour> {
    //出错提示只显示一次
    public int errorShown = 0;

    public ShopFourListCallback(ShopFragmentFour view) {
        super(view);
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            if ("api/v1/shop/shoplist".equals(apiName)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.onRelease();
                // Any exception here, JSON conversion included, is caught and printed.
                viewRef.get().loadShopList(new JSONObject(gson.toJson(bean)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        // Throws if the fragment has no activity; the cast expects a StoreActivity host.
        if (0 == errorShown && ((StoreActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            ((StoreActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        if ("api/v1/shop/shoplist".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.onRelease();
        }
    }
}
