/*
 * Handles results of the shop-list request for ShopFragmentTen. On success it stops the refresh,
 * springs back the pull-up footer, and passes the response's data part to handleShopList. On error
 * it shows at most one blocking tip and resets the list UI.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.StoreActivity;
import com.quabelia.app.ui.fragment.ShopFragmentTen;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 店铺列表（其他） M
 */
public class ShopTenListCallback extends BasePresenter3<ShopFragmentTen> {
    //出错提示只显示一次
    public int errorShown = 0;

    public ShopTenListCallback(ShopFragmentTen view) {
        super(view);
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            // Results for other api names are ignored.
            if ("api/v1/shop/shoplist".equals(apiName)) {
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.releaseAndAnimate();
                // Only bean.data is serialised and parsed into a JSONObject. If parsing fails, the
                // refresh has already stopped and the exception is only printed.
                viewRef.get().handleShopList(new JSONObject(gson.toJson(bean.data)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        // Shows the tip only while this callback's flag and the StoreActivity's shared flag are
        // both 0, then sets both. The fragment must be attached to a StoreActivity, or
        // requireNonNull or the cast throws.
        if (0 == errorShown && ((StoreActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            ((StoreActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // The spinner and stretch are reset whether or not the tip was shown.
        if ("api/v1/shop/shoplist".equals(apiName)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.releaseAndAnimate();
        }
    }
}
