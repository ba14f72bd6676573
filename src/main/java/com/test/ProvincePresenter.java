/*
 * Builds the province selection list for its activity from the cached province list and returns
 * the tapped province to the caller. addHeaderView must run first, because it creates the header
 * layout and stores it as the activity's emptyLayout, which loadProvinces then fills with one row
 * per province. Tapping a row records the province id and name here, puts them in the result
 * intent and finishes the activity. The network callbacks only stop the loading and refresh
 * indicators.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.utils.InitData.bean.ProvinceBean;

import java.util.List;

public class ProvincePresenter extends BasePresenter2<ProvinceActivity> {
    /**
     * Holds the text view of the last row inflated; each pass of the loop overwrites it.
     */
    public TextView modelTextView;
    /**
     * Set when a row is tapped. provinceId is set at the same time and holds the numeric id
     * converted to a string.
     */
    public String provinceName;
    public String provinceId;

    public ProvincePresenter(ProvinceActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 展示省份列表
     */
    public void loadProvinces() {
        // Stops the loading dialog, the pull-to-refresh spinner and the touch animation. Old rows
        // are then cleared so that repeated calls do not add rows twice.
        activityRef.get().loadingDialog.dismiss();
        activityRef.get().refreshLayout.setRefreshing(false);
        activityRef.get().touchListener.animateBack();
        activityRef.get().emptyLayout.removeAllViews();
        List<ProvinceBean> provinces = UserCacheManager.getProvinceCache().provinceList;
        for (int i = 0; i < provinces.size(); i++) {
            View view = View.inflate(MyApplication.instance, R.layout.item_model, null);
            modelTextView = (TextView) view.findViewById(R.id.model_tv);
            // The label is the 1-based position followed by the name; for example, index 0 named
            // "A" gives "1--A". The position counts every cached entry, including the ones skipped
            // below.
            modelTextView.setText(i + 1 + "--" + provinces.get(i).province_name);
            // Copies the loop index into a local so that the lambda captures this row's value.
            int index = i;
            view.setOnClickListener(v -> onProvinceSelected(provinces, index, v));
            // Rows whose province_id is 710000, 810000 or 820000 are built but never added.
            // Because numbering uses i, the visible labels skip the numbers of those entries.
            if  (provinces.get(i).province_id!=710000&&provinces.get(i).province_id!=810000&&provinces.get(i).province_id!=820000){
                activityRef.get().emptyLayout.addView(view);
            }
            }
    }

    @SuppressWarnings("unchecked")
    private void onProvinceSelected(List provinces, int i, View v) {
        Intent intent = new Intent();
        provinceId = String.valueOf(((ProvinceBean) provinces.get(i)).province_id);
        provinceName = ((ProvinceBean) provinces.get(i)).province_name;
        intent.putExtra("province_id", provinceId);
        intent.putExtra("province_name", provinceName);
        // The calling screen receives result code 1 with the extras "province_id" and
        // "province_name".
        activityRef.get().setResult(1, intent);
        activityRef.get().finish();
    }


    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {
        try {
            // A successful province response only resets the indicators; the rows themselves are
            // built from the cache in loadProvinces.
            if ("api/v1/province/province".equals(method)) {
                activityRef.get().loadingDialog.dismiss();
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.animateBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e, int code, String method) {
        if ("api/v1/province/province".equals(method)) {
            activityRef.get().loadingDialog.dismiss();
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.animateBack();
            Toast.makeText(MyApplication.instance, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    public void addHeaderView() {
        View headerView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        // Replaces the activity's emptyLayout with the header's inner layout, so later calls to
        // loadProvinces draw rows into the adapter header.
        activityRef.get().emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_model_header);
        activityRef.get().adapter.addHeaderView(headerView);
    }

}
