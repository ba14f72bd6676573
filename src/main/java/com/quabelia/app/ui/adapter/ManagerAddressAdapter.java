/*
 * Adapter whose item type is the adapter class itself; its bind method is empty, so nothing from
 * an item reaches its row.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManagerAddressAdapter extends BaseQuickAdapter<ManagerAddressAdapter, BaseViewHolder> {
    public ManagerAddressAdapter(int layoutResId, @Nullable List<ManagerAddressAdapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, ManagerAddressAdapter item, int position) {

    }
}
