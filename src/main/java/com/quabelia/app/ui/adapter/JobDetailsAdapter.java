/*
 * Uses itself as the item type; the override a binds nothing and the constructor passes layout id
 * 0.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class JobDetailsAdapter extends BaseQuickAdapter<JobDetailsAdapter, BaseViewHolder> {

    @Override
    protected void a(BaseViewHolder helper, JobDetailsAdapter item, int position) {
    }

    protected JobDetailsAdapter() {
        super(0);
    }
}
