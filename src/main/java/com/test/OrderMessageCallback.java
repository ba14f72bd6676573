/*
 * Handles replies for the order message list: loading the list and marking one message as read. A
 * list reply or error closes the loading dialog, stops the pull-to-refresh spinner and calls
 * touchListener.animateBack. It then shows either the messages or an error tip. A read reply
 * updates the matching adapter row in place.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.MessageBean;
import com.quabelia.app.ui.activity.OrderMessageActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderMessageCallback extends BasePresenter<OrderMessageActivity> {
    public OrderMessageCallback(OrderMessageActivity view) {
        super(view);
    }

    @Override
    public void onDestroy() {

    }
    /**
     * Closes the loading dialog; both the success and the error path of the list request call it.
     */
    public void dismissProgress() {
        viewRef.get().loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        try {
            if ("api/v1/news/ordernews".equals(url)) {
                dismissProgress();
                /*先刷新布局，再进行消息的显示*/
                viewRef.get().refreshLayout.setRefreshing(false);/*关闭刷新事件*/
                viewRef.get().touchListener.animateBack();/*结束核心操作*/
                // Passes the whole reply, not just its data field, serialized and parsed into a
                // JSONObject.
                viewRef.get().showMessages(new JSONObject(JsonUtil.toJsonString(data)));
            } else if ("api/v1/news/clickdetails".equals(url)) {
                // Uses the id in the reply to find the row. Only the first row with that id gets
                // state 1 and is redrawn. The "viewed" toast shows even if no row matched.
                JSONObject jsonObject1 = new JSONObject(JsonUtil.toJsonString(data.data));
                int id = jsonObject1.optInt("id");
                ArrayList<MessageBean> messageBeans = (ArrayList<MessageBean>) viewRef.get().adapter.getData();
                for (int i = 0; i < messageBeans.size(); i++) {
                    if (messageBeans.get(i).id == id) {
                        messageBeans.get(i).state = 1;
                        viewRef.get().adapter.updateItem(i, messageBeans.get(i));
                        break;
                    }
                }
                Toast.makeText(MyApplication.instance, "已查看", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, int i, String url) {
        if ("api/v1/news/ordernews".equals(url)) {
            dismissProgress();
            viewRef.get().refreshLayout.setRefreshing(false);/*关闭刷新事件*/
            viewRef.get().touchListener.animateBack();/*结束核心操作*/
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/news/clickdetails".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }
}
