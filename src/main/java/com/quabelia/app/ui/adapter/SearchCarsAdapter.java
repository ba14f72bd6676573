/*
 * Binds loan-order rows: amount, period, name, phone, an optional grab time, and a row height that
 * collapses deleted orders. The call button first saves its context in activityRef, then
 * dialOrderPhone opens the dialer only when that context is a SearchOrderActivity. A touch
 * listener saves the screen coordinates of each press, and the long-click listener passes them
 * with the row position to longClickListener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.OrderBean;
import com.quabelia.app.ui.activity.SearchOrderActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SearchCarsAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private SoftReference<BaseActivity> activityRef;
    private OnItemLongClickListener longClickListener;
    private int itemHeight;
    /**
     * Screen coordinates of the last ACTION_DOWN on any row. Each press overwrites them, and the
     * long-click listener reads them.
     */
    private float downRawX,downRawY;

    @Override
    protected void a(BaseViewHolder helper, OrderBean item, int p) {
        ((TextView) helper.a(R.id.tv_loan_money)).setText(item.getLoanAmount());
        helper.a(R.id.tv_loan_time, item.getLoanPeriod());
        helper.a(R.id.tv_loan_name, item.getName());
        helper.a(R.id.tv_loan_phone, item.getMobileNo());
        // An empty grab date hides ll_vie_date. Otherwise the last three characters are dropped,
        // so a 19-character value shows its first 16.
        if (item.getVieDate().equals("")) {
            helper.a(R.id.ll_vie_date, false);
        } else {
            helper.a(R.id.ll_vie_date, true);
            helper.a(R.id.tv_get_order_time, item.getVieDate().substring(0, item.getVieDate().length() - 3));
        }

        LinearLayout linearLayout = (LinearLayout) helper.a(R.id.ll_item_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // isDelete "1" shrinks the row to 1 pixel, hiding it without removing it from the data.
        // Any other value sets itemHeight back, which matters because a recycled view keeps the
        // previous row's height.
        if (item.getIsDelete().equals("1")) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = itemHeight;
        }
        linearLayout.setLayoutParams(layoutParams);
        helper.a(R.id.ll_call_loan_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference is refreshed from the button's context on every tap. A context
                // that is not a BaseActivity leaves the earlier reference in place.
                if (v.getContext() instanceof BaseActivity) {
                    activityRef = new SoftReference<>((BaseActivity) v.getContext());
                }
                dialOrderPhone(item);
            }
        });

        helper.a(R.id.ll_item).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX(); // 按下的点坐标
                    downRawY = event.getRawY();
                }
                // False lets the press go on to the long-click handler below.
                return false;
            }
        }); //获取触摸点坐标
        helper.a(R.id.ll_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongPress(p,downRawX,downRawY);
                }
                return true;
            }
        });


    }
    public void dialOrderPhone(OrderBean data) {
        // Only a SearchOrderActivity starts the dial intent. A null reference or any other
        // activity makes the tap do nothing.
        if(activityRef != null && activityRef.get() instanceof SearchOrderActivity){
            SearchOrderActivity activity = (SearchOrderActivity) activityRef.get();
            new HashMap<>().put("order_id", data.getId());
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getMobileNo())));
        }
    }

    /**
     * Passes 0 as the layout id to the base class.
     */
    protected SearchCarsAdapter() {
        super(0);
    }

    /**
     * 长按事件接口
     */
    public interface OnItemLongClickListener {
        /**
         * Receives the adapter position and the screen coordinates of the press that began the
         * long click.
         */
        void onItemLongPress(int position, float rawX, float rawY);
    }
}
