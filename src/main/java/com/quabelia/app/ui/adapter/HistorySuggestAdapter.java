/*
 * Shows each HistorySuggestBean's why text, its creation time and an unread marker. Tapping a row
 * opens ComplaintDetailsActivity with the id. For an unread entry the tap also hides the marker
 * and marks the matching entry read in the activity adapter's data. The press point from
 * touch-down is kept for the long-press callback.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.HistorySuggestBean;
import com.quabelia.app.ui.activity.ComplaintDetailsActivity;
import com.quabelia.app.ui.activity.HistorySuggestActivity;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistorySuggestAdapter extends BaseQuickAdapter<HistorySuggestBean, BaseViewHolder> {
    SoftReference<HistorySuggestActivity> activityRef;
    /**
     * The pattern writes year, month and day followed by the characters 年, 月 and 日, then 24-hour
     * time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public HistorySuggestAdapter(@LayoutRes int layoutResId, @Nullable List<HistorySuggestBean> data, HistorySuggestActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, HistorySuggestBean item, int position) {
        helper.setText(R.id.content, item.why);
        // create_time holds seconds and is multiplied by 1000 because Date takes milliseconds.
        helper.setText(R.id.time, (dateFormat.format(new Date(item.create_time * 1000))));
        //是否已读
        if (item.isread == 0) {
            helper.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_sign).setVisibility(View.GONE);
        }

        helper.getView(R.id.item_view).setOnClickListener(view -> openDetail(item, helper, view));

        helper.getView(R.id.item_view).setOnTouchListener((view, event) -> recordTouch(view, event));
        helper.getView(R.id.item_view).setOnLongClickListener(view -> onItemLongPress(position, view));

    }

    private void openDetail(HistorySuggestBean item, BaseViewHolder helper, View view) {
        Intent intent = new Intent(MyApplication.instance, ComplaintDetailsActivity.class);
        intent.putExtra("id", String.valueOf(item.id));
        activityRef.get().startActivity(intent);
        // The marker is hidden on the bound view at once. Then the first entry in the activity
        // adapter's data with the same id gets isread 1 and is written back with setData(i, ...),
        // so a later bind keeps it hidden. The loop stops at that first match, and getData() must
        // return an ArrayList for the cast.
        if (item.isread == 0) {
            helper.getView(R.id.iv_sign).setVisibility(View.GONE);
            ArrayList<HistorySuggestBean> listBeanArrayList = (ArrayList<HistorySuggestBean>) activityRef.get().adapter.getData();
            for (int i = 0; i < listBeanArrayList.size(); i++) {
                if (listBeanArrayList.get(i).id == (item.id)) {
                    listBeanArrayList.get(i).isread = 1;
                    activityRef.get().adapter.setData(i, listBeanArrayList.get(i));
                    return;
                }

            }
        }
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        // Returning false lets the click and long-click listeners still receive the gesture.
        return false;
    }

    private boolean onItemLongPress(int position, View view) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true; // 返回 true 表示事件被消费
    }

}
