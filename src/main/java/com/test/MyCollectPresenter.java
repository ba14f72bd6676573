/*
 * Loads the list from api/v1/renewalmanagement/renewal_list. On success it stops the refresh
 * indicators and hands the whole response, as a JSONObject, to the activity's onListLoaded. On an
 * error for that URL it stops the same indicators and toasts the message through the application
 * context.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyCollectActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MyCollectPresenter extends BasePresenter3<MyCollectActivity> {
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public MyCollectPresenter(MyCollectActivity myCollectActivity) {
        super(myCollectActivity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/renewalmanagement/renewal_list".equals(url)) {
                //关闭刷新控件
                ActivityRef.get().refreshLayout.setRefreshing(false);
                //记完成请求次数后启用交互事件
                ActivityRef.get().touchListener.onLoadComplete();

                // JsonUtil.toJson is given the whole callback bean, not its data field.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean));

                ActivityRef.get().onListLoaded(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception on the success path, including one thrown by onListLoaded, surfaces as
            // a short toast of its message.
            Toast.makeText(MyApplication.instance,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        // Errors for other URLs are ignored.
        if ("api/v1/renewalmanagement/renewal_list".equals(url)) {
            ActivityRef.get().refreshLayout.setRefreshing(false);
            ActivityRef.get().touchListener.onLoadComplete();
            Toast.makeText(MyApplication.instance,th.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
