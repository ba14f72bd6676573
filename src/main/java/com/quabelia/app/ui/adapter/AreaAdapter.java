/*
 * Adapter for AreaBean items that uses a layout passed in by the caller; its a override has an
 * empty body, so no AreaBean field is written to any view here.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

    public AreaAdapter(int layoutResId, @Nullable List<AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, AreaBean item, int position) {
    }
}
