/*
 * Turns a version-list response into tappable rows inside a header view, then returns the tapped
 * version together with the screen's brand to the calling screen. addHeaderView must run before a
 * response is parsed, because it assigns the contentLayout that the rows are added to. onSuccess
 * and onFailure act only on the version endpoint url, and both first stop the refresh indicator
 * and call touchListener.onTouchUp.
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
import com.quabelia.app.bean.VersionBean;
import com.quabelia.app.ui.activity.VersionList;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 车型版本P层
 */

public class ModelVersionPresenter extends BasePresenter3<VersionList> {


    /**
     * Both selected fields are filled only when a row is tapped, just before the screen finishes.
     */
    public String selectedVersionName;
    public String selectedVersionId;
    /**
     * Reassigned for every row, so after parsing it refers to the last row's TextView.
     */
    public TextView modelView;

    public ModelVersionPresenter(VersionList app) {
        super(app);
    }

    //解析获取到的车型版本数据
    public void parseVersionList(BaseCallBackBean baseCallBackBean) {
        try {
            // The data is serialized back to JSON and parsed as a JSONArray first. A payload that
            // is not an array throws here and falls into the catch, which shows a toast.
            String data = JsonUtil.toJson(baseCallBackBean.data);
            final JSONArray jsonArray = new JSONArray(data);

            final ArrayList<VersionBean> versionBeans = (ArrayList<VersionBean>) JsonUtil.fromJson((jsonArray.toString()), new TypeToken<ArrayList<VersionBean>>() {
            }.getType());

            // Old rows are cleared so a refresh does not append duplicates. Each label is the
            // 1-based index and the name: index 0 with name V gives "1--V".
            viewRef.get().contentLayout.removeAllViews();
            for (int i = 0; i < versionBeans.size(); i++) {
                View view = View.inflate(MyApplication.instance, R.layout.item_model, null);
                modelView = (TextView) view.findViewById(R.id.model_tv);
                modelView.setText((i + 1) + "--" + versionBeans.get(i).version_name);

                //点击后回传选择的版本
                final int finalI = i;
                view.setOnClickListener(v -> onVersionClick(versionBeans, finalI, v));

                viewRef.get().contentLayout.addView(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "\u83b7\u53d6\u54c1\u724c\u578b\u53f7\u6570\u636e\u89e3\u6790\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }

    private void onVersionClick(ArrayList<VersionBean> versionBeans, int position, View v) {
        Intent intent = new Intent();
        // version_id is sent as a string, while brand_id is sent in whatever form the screen holds
        // it.
        selectedVersionId = String.valueOf(versionBeans.get(position).version_id);
        selectedVersionName = versionBeans.get(position).version_name;
        intent.putExtra("version_id", selectedVersionId);
        intent.putExtra("version_name", selectedVersionName);
        //回传选择的品牌
        intent.putExtra("brand_name", viewRef.get().brandName);
        intent.putExtra("brand_id", viewRef.get().brandId);
        viewRef.get().setResult(444, intent);
        viewRef.get().finish();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/province/version".equals(url)) {//获取车型版本
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.onTouchUp();

                parseVersionList(baseCallBackBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, int statusCode, String url) {
        if ("api/v1/province/version".equals(url)) {//车型版本
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.onTouchUp();
            // Shows the throwable's message. No rows are changed, so an earlier list stays on
            // screen.
            Toast.makeText(MyApplication.instance, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDestroy() {

    }

    public void addHeaderView() {
        View headerView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        viewRef.get().contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_model_header);
        viewRef.get().modelAdapter.addHeaderView(headerView);

    }
}
