/*
 * Adapter for BankListBean items that takes only a layout id and no initial list; its a override
 * is empty, so no item field is shown.
 */
package com.quabelia.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.BankListBean;

public class BankAdapter extends BaseQuickAdapter<BankListBean,BaseViewHolder> {
    public BankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(BaseViewHolder helper, BankListBean item, int pos) {

    }
}
