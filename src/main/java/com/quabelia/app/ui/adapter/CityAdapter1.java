/*
 * Binds a list of CityBean items to rows inflated from the layout given to the constructor; the
 * binding override sets no views from the item.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.bean.CityBean;

import java.util.List;

public class CityAdapter1 extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityAdapter1(int layoutResId, @Nullable List<CityBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void a(BaseViewHolder helper, final CityBean item, final int position) {

    }
}
