/*
 * Loads the recommended entrepreneurs list into the RecommendEntrepreneurs activity. On both
 * success and failure it ends the refresh and load-more indicators. On success the data array goes
 * to loadEntrepreneurs, and any error shows in a no-cancel tip. addHeaderView puts the
 * recommend_header layout at the top of the activity's adapter.
 */
package com.test;

import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RecommendEntrepreneurs;

import org.json.JSONArray;

public class RecommendEntrepreneursPresenter extends BasePresenter3<RecommendEntrepreneurs> {
    public RecommendEntrepreneursPresenter(RecommendEntrepreneurs recommendEntrepreneurs) {
        super(recommendEntrepreneurs);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        try {
            if ("api/v1/applicationagency/entrepreneurs_list".equals(url)) {

                // The indicators are stopped before parsing, so they end even when the array parse
                // throws.
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();

                // Only data is passed, and it must be a JSON array. An object throws and is shown
                // in a tip.
                JSONArray jsonArray = new JSONArray(JsonUtil.toJson(callBackBean.data));
                viewRef.get().loadEntrepreneurs(jsonArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The catch checks for a live view before showing the tip, because it also runs for
            // errors raised by the view calls above.
            if (viewRef.get() != null) {
                TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        if ("api/v1/applicationagency/entrepreneurs_list".equals(url)) {
            // Unlike the success path, the tip is shown before the indicators are reset.
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());

            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }

    @Override
    public void onFinish() {

    }
    public void addHeaderView(){
        // The header is inflated with no parent view.
        View view = View.inflate(viewRef.get(),R.layout.recommend_header,null);
        viewRef.get().adapter.addHeaderView(view);
    }
}
