/*
 * Presenter for the lease release form. It fills the activity's province and city lists from the
 * cached region data, toggles the agent-related text from a user query, and handles the submit
 * responses. When cscode is -1, it stores the returned lease list in the application instance and
 * opens the success screen with the chosen model fields.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.ui.activity.LeaseReleaseActivity;
import com.quabelia.app.ui.activity.SuccessLeaseActivity;
import com.quabelia.app.utils.InitData.bean.CityBean;
import com.quabelia.app.utils.InitData.bean.ProvinceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseReleasePresenter extends BasePresenter3<LeaseReleaseActivity> {
    public LeaseReleasePresenter(LeaseReleaseActivity activity) {
        super(activity);
    }

    /**
     * mainCityNames and mainCityIds stay index-aligned: index 0 is "全市"/"0", then each city name
     * beside its id. A cityLoadSlot other than 0 hands the list to the popup.
     */
    public void loadCities(String provinceCode){
        // 查找缓存中的省和市级联数据
        ArrayList<CityBean> cityList = RegionCache.citiesByProvince.get(provinceCode);
        // A cityLoadSlot of 0 rebuilds the activity's main city lists in place. Any other slot
        // passes the raw list to the popup for that slot.
        if (viewRef.get().cityLoadSlot == 0) {
            viewRef.get().mainCityNames.clear();
            viewRef.get().mainCityIds.clear();
            viewRef.get().mainCityNames.add("全市");
            viewRef.get().mainCityIds.add("0");
            // Each city's name and its id are added at the same index, so a spinner position maps
            // straight to an id.
            for (int i = 0; i < cityList.size(); i++) {
                viewRef.get().mainCityNames.add(cityList.get(i).city_name);
                viewRef.get().mainCityIds.add(String.valueOf(cityList.get(i).city_id));
            }
            // The adapter must be notified after the lists are mutated, and selection resets to
            // "全市" at index 0.
            viewRef.get().workPlacePopup.cityAdapter.notifyDataSetChanged();
            viewRef.get().workPlacePopup.citySpinner.setSelection(0);
        } else {
            viewRef.get().workPlacePopup.setCityList(cityList,viewRef.get().cityLoadSlot);
        }
    }

    /**
     * workPlaceNames and workPlaceCodes start with "全国"/"0". rowProvinceNames and rowProvinceIds
     * hold provinces only, so a province's index in them is one lower.
     */
    public void loadProvinces(){
        // 查找缓存中省级数据
        viewRef.get().workPlaceNames.clear();
        viewRef.get().workPlaceCodes.clear();
        viewRef.get().rowProvinceNames.clear();
        viewRef.get().rowProvinceIds.clear();
        viewRef.get().workPlaceNames.add("全国");
        viewRef.get().workPlaceCodes.add("0");
        // The provinces follow the map's own iteration order, and that order becomes the spinner
        // order.
        for (ProvinceBean provinceBean : RegionCache.getProvinceMap().values()) {
            viewRef.get().workPlaceNames.add(provinceBean.province_name);
            viewRef.get().rowProvinceNames.add(provinceBean.province_name);
            viewRef.get().workPlaceCodes.add(String.valueOf(provinceBean.province_id));
            viewRef.get().rowProvinceIds.add(String.valueOf(provinceBean.province_id));
        }
        // The spinners are set up only after all four lists are filled.
        viewRef.get().workPlacePopup.setupSpinners();
        // When the form is being submitted, the popup opens right after the provinces load.
        if (viewRef.get().submitting) {
            viewRef.get().showWorkPlacePopup();
        }
    }

    public void showStateView(BaseCallBackBean obj){
        try {
            String result = JsonUtil.toJson(obj.data);
            JSONObject jsonObject = new JSONObject(result);
            // The state is read from the nested "list" object. A state of 1 shows generationText,
            // and any other value hides it.
            JSONObject jobjList = jsonObject.optJSONObject("list");
            int state = jobjList.optInt("state");
            if (state == 1){
                viewRef.get().generationText.setVisibility(View.VISIBLE);
            }else {
                viewRef.get().generationText.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {
        try {
            if ("api/v1/AppRelease/user_release".equals(url)
                    || "api/v1/AppRelease/agentreleasee".equals(url)) {
                viewRef.get().submitDialog.dismiss();
                // Only cscode -1 opens the success screen. Every other code shows the same toast
                // and just finishes.
                if (obj.cscode == -1) {
                    Toast.makeText(MyApplication.instance, "发布成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MyApplication.instance, SuccessLeaseActivity.class);
                    String result = JsonUtil.toJson(obj.data);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    Type listType = new TypeToken<ArrayList<LeaseCarBean>>() {
                    }.getType();
                    // Stored on the application instance so the success screen can read the
                    // returned list without passing it in the intent.
                    MyApplication.instance.leaseCarList =
                            (ArrayList) JsonUtil.fromJson(jsonArray.toString(), listType);
                    // A new entry ("1") passes names only. Otherwise the ids are passed as well,
                    // together with names from a different set of activity fields.
                    if (viewRef.get().isNewData.equals("1")) {
                        intent.putExtra("specific_model", viewRef.get().specificModelName);
                        intent.putExtra("model", viewRef.get().modelName);
                        intent.putExtra("brand", viewRef.get().brandName);
                        intent.putExtra("version", viewRef.get().versionName);
                    } else {
                        intent.putExtra("specific_model_id", viewRef.get().specificId);
                        intent.putExtra("model_id", viewRef.get().modelId);
                        intent.putExtra("brand_id", viewRef.get().brandId);
                        intent.putExtra("version_id", viewRef.get().versionId);
                        intent.putExtra("specific_model", viewRef.get().specificName);
                        intent.putExtra("model", viewRef.get().modelNameValue);
                        intent.putExtra("brand", viewRef.get().brandName2);
                        intent.putExtra("version", viewRef.get().versionName2);
                    }
                    // The price is added in both branches.
                    intent.putExtra("price", viewRef.get().price);
                    viewRef.get().startActivity(intent);
                    viewRef.get().finish();
                } else {
                    Toast.makeText(MyApplication.instance, "发布成功", Toast.LENGTH_SHORT).show();
                    viewRef.get().finish();
                }
            }

            if ("api/v1/UserManager/querys".equals(url)) {
                viewRef.get().submitDialog.dismiss();
                showStateView(obj);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e,int type, String url) {
        // Submit errors are shown as a one-second toast. Query errors below are shown as a dialog.
        if ("api/v1/AppRelease/user_release".equals(url)
                || "api/v1/AppRelease/agentreleasee".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(), 1000);
        }

        if ("api/v1/UserManager/querys".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }
}
