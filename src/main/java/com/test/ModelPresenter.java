/*
 * Shows the list returned by api/v1/province/model as numbered rows and hands the tapped one back
 * to the caller. onSuccess and onError dismiss the loading dialog for every URL, and for the model
 * URL they also stop the refresh indicators. onSuccess then passes the payload to showModels,
 * which rebuilds the rows inside the emptyLayout that addHeader assigned. A row tap stores the
 * chosen id and name, returns them with result code 111 and finishes the activity.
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
import com.quabelia.app.bean.ModeoBean;
import com.quabelia.app.ui.activity.ModelActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class ModelPresenter extends BasePresenter3<ModelActivity> {
    /**
     * Points at the text view of the last row built, because each loop pass overwrites it.
     */
    public TextView model_tv;
    /**
     * model_id and model_name are set by selectModel just before the activity finishes.
     */
    public String model_id;
    public String model_name;

    @Override
    public void onDetach() {

    }
    public ModelPresenter(ModelActivity modelActivity) {super(modelActivity);}

    //机型列表
    public void showModels(BaseCallBackBean baseCallBackBean) {
        try {
            // Here the data payload itself must serialize to a JSON array. Anything else throws
            // into the catch below, which shows a parse-failure toast and keeps the previous rows.
            JSONArray array = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
            ArrayList<ModeoBean> beans = (ArrayList<ModeoBean>) JsonUtil.fromJson(array.toString(),new TypeToken<ArrayList<ModeoBean>>() {
            }.getType());
            ActivityRef.get().emptyLayout.removeAllViews();
            for (int i1 = 0; i1 < beans.size(); i1++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_model, null);
                model_tv = (TextView) view.findViewById(R.id.model_tv);
                // Rows are numbered from 1, so index 0 with model_name X is shown as "1--X".
                model_tv.setText(i1+1 +"--"+ beans.get(i1).model_name);
                // An effectively final copy of the index, so each row's listener selects its own
                // bean.
                final int finalI = i1;
                view.setOnClickListener(v -> selectModel(beans, finalI,v));
                ActivityRef.get().emptyLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "获取机型数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }
    //选择机型
    private void selectModel(ArrayList<ModeoBean> beans, int index, View view) {
        Intent intent = new Intent();
        // String.valueOf turns whatever type model_id has into text, so a numeric 7 is returned as
        // "7".
        model_id = String.valueOf(beans.get(index).model_id);
        model_name = beans.get(index).model_name;
        intent.putExtra("model_id",model_id);
        intent.putExtra("model_name",model_name);
        ActivityRef.get().setResult(111,intent);
        ActivityRef.get().finish();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        // Dismissed before the URL check, so a response for any URL closes the loading dialog.
        ActivityRef.get().loadingDialog.dismiss();
        try {
            if ("api/v1/province/model".equals(url)) {
                //关闭刷新控件
                ActivityRef.get().refreshLayout.setRefreshing(false);
                ActivityRef.get().touchListener.onLoadComplete();
                showModels(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        ActivityRef.get().loadingDialog.dismiss();
        if ("api/v1/province/model".equals(url)) {
            //关闭刷新控件
            ActivityRef.get().refreshLayout.setRefreshing(false);
            ActivityRef.get().touchListener.onLoadComplete();
            TipDialogUtils.showNoCancelTip(ActivityRef.get(), th.getMessage());
        }
    }

    /**
     * Inflates the header and points the activity's emptyLayout at its ll_model_header
     * LinearLayout, so showModels fills this header. The header view is then passed to the
     * activity's modelAdapter.
     */
    public void addHeader() {
        View view = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        ActivityRef.get().emptyLayout = (LinearLayout) view.findViewById(R.id.ll_model_header);
        ActivityRef.get().modelAdapter.b(view);
    }
}
