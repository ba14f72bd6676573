/*
 * Binds each AgencyBean to a regional statistics row, passing its num as a string and its
 * type_name to helper.a, and attaches touch and long-click listeners to item_view. The touch
 * handler stores the ACTION_DOWN point in touchX and touchRawY. The long-click handler passes that
 * point with the row position to the long-press listener when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.AgencyBean;
import com.quabelia.app.ui.activity.RegionalDataStatistics;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.List;

/**代理地域数据
 */
public class RegionalDataStatisticsAdapter extends BaseQuickAdapter<AgencyBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private OnItemLongPressListener listener;
    private float touchX, touchRawY;
    SoftReference<RegionalDataStatistics> activityRef = null;

    public RegionalDataStatisticsAdapter(@LayoutRes int layoutResId, @Nullable List<AgencyBean> data, RegionalDataStatistics regionalDataStatistics) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(regionalDataStatistics);
    }

    @Override
    protected void a(BaseViewHolder helper, final AgencyBean item, int position) {

        // String.valueOf turns num into text before it is passed on.
        helper.a(R.id.num, String.valueOf(item.num));
        helper.a(R.id.type, item.type_name);

        // Listeners are reattached on every bind so the captured position belongs to this bind.
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> handleTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(position, v));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchRawY = event.getRawY();
        }

        // False leaves the event unconsumed, so the long press is still detected.
        return false;
    }

    private boolean handleLongClick(int position, View v) {
        if (null != listener) {
            this.listener.onItemLongPress(position, touchX, touchRawY);
        }

        // True marks the long click handled even when no listener is set.
        return true;
    }

    /**
     * 长按监听接口
     */
    public interface OnItemLongPressListener {
        /**
         * 发生长按
         *
         * @param position 位置
         * @param touchX   按下坐标
         * @param touchRawY 按下坐标
         */
        void onItemLongPress(int position, float touchX, float touchRawY);
    }
}
