/*
 * Adapter for MessageInfoBean items whose bind method is empty, so no field of an item is shown.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.MessageInfoBean;
import com.quabelia.app.ui.activity.OrderMessageInfoActivity;

import java.util.List;

public class MessageOrderInfoAdapter extends BaseQuickAdapter<MessageInfoBean, BaseViewHolder> {

    /**
     * The OrderMessageInfoActivity argument is accepted but not stored; only the layout id and
     * data reach the superclass.
     */
    public MessageOrderInfoAdapter(@LayoutRes int layoutResId, @Nullable List<MessageInfoBean> data, OrderMessageInfoActivity orderMessageInfoActivity) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, MessageInfoBean item, int position) {

    }
}
