/*
 * Adapter for ModeoBean items that passes the layout id and data to the superclass; its bind
 * method is empty, so no item field is shown.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.ModeoBean;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter<ModeoBean, BaseViewHolder> {
    public ModelAdapter(int layoutResId, @Nullable List<ModeoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, ModeoBean item, int position) {

    }
}
