/*
 * Handles the home-search responses for HomeSearchTwo, where past searches appear as clickable
 * views inside mFlipper. A hot-search success passes the whole response, re-serialized, to
 * handleResults. Cleanup empties the flipper, hides the history area and asks for fresh hot
 * searches, and a search response is turned into history views by showHistory. Quick-search
 * results and errors are ignored, while errors of the other three commands show a tip dialog.
 */
package com.test;

import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HomeSearchTwo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSearchTwoPresenter extends BasePresenter3<HomeSearchTwo> {
    /**
     * Rebuilt from scratch on every showHistory call; it holds the "res" entries in their array
     * order.
     */
    List<String> historyList;
    public HomeSearchTwoPresenter(HomeSearchTwo t) {
        super(t);

    }

    @Override
    public void onSuccess(String cmds, BaseCallBackBean result) {
     try{
         if ("api/v1/homesearch/homesearch".equals(cmds)) {//快速搜索

         } else if ("api/v1/homesearch/hotsearch".equals(cmds)) {//热门搜索
             JSONObject obj = new JSONObject(JsonUtil.beanToJsonString(result));
             viewRef.get().handleResults(obj);
    } else if ("api/v1/homesearch/cleanup".equals(cmds)) {//清除
             viewRef.get().mFlipper.removeAllViews();
             viewRef.get().searchHistoryLayout.setVisibility(View.GONE);
             viewRef.get().refreshHotSearch();
         } else if ("api/v1/homesearch/search".equals(cmds)) {//搜索
             showHistory(result);
         }
     }catch (Exception e){
         e.printStackTrace();
     }
    }

    @Override
    public void onError(Throwable e, int status, String cmds) {
        if ("api/v1/homesearch/homesearch".equals(cmds)) {
        }
        if ("api/v1/homesearch/hotsearch".equals(cmds)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/homesearch/cleanup".equals(cmds)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/homesearch/search".equals(cmds)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    public void showHistory(BaseCallBackBean result){
        try{
            String listStr = JsonUtil.toJsonString(result.data);
            JSONObject listObj = new JSONObject(listStr);
            JSONArray resArray = listObj.optJSONArray("res");
            historyList=new ArrayList<>();
            // A missing "res" makes resArray null and this loop throw; the catch then leaves the
            // history area as it was.
            for(int i=0;i<resArray.length();i++){
                historyList.add(String.valueOf(resArray.get(i)));
                }
            if(historyList.size()!=0){
                viewRef.get().searchHistoryLayout.setVisibility(View.VISIBLE);
                // Walking from the last entry down adds the final "res" item to the flipper first:
                // for ["a","b"] the views go in as b, then a.
                for(int j=historyList.size()-1;j>=0;j--) {
                    // Inflating with attachToRoot false takes layout params from mFlipper without
                    // adding the view; addView below does the adding.
                    final TextView historyView = (TextView) viewRef.get().inflater.inflate(R.layout.search_history_tv, viewRef.get().mFlipper, false);
                    final String text = historyList.get(j);
                    historyView.setText(text);
                    historyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The captured text fills the search field, the caret moves to its
                            // end, and the search opens again with that text.
                            viewRef.get().mEditText.setText(text);
                            viewRef.get().mEditText.setSelection(text.length());
                            viewRef.get().openSearch();
                        }
                    });
                    viewRef.get().mFlipper.addView(historyView);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {}

}
