/*
 * Adapter that shows OrderBean rows with loan amount, loan period and an optional vie date.
 * Binding passes these values to the holder by view id, and the date block's branch depends on
 * whether the vie date is empty.
 */
package com.quabelia.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.OrderBean;

public class BuyCarsSearchAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    private float touchRawX;
    private float touchRawY;

    @Override
    protected void a(final BaseViewHolder holder, OrderBean itemData, int position) {

        ((TextView)holder.a(R.id.tv_loan_money)).setText(itemData.getLoanAmount());
        holder.a(R.id.tv_loan_time,itemData.getLoanPeriod());
        // getVieDate must be non-null here. A non-empty value has its last three characters
        // dropped, so it needs at least three; an 8-character value keeps its first 5.
        if(itemData.getVieDate().equals("")){
            holder.a(R.id.ll_vie_date,false);
        } else {
            holder.a(R.id.ll_vie_date,true);
            holder.a(R.id.tv_get_order_time,itemData.getVieDate().substring(0,itemData.getVieDate().length()-3));
        }

        holder.a(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这是item出点击事件，里面有xy坐标的监听
                holder.a(R.id.ll_item).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchRawX = event.getRawX();
                            touchRawY = event.getRawY();
                        }
                        return false;
                    }
                });
            }
        });
    }

    protected BuyCarsSearchAdapter() {
        super(0);
    }
}
