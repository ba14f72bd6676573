/*
 * Builds the area picker list for AreaActivity from cached region data and returns the chosen
 * area. addListHeader inflates a header, stores its inner LinearLayout on the activity and
 * attaches it to the adapter. showAreaList fills that layout, so addListHeader must run first. It
 * stops the loading and refresh indicators, clears the layout, and adds one numbered row per area
 * cached for the city id. Tapping a row returns the area's id and name with result code 3 and
 * finishes the activity. The network callbacks are empty.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.utils.InitData.bean.AreaBean;

import java.util.List;

public class AreaCallback extends BasePresenter3<AreaActivity> {

    /**
     * Points at the text view of the most recently built row, reassigned on every loop pass.
     */
    public TextView itemText;
    public String areaName;
    public String areaId;

    public AreaCallback(AreaActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    public void showAreaList(String cityId) {
        activityRef.get().loadingDialog.dismiss();
        activityRef.get().swipeRefreshLayout.setRefreshing(false);
        activityRef.get().touchListener.releasePull();
        activityRef.get().linearLayout.removeAllViews();
        // Areas come from an in-memory map keyed by city id, not from a network response.
        List<AreaBean> areaBeanList = RegionCache.areasByCity.get(cityId);
        activityRef.get().linearLayout.removeAllViews();
        for (int i = 0; i < areaBeanList.size(); i++) {
            View itemView = View.inflate(MyApplication.instance, R.layout.item_model, null);
            itemText = (TextView) itemView.findViewById(R.id.model_tv);
            // Rows are numbered from 1, so the first area shows as 1--name.
            itemText.setText((i + 1) + "--" + areaBeanList.get(i).area_name);
            // Copied into an effectively final local so that each lambda captures its own row
            // index.
            int index = i;
            itemView.setOnClickListener(v -> selectArea(areaBeanList, index, v));
            activityRef.get().linearLayout.addView(itemView);
        }
    }


    private void selectArea(List<AreaBean> areaBeanList, int i, View v) {
        Intent intent = new Intent();
        // area_id is converted to a string before it is put in the Intent.
        areaId = String.valueOf(areaBeanList.get(i).area_id);
        areaName = areaBeanList.get(i).area_name;
        intent.putExtra("area_id", areaId);
        intent.putExtra("area_name", areaName);
        activityRef.get().setResult(3, intent);
        activityRef.get().finish();
    }


    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    public void addListHeader() {
        View headerView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        activityRef.get().linearLayout = (LinearLayout) headerView.findViewById(R.id.ll_model_header);
        // Replaces the activity's linearLayout, so rows added by showAreaList land inside this
        // header.
        activityRef.get().adapter.addHeaderView(headerView);
    }

    @Override
    public void onFailure(Throwable t, int active, String url) {

    }
}
