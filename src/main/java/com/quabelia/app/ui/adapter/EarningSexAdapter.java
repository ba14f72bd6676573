/*
 * Binds each EarningsDetailsBean to a row of one fixed layout under the "车主套餐:" fee label, and
 * keeps the last touch-down point for long presses. For each item, a hides brand_ll and rl_time,
 * shows the order and time views, and gives helper.a the payment date, the joined user names,
 * price and total_share for their view ids. Afterwards it sets a touch listener that records the
 * touch-down coordinates, and a long-click listener that sends the row position with them to
 * listener if one exists. The coordinates live in fields shared by all rows, so only the most
 * recent press is kept.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.EarningsDetailsBean;
import com.quabelia.app.ui.fragment.EarningFragmentSex;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EarningSexAdapter extends BaseQuickAdapter<EarningsDetailsBean, BaseViewHolder> {
    /**
     * A single formatter, default locale and time zone, is reused for every row. The 1000L factor
     * forces long arithmetic, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms rather than
     * overflowing an int.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SoftReference<EarningFragmentSex> fragmentRef;

    public EarningSexAdapter(int layoutResId, @Nullable List<EarningsDetailsBean> data, EarningFragmentSex fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }


    @Override
    protected void a(BaseViewHolder helper, EarningsDetailsBean item, int position) {

            // Every visibility is reset here because a reused row would otherwise show the views
            // its previous item left visible.
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_dingdan).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            // payment_time is in seconds
            helper.a(R.id.tv_orders_number, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.itemView.findViewById(R.id.tv_orders_number).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.GONE);
            String s = StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername);
            helper.itemView.findViewById(R.id.name1).setVisibility(View.VISIBLE);
            helper.a(R.id.name1, s);
            helper.itemView.findViewById(R.id.tv_orders_price_name).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_price_name, "车主套餐:");
            helper.itemView.findViewById(R.id.money2).setVisibility(View.VISIBLE);
            helper.a(R.id.money2, item.price + "元");
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.a(R.id.divide_name, "分成金额:");
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.money3, item.total_share + "元");


        helper.a(R.id.item_view).setOnTouchListener(this::onItemTouch);
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position, v));
    }


    private float touchX;
    private float touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;

    // Remembers where the finger went down so a long press can report it
    private boolean onItemTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }

        // Returning false does not consume the touch, so the view still detects the long press and
        // calls onItemLongClick after this ACTION_DOWN.
        return false;
    }

    private boolean onItemLongClick(int position, View v) {
        if (listener != null) {
            listener.onItemLongPress(position, touchX, touchRawY);
        }

        // Returning true consumes the long press, with or without a listener.
        return true;
    }
}
