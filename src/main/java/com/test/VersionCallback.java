/*
 * Handles the server response listing the versions (models), and builds the selectable rows.
 * initHeader puts a header view into the activity's modelAdapter and makes its LinearLayout the
 * activity's contentLayout, which showModels then fills. The version response closes
 * loadingDialog, stops the refresh and builds one row per version, or a single placeholder row
 * when the list is empty. Tapping a row returns version_id and version_name with result code 444
 * and finishes the activity.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.VersionBean;
import com.quabelia.app.ui.activity.VersionActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class VersionCallback extends BasePresenter3<VersionActivity> {
    public VersionCallback(VersionActivity activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    //展示数据
    public TextView modelTextView;
    /**
     * Set when a row is tapped, just before it is put into the result intent.
     */
    public String versionId;
    public String versionName;
    public void showModels(BaseCallBackBean bean){
        try {
            // bean.data is serialized back to JSON. An empty list is detected by its text form,
            // "[]".
            String data = JsonUtil.toJson(bean.data);
            JSONArray modelArray = new JSONArray(data);
            String arrayText = String.valueOf(modelArray);
            Log.i("array",arrayText);
            if (arrayText.equals("[]")){
                activityRef.get().contentLayout.removeAllViews();
                    // Placeholder row for an empty list. Tapping it returns version_id "-1" with a
                    // fixed name, so the caller can tell that no model was chosen.
                    View row = View.inflate(MyApplication.instance, R.layout.item_model, null);
                    modelTextView = (TextView) row.findViewById(R.id.model_tv);
                    modelTextView.setText("无型号，点击返回");
                    row.setOnClickListener(v -> {
                        Intent intent = new Intent();
                            versionId = "-1";
                            versionName = "无型号";
                            intent.putExtra("version_id", versionId);
                            intent.putExtra("version_name", versionName);
                        activityRef.get().setResult(444, intent);
                        activityRef.get().finish();
                    });
                    activityRef.get().contentLayout.addView(row);
            }else {
                // Gson needs the TypeToken to keep the element type, so each entry becomes a
                // VersionBean.
                ArrayList<VersionBean> modelList = (ArrayList<VersionBean>) JsonUtil.fromJson(modelArray.toString(), new TypeToken<ArrayList<VersionBean>>() {}.getType());
                    // Clearing first keeps rows from an earlier load or refresh from piling up.
                    activityRef.get().contentLayout.removeAllViews();
                    for (int i = 0; i < modelList.size(); i++) {
                        View row = View.inflate(MyApplication.instance, R.layout.item_model, null);
                        modelTextView = (TextView) row.findViewById(R.id.model_tv);
                        // The labels are numbered from 1: the entry at index 0 named "A" shows
                        // "1--A".
                        modelTextView.setText((i+1)+"--"+modelList.get(i).version_name);
                        // A per-iteration copy of i, because the lambda can only capture an
                        // effectively final value.
                        int position = i;
                        row.setOnClickListener(v -> {
                            Intent intent = new Intent();
                            versionId = String.valueOf(modelList.get(position).version_id);
                            versionName = modelList.get(position).version_name;
                            intent.putExtra("version_id", versionId);
                            intent.putExtra("version_name", versionName);
                            activityRef.get().setResult(444, intent);
                            activityRef.get().finish();
                        });
                        activityRef.get().contentLayout.addView(row);
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "获取品牌型号数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        // The loading dialog is closed for every successful path, before the path check.
        activityRef.get().loadingDialog.dismiss();
        try {
            if ("api/v1/province/version".equals(apiPath)){
                activityRef.get().refreshLayout.setRefreshing(false);
                // Both the refresh indicator and the touch listener are reset before the list is
                // built, so they also end if parsing fails.
                activityRef.get().touchListener.onTouchUp();
                showModels(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/province/version".equals(apiPath)) {
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.onTouchUp();
            Toast.makeText(MyApplication.instance,error.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assigns the activity's contentLayout, which showModels fills, so showModels writes into this
     * header.
     */
    public void initHeader() {
        View headView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        activityRef.get().contentLayout = (LinearLayout) headView.findViewById(R.id.ll_model_header);
        activityRef.get().modelAdapter.addHeaderView(headView);
    }
}
