/*
 * Handles SplashActivity's startup responses. The system_config response records the server time.
 * For each brand, province, city and area flag equal to 1, it then sends a request for that
 * dataset. Each dataset response is parsed and passed to UserCacheManager.refreshCache under its
 * key, while the update_expiration_time response passes an integer to
 * UserCacheManager.updateExpirationTime. onFailure takes no action for any path.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashCallback extends BasePresenter<SplashActivity> {

    /**
     * Server time from system_current_time, also copied to MyApplication.startTime; 0 when the key
     * is missing.
     */
    public long serverTime;

    public SplashCallback(SplashActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/login/update_expiration_time".equals(url)) {
            try {
                // Serializes the whole bean, not its data, then reads the top-level "data" field
                // as an int; a bean whose data is 30 passes 30, and a non-numeric data passes 0.
                JSONObject data = new JSONObject(JsonUtil.toJson(baseCallBackBean));
                int expirationTime = data.optInt("data");
                UserCacheManager.updateExpirationTime(expirationTime);
            } catch (JSONException e) {

            }
        } else if ("api/v1/login/system_config".equals(url)) {
            saveSystemConfig(baseCallBackBean);
        }else if ("api/v1/AppInitData/brand".equals(url)) {
            try {
                // Each dataset's data is parsed as a JSON object; a parse failure is only printed,
                // and that cache key is not refreshed.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(jsonObject, "brand");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/province".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(jsonObject, "province");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/city".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(jsonObject, "city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/area".equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(jsonObject, "area");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        if ("api/v1/login/update_expiration_time".equals(strMsg)) {

        } else if ("api/v1/login/system_config".equals(strMsg)) {

        } else if ("api/v1/AppInitData/brand".equals(strMsg)) {

        } else if ("api/v1/AppInitData/province".equals(strMsg)) {

        } else if ("api/v1/AppInitData/city".equals(strMsg)) {

        } else if ("api/v1/AppInitData/area".equals(strMsg)) {

        }

    }

    public void saveSystemConfig(BaseCallBackBean baseCallBackBean) {

        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            serverTime = jsonObject.optLong("system_current_time");
            MyApplication.startTime = serverTime;

            // optInt gives 0 for a missing flag, so only an explicit 1 triggers a request; for
            // example, is_brand 1 and is_city 0 send just the brand request.
            int brand = jsonObject.optInt("is_brand");//是否更新品牌数据  1为更新
            int province = jsonObject.optInt("is_province");//是否更新省数据
            int city = jsonObject.optInt("is_city");//是否更新市数据
            int area = jsonObject.optInt("is_area");//是否更新区数据
            if(brand == 1){
                // No parameters are sent; the response comes back through onResponse under the
                // same path.
                activityRef.get().presenter.sendRequest(null,"api/v1/AppInitData/brand");
            }
            if (province == 1){
                activityRef.get().presenter.sendRequest(null,"api/v1/AppInitData/province");
            }
            if (city ==1){
                activityRef.get().presenter.sendRequest(null,"api/v1/AppInitData/city");
            }
            if (area == 1){
                activityRef.get().presenter.sendRequest(null,"api/v1/AppInitData/area");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
