/*
 * Handles two requests for the activity. api/v1/browse/details passes the whole response to
 * onListLoaded. api/v1/browse/cleardata toasts a deletion message, reloads the data and resets the
 * selection count on the delete label. A failure while handling details ends in a tip dialog from
 * the catch block, just as a details request error does in onError.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyBrowseActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MyBrowsePresenter extends BasePresenter3<MyBrowseActivity> {
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public MyBrowsePresenter(MyBrowseActivity myBrowseActivity) {
        super(myBrowseActivity);
    }
    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/browse/details".equals(url)) {
                //关闭刷新控件
                ActivityRef.get().refreshLayout.setRefreshing(false);
                //刷新完成后允许触发上拉加载检测
                ActivityRef.get().touchListener.onLoadComplete();

                // JsonUtil.toJson is given the whole callback bean here, not its data field.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean));

                ActivityRef.get().onListLoaded(jsonObject);

                // Closed only after onListLoaded returns; if it throws, the catch below closes the
                // dialog instead.
                ActivityRef.get().loadingDialog.dismiss();
            } else if ("api/v1/browse/cleardata".equals(url)) {
                ToastUtil.showToastForDuration(ActivityRef.get(),"删除成功",1000);
                ActivityRef.get().reloadData();
                // The selection is cleared before the label is rebuilt from its size, so the label
                // always reads 删除(0) after a successful clear.
                ActivityRef.get().selectedSellCarIds.clear();
                String deleteStr = String.valueOf(ActivityRef.get().selectedSellCarIds.size());
                ActivityRef.get().deleteTextView.setText("删除("+deleteStr+")");
            }
        }catch (Exception e){
            e.printStackTrace();
            MyBrowseActivity activity = ActivityRef.get();
            // Only details failures get a dialog here, while a cleardata failure is just printed.
            // A null from get() skips the dialog.
            if ("api/v1/browse/details".equals(url) && activity != null) {
                activity.loadingDialog.dismiss();
                TipDialogUtils.showNoCancelTip(activity, e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        // Only details errors stop the refresh indicators; a cleardata error just toasts a fixed
        // failure message.
        if ("api/v1/browse/details".equals(url)) {
            ActivityRef.get().refreshLayout.setRefreshing(false);
            ActivityRef.get().touchListener.onLoadComplete();
            TipDialogUtils.showNoCancelTip(ActivityRef.get(), th.getMessage());
            ActivityRef.get().loadingDialog.dismiss();
        } else if ("api/v1/browse/cleardata".equals(url)) {
            ToastUtil.showToastForDuration(ActivityRef.get(),"删除失败",1000);
        }
    }
}
