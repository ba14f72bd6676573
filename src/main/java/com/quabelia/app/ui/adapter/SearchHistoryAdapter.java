/*
 * Declares an adapter for HomeSearchBean rows whose bind method sets nothing and whose protected
 * constructor passes layout id 0.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.HomeSearchBean;

public class SearchHistoryAdapter extends BaseQuickAdapter<HomeSearchBean, BaseViewHolder> {
    @Override
    protected void a(BaseViewHolder helper, HomeSearchBean item, int position) {
    }

    protected SearchHistoryAdapter() {
        super(0);
    }
}
