/*
 * Builds the brand index screen from RegionCache rather than from the server reply passed in.
 * renderBrandList copies the cache's keys into the activity's brandNames and each bean's id into
 * brandIds. It then records where each entry of letters sits in brandNames, attaches a CityAdapter
 * over the names and shows scrollView in place of includeBuy. The response callbacks are empty.
 */
package com.test;

import android.view.View;
import android.widget.TextView;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BrandList;
import com.quabelia.app.utils.InitData.bean.BrandBean;

import java.util.ArrayList;

public class BrandListCallback extends BasePresenter3<BrandList> {
    public String brand;
    public TextView brandlistTV;
    public BrandListCallback(BrandList activity) {
        super(activity);
    }

    public void renderBrandList(BaseCallBackBean baseCallBackBean) {
        try {
            activityRef.get().brandNames = new ArrayList<>();
            activityRef.get().brandIds = new ArrayList<>();
            // Names and ids follow the iteration order of the map's keySet and values
            // respectively.
            activityRef.get().brandNames = new ArrayList<>(RegionCache.getBrandIndex().keySet());
            for (BrandBean brandBean : RegionCache.getBrandIndex().values()) {
                activityRef.get().brandIds.add(String.valueOf(brandBean.getId()));
            }
            // After this loop brandlistTV and brand hold the values for the last key.
            for (String brandListName : RegionCache.getBrandIndex().keySet()) {
                View brandListitem = View.inflate(MyApplication.instance, R.layout.item_brand_list, null);
                brandlistTV = (TextView) brandListitem.findViewById(R.id.brandlist_tv);
                brandlistTV.setText(RegionCache.getBrandIndex().get(brandListName).name);
                brand = brandlistTV.getText().toString().trim();
            }
            //获取所有首字母在姓名列表中出现的位置
            for (int i = 0; i < activityRef.get().letters.length; i++) {
                // indexOf needs an exact whole-name match and gives -1 when a letter is absent:
                // letters {"A","B"} against brandNames ["A","Ax","B"] yield 0 and 2. Results are
                // appended to positions, which is not reset here.
                int position = activityRef.get().brandNames.indexOf(activityRef.get().letters[i]);
                activityRef.get().positions.add(position);
            }
            activityRef.get().adapter = new CityAdapter(activityRef.get(), activityRef.get().brandNames);
            activityRef.get().listView.setAdapter(activityRef.get().adapter);
            activityRef.get().scrollView.setVisibility(View.VISIBLE);
            activityRef.get().includeBuy.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            // Any failure only prints the trace, leaving the screen as far as it got.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String type, BaseCallBackBean bcb) {

    }

    @Override
    public void onError(Throwable e, int code, String type) {

    }
}
