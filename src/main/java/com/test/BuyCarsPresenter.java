package com.test;

import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.BottomBuyCarsFragment;

import java.text.SimpleDateFormat;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Presenter for the buy-cars tab list.
 */
public class BuyCarsPresenter extends BasePresenter3<BottomBuyCarsFragment> {

    /**
     * errorShown is 0 until this presenter has shown a failure tip, and 1 after that.
     */
    public int errorShown = 0;
    public int filterViewId = R.id.rl_filter;

    public BuyCarsPresenter(BottomBuyCarsFragment bottomBuyFragment) {
        super(bottomBuyFragment);
    }

    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/BuyyCar/maiche".equals(apiName)) {
                // Loading state is cleared before parsing, so a parse error still leaves the list
                // visible and the refresh stopped.
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.releasePull();
                viewRef.get().onListLoaded(new JSONObject(JsonUtil.decode(baseCallBackBean)));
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
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().recyclerView.setVisibility(View.VISIBLE);
        // The failure tip appears at most once per presenter and once across the host
        // IndexActivity. Both flags are set to 1 after it is shown. The cast requires the fragment
        // to be attached to an IndexActivity; otherwise requireNonNull throws.
        if (errorShown == 0 && ((IndexActivity) Objects.requireNonNull(viewRef.get().getActivity
                ())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), t.getMessage());
            errorShown = 1;
            ((IndexActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Refresh and load-more are finished on failure too, so their spinners stop.
        if ("api/v1/BuyyCar/maiche".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.releasePull();
        }
    }
}
