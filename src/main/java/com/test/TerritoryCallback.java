/*
 * Feeds TerritoryActivity with agent data from three requests. The agent list reply stops
 * pull-to-refresh, completes the touch listener and passes the data array to updateUI. A delete
 * reply shows the server message and reloads the list. The agent detail reply fills a header with
 * start and end times and lists each covered area as province-city-area, one per line. Errors for
 * these urls show a tip dialog, and a list error also ends the refresh state.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TerritoryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerritoryCallback extends BasePresenter3<TerritoryActivity> {

    public TerritoryCallback(TerritoryActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(final String url, BaseCallBackBean baseCallBackBean) {

        try {
            if ("api/v1/applicationagency/agentlist".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                // Both refresh controls are reset before parsing, so a JSON error below does not
                // leave the list spinning.
                viewRef.get().touchListener.complete();

                viewRef.get().updateUI(new JSONArray(JsonUtil.toJson(baseCallBackBean.data)));
            } else if ("api/v1/applicationagency/delagent".equals(url)) {
                TipDialogUtils.showCancelableTip(viewRef.get(), baseCallBackBean.msg);
                // The list is fetched again after a delete so the removed agent drops out; this
                // happens whatever the message says.
                viewRef.get().reloadData();
            } else if ("api/v1/applicationagency/app_agent_managementdtail".equals(url)) {

                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                // optString gives an empty string for a missing key, so the header then shows
                // blank times around the separator.
                String beginTime = jsonObject.optString("start_time");
                String endTime = jsonObject.optString("end_time");
                viewRef.get().myView.setText("我代理的区域（" + beginTime + "  --  " + endTime + "）");
                JSONArray address  = jsonObject.optJSONArray("address");
                // optJSONArray returns null for a missing or non-array address, which here becomes
                // an empty list and so an empty area text.
                if (address == null) {
                    address = new JSONArray();
                }
                // Address entries are mapped to AgencyBean.AddressCoverage objects through Gson's
                // TypeToken so the generic list type survives.
                ArrayList<AgencyBean.AddressCoverage> mScopeOfAgency = (ArrayList<AgencyBean.AddressCoverage>) JsonUtil.fromJson(address.toString(), new TypeToken<ArrayList<AgencyBean.AddressCoverage>>() {}.getType());
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mScopeOfAgency.size(); i++) {
                    stringBuilder.append(mScopeOfAgency.get(i).province_name);
                    // A city of null, the text "null" or "" ends the line at the province, and the
                    // area is then not checked at all; e.g. province A, city B, area "" gives
                    // "A-B".
                    if (mScopeOfAgency.get(i).city_name != null && !mScopeOfAgency.get(i).city_name.equals("null") && !mScopeOfAgency.get(i).city_name.equals("")) {
                        stringBuilder.append('-');
                        stringBuilder.append(mScopeOfAgency.get(i).city_name);
                        if (mScopeOfAgency.get(i).area_name != null && !mScopeOfAgency.get(i).area_name.equals("null") && !mScopeOfAgency.get(i).area_name.equals("")) {
                            stringBuilder.append('-');
                            stringBuilder.append(mScopeOfAgency.get(i).area_name);
                        }
                    }
                    // Lines are joined by newlines with none after the last, so two entries give
                    // "A-B\nC".
                    if (i != mScopeOfAgency.size() - 1) {
                        stringBuilder.append("\n");
                    }
                }
                viewRef.get().areaView.setText(stringBuilder.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/applicationagency/agentlist".equals(method)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
            viewRef.get().refreshLayout.setRefreshing(false);
            // On a list error the refresh state is cleared too, the same as on success.
            viewRef.get().touchListener.complete();
        } else if ("api/v1/applicationagency/delagent".equals(method)){
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        } else if ("api/v1/applicationagency/app_agent_managementdtail".equals(method)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
