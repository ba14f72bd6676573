package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.BottomMessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the unread badges on the message tab, one for orders and one for notices.
 */
public class MessageBadgePresenter extends BasePresenter3<BottomMessageFragment>{

    public MessageBadgePresenter(BottomMessageFragment bottomMessageFragment) {
        super(bottomMessageFragment);
    }

    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/news/orderunread".equals(apiName)) {
            showOrderUnreadCount(baseCallBackBean);
        } else if ("api/v1/news/noticeunread".equals(apiName)) {
            showNoticeUnreadCount(baseCallBackBean);
        }
    }
    /**
     * Failures are ignored, and the badges keep their last state.
     */
    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {}
    public void showOrderUnreadCount(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // A missing count reads as 0 and hides the badge.
            int count = jsonObject.optInt("count", 0);
            if (count == 0) {
                viewRef.get().orderUnreadText.setVisibility(View.GONE);
            } else if (count < 99) {
                viewRef.get().orderUnreadText.setVisibility(View.VISIBLE);
                viewRef.get().orderUnreadText.setText(String.valueOf(count));
            } else {
                viewRef.get().orderUnreadText.setVisibility(View.VISIBLE);
                viewRef.get().orderUnreadText.setText("99+");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showNoticeUnreadCount(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // Same rules as the order badge: 0 hides the badge, values below 99 are shown as they
            // are, and 99 and above become "99+".
            int count = jsonObject.optInt("count", 0);
            if (count == 0) {
                viewRef.get().noticeUnreadText.setVisibility(View.GONE);
            } else if (count < 99) {
                viewRef.get().noticeUnreadText.setVisibility(View.VISIBLE);
                viewRef.get().noticeUnreadText.setText(String.valueOf(count));
            } else {
                viewRef.get().noticeUnreadText.setVisibility(View.VISIBLE);
                viewRef.get().noticeUnreadText.setText("99+");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
