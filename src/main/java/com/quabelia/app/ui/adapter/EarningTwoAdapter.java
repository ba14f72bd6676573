/*
 * Binds each EarningsDetailsBean to a row of one layout with the brand block shown, and records
 * touch-down coordinates for long presses. The bind method a shows brand_ll, rl_time, brand_name,
 * divide_name and money3, hides money1, and passes the order number, the "服务费" label,
 * machine_name, price, total_share, payment date and the joined user names to helper.a for their
 * views. Each bind also installs a touch listener that stores the touch-down point, and a
 * long-click listener that reports the row position with that point to listener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.EarningsDetailsBean;
import com.quabelia.app.ui.fragment.EarningFragmentTwo;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EarningTwoAdapter extends BaseQuickAdapter<EarningsDetailsBean, BaseViewHolder> {
    /**
     * One formatter serves all rows in the default locale and time zone. The 1000L factor keeps
     * the product long: 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SoftReference<EarningFragmentTwo> fragmentRef;

    public EarningTwoAdapter(int layoutResId, @Nullable List<EarningsDetailsBean> data, EarningFragmentTwo fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }


    @Override
    protected void a(BaseViewHolder helper, EarningsDetailsBean item, int position) {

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

        // Returning false leaves the touch unconsumed, so the view still fires onItemLongClick
        // after this ACTION_DOWN.
        return false;
    }

    private boolean onItemLongClick(int position, View v) {
        if (listener != null) {
            listener.onItemLongPress(position, touchX, touchRawY);
        }

        // Returning true consumes the long press even without a listener.
        return true;
    }
}
