/*
 * Routes the four home-search responses to the HomeSearch screen by command string. Quick-search
 * and hot-search results are re-serialized as whole response objects and handed to the activity,
 * and cleanup resets the search. A search response is split into the recent-search state and eight
 * hot-search tags, and then the activity updates tag visibility. A failure of any of the four
 * commands shows the error text in a tip dialog, while exceptions thrown while handling a success
 * are only printed.
 */
package com.test;

import android.util.Log;
import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HomeSearch;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSearchPresenter extends BasePresenter3<HomeSearch> {
    public HomeSearchPresenter(HomeSearch t) {
        super(t);
    }

    @Override
    public void onSuccess(String cmd, BaseCallBackBean result) {
        try {
            if ("api/v1/homesearch/homesearch".equals(cmd)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.releasePull();
                // The whole callback bean is serialized here, not only its data field, so the
                // activity receives the full response object rather than just its data.
                JSONObject obj = new JSONObject(JsonUtil.beanToJsonString(result));
                viewRef.get().onSearchResult(obj);
            }
            else if ("api/v1/homesearch/hotsearch".equals(cmd)) {
                JSONObject obj = new JSONObject(JsonUtil.beanToJsonString(result));
                viewRef.get().onHomeSearchResult(obj);

            } else if ("api/v1/homesearch/cleanup".equals(cmd)) {

                viewRef.get().resetSearch();

            } else if ("api/v1/homesearch/search".equals(cmd)) {
                // Both helpers parse result.data on their own and catch their own exceptions, so a
                // failure in one does not stop the other or updateTagVisibility.
                showRecentSearches(result);
                showHotSearches(result);
                viewRef.get().updateTagVisibility();
                }
        } catch (Exception e) {
            // Unlike onError, this path shows no tip when handling fails.
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e, int status, String cmd) {
        if ("api/v1/homesearch/homesearch".equals(cmd)) {
            // Only the quick-search command also stops the refresh spinner and pull, matching its
            // success path.
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.releasePull();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/homesearch/hotsearch".equals(cmd)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/homesearch/cleanup".equals(cmd)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/homesearch/search".equals(cmd)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }

    }

    public void showRecentSearches(BaseCallBackBean result) {
        try {
            String listStr = JsonUtil.toJsonString(result.data);
            JSONObject listObj = new JSONObject(listStr);
            JSONArray listArray = listObj.optJSONArray("list");
            JSONArray resArray = listObj.optJSONArray("res");
            Log.i("list-------", String.valueOf(listArray));
            Log.i("res-------", String.valueOf(resArray));
            // String.valueOf prints an empty array as "[]", so only an empty "list" hides the
            // tags. A missing "list" gives null, which prints as "null" and takes the else branch.
            if(String.valueOf(listArray).equals("[]"))
            {
                viewRef.get().tagsLayout.setVisibility(View.GONE);
            }
            else {
                viewRef.get().textView.setText("显示最近的10条");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the eight tags from "res". With fewer entries, the tags past the end of "res" are
     * cleared.
     */
    public void showHotSearches(BaseCallBackBean result) {
        try {
            String listStr = JsonUtil.toJsonString(result.data);
            JSONObject listObj = new JSONObject(listStr);
            JSONArray listArray = listObj.optJSONArray("list");
            JSONArray resArray = listObj.optJSONArray("res");
            Log.i("list-------", String.valueOf(listArray));
            Log.i("res-------", String.valueOf(resArray));

             // If "res" is missing, resArray is null and this first call throws, so every tag
             // keeps its previous text.
             viewRef.get().tagView1.setText(resArray.optString(0, ""));
            viewRef.get().tagView2.setText(resArray.optString(1, ""));
            viewRef.get().tagView3.setText(resArray.optString(2, ""));
            viewRef.get().tagView4.setText(resArray.optString(3, ""));
            viewRef.get().tagView5.setText(resArray.optString(4, ""));
            viewRef.get().tagView6.setText(resArray.optString(5, ""));
            viewRef.get().tagView7.setText(resArray.optString(6, ""));
            viewRef.get().tagView8.setText(resArray.optString(7, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {}

}
