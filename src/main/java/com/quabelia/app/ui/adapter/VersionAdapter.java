/*
 * Declares a list adapter for VersionBean rows whose bind step sets nothing and whose constructor
 * passes 0 as the layout id.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.VersionBean;

public class VersionAdapter extends BaseQuickAdapter<VersionBean, BaseViewHolder> {
    @Override
    protected void a(BaseViewHolder helper, VersionBean item, int position) {

    }

    protected VersionAdapter() {
        super(0);
    }
}
