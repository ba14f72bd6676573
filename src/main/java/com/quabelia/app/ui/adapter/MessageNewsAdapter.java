/*
 * Adapter typed on itself, with an empty bind method and a protected constructor that passes 0 as
 * the layout id.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageNewsAdapter extends BaseQuickAdapter<MessageNewsAdapter, BaseViewHolder> {
    @Override
    protected void a(BaseViewHolder helper, MessageNewsAdapter item, int position) {

    }

    protected MessageNewsAdapter() {
        super(0);
    }
}
