/*
 * Declares a list adapter whose item type is this adapter class; the bind step sets nothing and
 * the constructor passes 0 as the layout id.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkDetailsAdapter extends BaseQuickAdapter <WorkDetailsAdapter, BaseViewHolder> {

    @Override
    protected void a(BaseViewHolder helper, WorkDetailsAdapter item, int position) {

    }

    protected WorkDetailsAdapter() {
        super(0);
    }
}
