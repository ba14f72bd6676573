/*
 * Shows the brand list on the brand screen and returns the tapped brand to the caller.
 * addHeaderView inflates a header and points the activity's placeholderLayout at a LinearLayout
 * inside it. When the brand endpoint replies, onResponse stops the refresh indicators and
 * renderBrands refills that layout with one numbered row per brand. A tap runs selectBrand, which
 * hands the brand id and name back through setResult and closes the activity.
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
import com.quabelia.app.bean.BrandBean;
import com.quabelia.app.ui.activity.BrandActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class BrandActivityCallback extends BasePresenter3<BrandActivity> {
    public TextView model_tv;
    public String brand_id;
    public String brand_name;

    public BrandActivityCallback(BrandActivity activity) {
        super(activity);
    }

    public void renderBrands(BaseCallBackBean baseCallBackBean) {
        try {
            // The data object is serialised to JSON, parsed as a JSONArray, turned back into text
            // and deserialised through a Gson TypeToken into BrandBean objects. A payload that is
            // not an array throws here, before the old rows are cleared, so the previous rows stay
            // and the toast is shown.
            JSONArray jsonArray = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
            ArrayList<BrandBean> brandList = (ArrayList<BrandBean>) JsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BrandBean>>() {
            }.getType());
            // Rows go into whichever placeholderLayout addHeaderView last assigned, so the header
            // has to exist before brands render into it.
            activityRef.get().placeholderLayout.removeAllViews();
            for (int i = 0; i < brandList.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_brand, null);
                // model_tv is overwritten on each pass and afterwards holds the last row's
                // TextView.
                model_tv = (TextView) view.findViewById(R.id.model_tv);
                // Labels are one-based: a first brand named X shows as "1--X".
                model_tv.setText((i + 1) + "--" + brandList.get(i).brand_name);
                // The loop index is not effectively final, so the click lambda captures this copy
                // instead.
                final int position = i;
                view.setOnClickListener((v) -> selectBrand(brandList, position, v));
                activityRef.get().placeholderLayout.addView(view);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "获取品牌数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectBrand(ArrayList<BrandBean> brandList, int position, View v) {
        Intent intent = new Intent();
        // The id is stored and sent as a string extra, and 333 is the result code the calling
        // screen receives.
        brand_id = String.valueOf(brandList.get(position).brand_id);
        brand_name = brandList.get(position).brand_name;
        intent.putExtra("brand_id", brand_id);
        intent.putExtra("brand_name", brand_name);
        activityRef.get().setResult(333, intent);
        activityRef.get().finish();
    }

    @Override
    public void onResponse(String type, BaseCallBackBean baseCallBackBean) {
        // The loading dialog is dismissed for every reply type, while only the brand endpoint ends
        // the refresh and renders rows.
        activityRef.get().loadingDialog.dismiss();
        try {
            if ("api/v1/province/brand".equals(type)) {
                activityRef.get().swipeRefreshLayout.setRefreshing(false);
                activityRef.get().touchListener.springBack();
                renderBrands(baseCallBackBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, int i, String type) {
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/province/brand".equals(type)) {
            activityRef.get().swipeRefreshLayout.setRefreshing(false);
            activityRef.get().touchListener.springBack();
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
    public void addHeaderView() {
        View headerView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        activityRef.get().placeholderLayout = (LinearLayout) headerView.findViewById((R.id.ll_model_header));
        activityRef.get().adapter.b(headerView);

    }
}
