package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.BottomSellCarsFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Presenter for the sell-cars tab list.
 */
public class SellCarsPresenter extends BasePresenter3<BottomSellCarsFragment> {
    public int errorShown = 0;
    public SellCarsPresenter(BottomSellCarsFragment bottomSellFragment) {
        super(bottomSellFragment);
    }
    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppSellCar/car_search".equals(apiName)) {
                // Loading state is cleared before parsing, so a parse error still leaves the list
                // visible and the refresh stopped.
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.springBack();
                viewRef.get().handleSellCarsList(new JSONObject(JsonUtil.decode
                        (baseCallBackBean)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (viewRef.get() != null) {
                TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            }
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        // Every failure dismisses the dialog. The tip appears at most once per presenter and once
        // across the host IndexActivity, whose cast requires that activity.
        viewRef.get().loadingDialog.dismiss();
        if (errorShown == 0 && ((IndexActivity) Objects.requireNonNull(viewRef.get().getActivity
                ())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), t.getMessage());
            errorShown = 1;
            ((IndexActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Refresh and load-more are finished on failure too, so their spinners stop.
        if ("api/v1/AppSellCar/car_search".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.springBack();
        }
    }
}
