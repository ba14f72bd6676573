/*
 * Shows home search results as a list of tappable items. On success the refresh spinner stops and
 * showSearchResults decodes the payload, checks that it is a JSON array and converts it to
 * SearchListBean objects. It then rebuilds resultLayout with one inflated row per bean. Tapping a
 * row starts ApplicantInfoActivity with that row's id. Failures are not handled.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.SearchListBean;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.SearchOrderActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchOrderPresenter extends BasePresenter3<SearchOrderActivity> {
    public SearchOrderPresenter(SearchOrderActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 显示搜素详情数据
     * @param data 接口返回数据
     */
    public void showSearchResults(BaseCallBackBean data) {
        try {
            String str = JsonUtil.decode(data.data);
            // 校验是否为数组格式
            new JSONArray(str);

            // The JSONArray built just before is discarded; it only serves to throw if the text is
            // not an array. In that case the catch fires before the old rows are cleared, so they
            // stay visible.
            ArrayList<SearchListBean> searchListBeanList = (ArrayList<SearchListBean>) JsonUtil.fromJson(str,
                    new TypeToken<ArrayList<SearchListBean>>() {
                    }.getType());

            // 清空旧数据
            activityRef.get().resultLayout.removeAllViews();

            // 遍历数据并添加到布局中
            for (int i = 0; i < searchListBeanList.size(); i++) {
                // 读取一条数据
                final View item = View.inflate(MyApplication.instance, R.layout.item_search_list,
                        null);
                // Each row is a fresh inflation of item_search_list, so these lookups find that
                // row's own views.
                TextView nameText = item.findViewById(R.id.name);
                TextView priceText = item.findViewById(R.id.price);
                TextView yearsText = item.findViewById(R.id.years);
                TextView hoursText = item.findViewById(R.id.hours);
                TextView provinceText = item.findViewById(R.id.areas_province);
                TextView cityText = item.findViewById(R.id.areas_city);
                TextView areaText = item.findViewById(R.id.areas_area);
                ImageView itemImg = item.findViewById(R.id.iv_img);

                nameText.setText(searchListBeanList.get(i).specific_model_name);
                priceText.setText(searchListBeanList.get(i).price);
                yearsText.setText(searchListBeanList.get(i).factory_time);
                hoursText.setText(searchListBeanList.get(i).use_hours);
                provinceText.setText(searchListBeanList.get(i).province_name);
                cityText.setText(searchListBeanList.get(i).city_name);
                areaText.setText(searchListBeanList.get(i).area_name);
                // The id is captured per iteration, so each row's click opens its own record. For
                // example, id 42 becomes the extra "42".
                String masterId = String.valueOf(searchListBeanList.get(i).id);

                // 创建圆角选项
                RequestOptions requestOptions =
                        RequestOptions.bitmapTransform(new RoundedCorners(3));

                // Glide's RoundedCorners takes a radius in pixels, so the photo gets 3 px corners.
                ImageLoader.with(activityRef.get())
                        .load(searchListBeanList.get(i).photo)
                        .apply(requestOptions).into(itemImg);

                // A row is added before its listener is set. If a later bean throws, the rows
                // already added remain and a toast is shown.
                activityRef.get().resultLayout.addView(item);

                // 点击事件
                item.setOnClickListener(
                        v -> {
                            openApplicantInfo(masterId, v);
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "搜索详情数据解析失败", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The clicked view v is not used; only masterId is passed on.
     */
    private void openApplicantInfo(String masterId, View v) {
        // 打开详情
        Intent intent = new Intent(MyApplication.instance, ApplicantInfoActivity.class);
        // The detail screen reads the id from the extra named "key" as a string.
        intent.putExtra("key", masterId);
        activityRef.get().startActivity(intent);
    }
    /**
     * @param api 请求的api
     * @param data 接口数据
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        try {
            if (api.equals("api/v1/homesearch/homesearch")) {
                // The spinner stops before the results are parsed, so it also stops when parsing
                // fails.
                activityRef.get().swipeRefresh.setRefreshing(false);
                showSearchResults(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "数据解析失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Failures get no handling: no toast is shown and the refresh state is left as it is.
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {

    }
}
