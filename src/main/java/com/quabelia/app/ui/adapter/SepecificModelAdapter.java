/*
 * Adapts a list of SepecificModelBean items to rows inflated from layoutResId through
 * BaseQuickAdapter. Its bind method a sets no views, so each row shows its layout exactly as
 * inflated.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.SepecificModelBean;

import java.util.List;

public class SepecificModelAdapter extends BaseQuickAdapter<SepecificModelBean, BaseViewHolder> {
    public SepecificModelAdapter(int layoutResId, @Nullable List<SepecificModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, SepecificModelBean item, int position) {

    }
}
