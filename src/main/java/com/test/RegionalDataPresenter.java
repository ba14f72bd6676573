/*
 * Fills the RegionalDataStatistics screen from two endpoints. overviewofitems ends the refresh and
 * load-more indicators and passes its data array to loadOverview. regional_overview sets three
 * text views: a count and two amounts shown with two decimals. JSON errors and request failures
 * show a no-cancel tip.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RegionalDataStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionalDataPresenter extends BasePresenter3<RegionalDataStatistics> {
    public RegionalDataPresenter(RegionalDataStatistics regionalDataStatistics) {
        super(regionalDataStatistics);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        try {
            if("api/v1/applicationagency/overviewofitems".equals(url)){
                // The indicators stop before parsing, so they end even if the array parse throws.
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();

                JSONArray data = new JSONArray(JsonUtil.toJson(callBackBean.data));
                viewRef.get().loadOverview(data);
            }else if ("api/v1/applicationagency/regional_overview".equals(url)){
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(callBackBean.data));
                // A missing count reads as 0, shown as "0".
                String summary = String.valueOf(jsonObject.optInt("statisticsinfocount",0));
                // Both amounts are formatted to two decimals, e.g. 1234.5 becomes "1234.50".
                // String.format uses the default locale, so the decimal separator follows the
                // device setting.
                String dealPrice = String.format("%.2f", jsonObject.optDouble("dealprice",0));
                String totalShare = String.format("%.2f", jsonObject.optDouble("total_share",0));
                viewRef.get().countView.setText(summary);
                viewRef.get().dealPriceView.setText(dealPrice);
                viewRef.get().totalShareView.setText(totalShare);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        if("api/v1/applicationagency/overviewofitems".equals(url)){
            // Only the overviewofitems failure resets the indicators, because the
            // regional_overview request does not use them.
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());

            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }else if ("api/v1/applicationagency/regional_overview".equals(url)){
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
