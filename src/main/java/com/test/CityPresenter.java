/*
 * Lists the cities of one province from RegionCache as tappable rows and returns the tapped city
 * to the calling screen. addHeader must run before showCities, because it points the activity's
 * containerLayout at the header that the rows are added to. A tap stores the city id and name,
 * returns them with result code 2, and finishes the activity. The network callbacks are empty.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.utils.InitData.bean.CityBean;

import java.util.List;

/**
 * 城市 P
 */
public class CityPresenter extends BasePresenter3<CityActivity> {

    /**
     * Id and name of the last tapped city; the id is kept as a string to match the intent extras.
     */
    public String cityId;
    public String cityName;

    /**
     * After showCities runs, this holds only the TextView of the last row inflated.
     */
    public TextView modelView;

    public CityPresenter(CityActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    public void showCities(String provinceName) {
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().refreshLayout.setRefreshing(false);
        viewRef.get().touchListener.finishLoading();

        // Clearing first keeps repeated calls from stacking a second copy of the rows.
        viewRef.get().containerLayout.removeAllViews();

        // cities must not be null, because size() is called on it unchecked.
        List<CityBean> cities = RegionCache.citiesByProvince.get(provinceName);

        for (int i = 0; i < cities.size(); i++) {

            View itemView = View.inflate(MyApplication.instance, R.layout.item_model, null);
            modelView = itemView.findViewById(R.id.model_tv);
            // Rows are numbered from 1, so the first city reads "1--" followed by its name.
            modelView.setText((i + 1) + "--" + cities.get(i).city_name);
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            itemView.setOnClickListener((v) -> {
                onCityClicked(cities, index, v);
            });
            viewRef.get().containerLayout.addView(itemView);
        }
    }

    private void onCityClicked(List<CityBean> cities, int i, View v) {
        Intent intent = new Intent();
        cityId = String.valueOf(cities.get(i).city_id);
        cityName = cities.get(i).city_name;
        intent.putExtra("city_id", cityId);
        intent.putExtra("city_name", cityName);
        // The caller receives result code 2 with city_id and city_name extras.
        viewRef.get().setResult(2, intent);
        viewRef.get().finish();
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
    }

    public void addHeader() {
        View headerView = View.inflate(MyApplication.instance, R.layout.activity_model_header, null);
        // Replaces the activity's container with the header's layout, which showCities fills.
        viewRef.get().containerLayout = headerView.findViewById(R.id.ll_model_header);
        viewRef.get().cityAdapter.addHeaderView(headerView);
    }

}
