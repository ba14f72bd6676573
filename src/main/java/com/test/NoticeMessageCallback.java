/*
 * Handles two request results for NoticeMessageActivity: the message list and the mark-as-read
 * call. For the list, it closes the loading dialog, the refresh spinner and the bottom padding,
 * then hands the response to handleNoticeData. For the read call, it finds the message with the
 * returned id in the adapter, sets its state to 1 and redraws that row. A failure of either
 * request shows the error in a tip, and a list failure also resets the same loading UI.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.MessageBean;
import com.quabelia.app.ui.activity.NoticeMessageActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticeMessageCallback extends BasePresenter3<NoticeMessageActivity> {
    /**
     * 构造函数
     */
    public NoticeMessageCallback(NoticeMessageActivity obj) {
        super(obj);
    }

    /**
     * Both list paths call this first. It needs loadingDialog to be set on the activity.
     */
    public void dismissDialog() {
        viewRef.get().loadingDialog.dismiss();
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            if (requestUrl.equals("api/v1/news/news")) { // 获取消息列表
                dismissDialog();
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.settleBottomPadding();
                // 处理数据
                JSONObject jSONObject = new JSONObject(JsonUtil.toJson(baseCallBackBean));
                viewRef.get().handleNoticeData(jSONObject);
            } else if (requestUrl.equals("api/v1/news/clickdetails")) { // 消息点击已读
                JSONObject jSONObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                int messageId = jSONObject.optInt("id");
                // The cast needs the adapter's data to be an ArrayList. The matched item is
                // changed in place and passed back to setData at the same index so that row is
                // redrawn.
                ArrayList<MessageBean> messageList = (ArrayList<MessageBean>) viewRef.get().adapter.getData();
                // Only the first match is updated. If no message has the id, nothing changes but
                // the toast still shows. optInt gives 0 when id is missing, so then only a message
                // with id 0 would match.
                for (int index = 0; index < messageList.size(); index++) {
                    if (messageList.get(index).id == messageId) {
                        messageList.get(index).state = 1;
                        viewRef.get().adapter.setData(index, messageList.get(index));
                        break;
                    }
                }
                ToastUtil.showToastForDuration(MyApplication.instance, "已查看", 1000);
            }
        } catch (Exception e) {
            // Errors here are only printed; no tip is shown, unlike the failure path.
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {
        // requestUrl.equals throws if requestUrl is null, and nothing here catches it.
        if (requestUrl.equals("api/v1/news/news")) {
            dismissDialog();
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.settleBottomPadding();
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        } else if (requestUrl.equals("api/v1/news/clickdetails")) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }


    @Override
    public void onComplete() {
    }
}
