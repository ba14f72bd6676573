/*
 * Adapter for BrandBean items that takes a layout id and an optional initial list; its a override
 * has an empty body, so no BrandBean field reaches the row views.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.BrandBean;

import java.util.List;

public class BrandActivityAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {


    public BrandActivityAdapter(int layoutResId, @Nullable List<BrandBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, BrandBean item, int position) {

    }
}
