/*
 * Binds each EarningsDetailsBean to a row of one layout, choosing the arrangement from item.type,
 * and records touch-down coordinates for long presses. The bind method a copies item.type into the
 * public type field and takes one of five branches. Type 1 shows the brand block with the order
 * number, machine name and a separate time view. Types 2 to 5 share an arrangement that hides the
 * brand block and puts the payment date in tv_orders_number, and they differ only in the fee
 * label. Every row then gets the same touch and long-click listeners, which report the row
 * position and the last touch-down point to listener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.EarningsDetailsBean;
import com.quabelia.app.ui.fragment.EarningFragmentOne;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EarningsDetailsAdapter extends BaseQuickAdapter<EarningsDetailsBean, BaseViewHolder> {
    /**
     * Shared by every row and branch, and formats in the device's default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SoftReference<EarningFragmentOne> fragmentRef;

    /**
     * Holding the fragment through a SoftReference means this adapter alone does not keep it
     * reachable. Once it is collected, get() returns null.
     */
    public EarningsDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<EarningsDetailsBean> data, EarningFragmentOne fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }


    /**
     * Overwritten on every bind, so with several rows on screen it holds the type of whichever
     * item was bound last, not that of any particular row.
     */
    public int type;

    @Override
    protected void a(BaseViewHolder helper, EarningsDetailsBean item, int position) {
        type = item.type;
        // Type 1 is the only branch that gives machine_name to brand_name, the order number to
        // tv_orders_number and the date to the time view. It hides money1 and leaves ll_dingdan's
        // visibility unchanged.
        if (type == 1) {
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.brand_name).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_number, "订单号:" + item.order_str);
            helper.itemView.findViewById(R.id.money1).setVisibility(View.GONE);
            helper.a(R.id.tv_orders_price_name, "服务费");
            helper.a(R.id.brand_name, item.machine_name);
            helper.a(R.id.money2, item.price + "元");
            helper.a(R.id.money3, item.total_share + "元");
            // payment_time is in seconds
            helper.a(R.id.time, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.a(R.id.name1, StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername));
        } else if (type == 4) {
            // Types 4, 5, 2 and 3 run identical steps and differ only in the text for
            // tv_orders_price_name: "代理费:", "邀请费:", "广告费:" and "商铺年费:".
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_dingdan).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            // The 1000L factor makes the product long: a payment_time of 1,700,000,000 seconds
            // becomes 1,700,000,000,000 ms, which an int product could not hold.
            helper.a(R.id.tv_orders_number, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.itemView.findViewById(R.id.tv_orders_number).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.GONE);
            // The three name fields are combined by StringJoinUtils.joinWithDash into one string
            // for name1.
            String s = StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername);
            helper.itemView.findViewById(R.id.name1).setVisibility(View.VISIBLE);
            helper.a(R.id.name1, s);
            helper.itemView.findViewById(R.id.tv_orders_price_name).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_price_name, "代理费:");
            helper.itemView.findViewById(R.id.money2).setVisibility(View.VISIBLE);
            // String concatenation appends the unit, so a price of 30 becomes "30元".
            helper.a(R.id.money2, item.price + "元");
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.a(R.id.divide_name, "分成金额:");
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.money3, item.total_share + "元");
        } else if (type == 5) {
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_dingdan).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_number, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.itemView.findViewById(R.id.tv_orders_number).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.GONE);
            String s = StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername);
            helper.itemView.findViewById(R.id.name1).setVisibility(View.VISIBLE);
            helper.a(R.id.name1, s);
            helper.itemView.findViewById(R.id.tv_orders_price_name).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_price_name, "邀请费:");
            helper.itemView.findViewById(R.id.money2).setVisibility(View.VISIBLE);
            helper.a(R.id.money2, item.price + "元");
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.a(R.id.divide_name, "分成金额:");
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.money3, item.total_share + "元");
        } else if (type == 2) {
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_dingdan).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_number, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.itemView.findViewById(R.id.tv_orders_number).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.GONE);
            String s = StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername);
            helper.itemView.findViewById(R.id.name1).setVisibility(View.VISIBLE);
            helper.a(R.id.name1, s);
            helper.itemView.findViewById(R.id.tv_orders_price_name).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_price_name, "广告费:");
            helper.itemView.findViewById(R.id.money2).setVisibility(View.VISIBLE);
            helper.a(R.id.money2, item.price + "元");
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.a(R.id.divide_name, "分成金额:");
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.money3, item.total_share + "元");
        } else if (type == 3) {
            helper.itemView.findViewById(R.id.brand_ll).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_dingdan).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_number, "成交时间:" + dateFormat.format(new Date(item.payment_time * 1000L)));
            helper.itemView.findViewById(R.id.tv_orders_number).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.rl_time).setVisibility(View.GONE);
            String s = StringJoinUtils.joinWithDash(item.username, item.cusername, item.ccusername);
            helper.itemView.findViewById(R.id.name1).setVisibility(View.VISIBLE);
            helper.a(R.id.name1, s);
            helper.itemView.findViewById(R.id.tv_orders_price_name).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_orders_price_name, "商铺年费:");
            helper.itemView.findViewById(R.id.money2).setVisibility(View.VISIBLE);
            helper.a(R.id.money2, item.price + "元");
            helper.itemView.findViewById(R.id.divide_name).setVisibility(View.VISIBLE);
            helper.a(R.id.divide_name, "分成金额:");
            helper.itemView.findViewById(R.id.money3).setVisibility(View.VISIBLE);
            helper.a(R.id.money3, item.total_share + "元");
        }


        // This runs for every type. A value outside 1 to 5 matches no branch, so that row's views
        // keep whatever they last held, and only these listeners are set.
        helper.a(R.id.item_view).setOnTouchListener(this::onItemTouch);
        // position is captured at bind time, so the long press reports the index the row had when
        // it was last bound.
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(position, v));
    }


    private float touchX;
    private float touchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener listener;

    // Remembers where the finger went down so a long press can report it
    private boolean onItemTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is recorded. getX is relative to the touched view, while getRawY is in
        // screen coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }

        // Returning false leaves the event unconsumed, so the view's long-press detection still
        // runs and onItemLongClick fires after this ACTION_DOWN.
        return false;
    }

    private boolean onItemLongClick(int position, View v) {
        if (listener != null) {
            listener.onItemLongPress(position, touchX, touchRawY);
        }

        // Returning true consumes the long press even when listener is null.
        return true;
    }
}
