/*
 * Handles server responses for the index screen, choosing what to do only by the exact request
 * path string. Each of the four app-init-data paths (brand, province, city, area) parses its data
 * payload as a JSONObject and hands it to UserCacheManager.refreshCache under the matching key.
 * The applystate path branches on cscode and either opens the agency manager screen or opens the
 * agency application screen with an "id" flag.
 */
package com.test;

import android.content.Intent;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.UserInsteadBean;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.ApplyAgencyActivity;
import com.quabelia.app.ui.activity.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCallback extends BasePresenter3<IndexActivity> {
    public int selectedIndex=0;

    public IndexCallback(IndexActivity activity) {
        super(activity);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        // The four init-data branches run the same steps and differ only in the cache key passed
        // to refreshCache. A JSONException is printed and leaves that cache key untouched.
        if ("api/v1/AppInitData/brand".equals(path)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "brand");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/province".equals(path)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "province");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/city".equals(path)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "city");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/AppInitData/area".equals(path)) {
            try {
                JSONObject object = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                UserCacheManager.refreshCache(object, "area");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("api/v1/applicationagency/applystate".equals(path)) {
            // The cscode values 1, 2 and 3 each start a different screen. Any other value falls
            // through the switch and does nothing.
            switch (baseCallBackBean.cscode) {
                case 1:
                    // The agency manager screen is started before the payload is parsed, so it
                    // opens even when parsing gives null.
                    Intent intent = new Intent(MyApplication.instance,AgencyManagerActivity.class);
                    viewRef.get().startActivity(intent);
                    UserInsteadBean userInsteadBean = JsonUtil.fromJson(baseCallBackBean.data.toString(), UserInsteadBean.class);
                    if (userInsteadBean!=null){
                        // Only a role_name equal to "代理商" adds the bean as an agent role. Any
                        // other role returns from onSuccess, which has the same effect as the
                        // break because nothing follows the switch.
                        if (userInsteadBean.role_name.equals("代理商")){
                            UserCacheManager.addAgentRole(userInsteadBean);
                        }else {
                            return;
                        }
                    }
                    break;
                case 2:
                    // Codes 2 and 3 open the same application screen and differ only in the "id"
                    // extra: 1 for code 2, 0 for code 3.
                    Intent intent2 = new Intent(MyApplication.instance,ApplyAgencyActivity.class );
                    intent2.putExtra("id",1);
                    viewRef.get().startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(MyApplication.instance, ApplyAgencyActivity.class);
                    intent3.putExtra("id",0);
                    viewRef.get().startActivity(intent3);
                    break;
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        // No branch has a body, so a failure on any of these paths leaves the cache and the screen
        // as they were.
        if ("api/v1/AppInitData/brand".equals(url)) {

        } else if ("api/v1/AppInitData/province".equals(url)) {

        } else if ("api/v1/AppInitData/city".equals(url)) {

        } else if ("api/v1/AppInitData/area".equals(url)) {

        } else if ("api/v1/applicationagency/applystate".equals(url)) {

        }
    }

}
