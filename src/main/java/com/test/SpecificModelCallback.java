/*
 * Fills the SepecificModel screen with one clickable row per specific model from the
 * specific_model endpoint. Picking a row ends the screen with result code 222, carrying the chosen
 * id and name. addHeader must run before rows are shown, because it sets the activity's
 * contentLayout, which showSpecificModels clears and fills. Every result dismisses the loading
 * dialog, and results for that endpoint also stop the refresh and release the pull state.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.SepecificModelBean;
import com.quabelia.app.ui.activity.SepecificModel;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists the specific models of one model and returns the picked one to the calling screen with
 * result code 222.
 */
public class SpecificModelCallback extends BasePresenter3<SepecificModel> {
    /**
     * Points to the text view of the most recently built row, since each row overwrites it.
     */
    public TextView model_tv;
    /**
     * Set from the picked row just before the screen finishes.
     */
    public String specific_id;
    public String specific_name;

    public SpecificModelCallback(SepecificModel activity) {
        super(activity);
    }

    //具体机型列表
    public void showSpecificModels(BaseCallBackBean baseCallBackBean) {
        try {
            // data is serialised back to JSON and must be an array; otherwise JSONArray throws and
            // the catch shows a toast.
            String obj = JsonUtil.toJson(baseCallBackBean.data);
            JSONArray array = new JSONArray(obj);
            ArrayList<SepecificModelBean> beans = (ArrayList<SepecificModelBean>) JsonUtil.fromJson(array.toString(), new TypeToken<ArrayList<SepecificModelBean>>() {
            }.getType());
            // Old rows are removed first, so a refresh does not add duplicates.
            activityRef.get().contentLayout.removeAllViews();
            for (int i = 0; i < beans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_model, null);
                model_tv = (TextView) view.findViewById(R.id.model_tv);
                // Rows are numbered from 1, so the first reads "1--" followed by its name.
                model_tv.setText((i + 1) + "--" + beans.get(i).specific_model_name);
                // A final copy of i is needed because the lambda cannot capture the changing loop
                // variable.
                final int position = i;
                view.setOnClickListener(v -> selectSpecificModel(beans, position, v));
                activityRef.get().contentLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or build failure leaves the rows removed so far gone and only shows a
            // toast.
            Toast.makeText(MyApplication.instance, "获取具体机型数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    //选择具体机型
    private void selectSpecificModel(ArrayList<SepecificModelBean> beans, int position, View v) {
        Intent intent = new Intent();
        // The id is turned into text with String.valueOf before being put in the intent.
        specific_id = String.valueOf(beans.get(position).specific_model_id);
        specific_name = beans.get(position).specific_model_name;
        intent.putExtra("specific_id", specific_id);
        intent.putExtra("specific_name", specific_name);
        // The caller reads the pick from result code 222 and the extras specific_id and
        // specific_name.
        activityRef.get().setResult(222, intent);
        activityRef.get().finish();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        // Dismissed for every url, before the endpoint check.
        activityRef.get().loadingDialog.dismiss();
        try {
            // Other urls only close the dialog.
            if ("api/v1/province/specific_model".equals(url)) {
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.onRelease();
                showSpecificModels(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        activityRef.get().loadingDialog.dismiss();
        // For other urls the error is dropped after closing the dialog.
        if ("api/v1/province/specific_model".equals(url)) {
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.onRelease();
            TipDialogUtils.showNoCancelTip(activityRef.get(), th.getMessage());
        }
    }

    /**
     * The inner LinearLayout of this header becomes the container that showSpecificModels fills.
     */
    public void addHeader() {
        // Inflated without a parent. Its inner LinearLayout becomes the activity's contentLayout.
        View view = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        activityRef.get().contentLayout = (LinearLayout) view.findViewById(R.id.ll_model_header);
        activityRef.get().modelAdapter.b(view);
    }
}
