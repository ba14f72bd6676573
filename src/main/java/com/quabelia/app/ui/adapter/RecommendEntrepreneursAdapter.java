/*
 * Binds each AgencyBean to a list row by passing its username, phone and creation date to helper.a
 * under the row's view ids, with the date first turned from seconds into a yyyy.MM.dd string. A
 * touch listener and a long-click listener on item_view share the touchX and touchRawY fields. The
 * touch handler records where the finger went down, and the long-click handler later hands that
 * point, with the row position, to the long-press listener if one is set.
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
import com.quabelia.app.ui.activity.RecommendEntrepreneurs;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecommendEntrepreneursAdapter extends BaseQuickAdapter<AgencyBean, BaseViewHolder> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private OnItemLongPressListener listener;
    /**
     * touchX comes from getX, relative to the touched view, while touchRawY comes from getRawY,
     * relative to the screen; one pair holds the last ACTION_DOWN of any row.
     */
    private float touchX, touchRawY;
    SoftReference<RecommendEntrepreneurs> activityRef = null;

    public RecommendEntrepreneursAdapter(@LayoutRes int layoutResId, @Nullable List<AgencyBean> data, RecommendEntrepreneurs recommendEntrepreneurs) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(recommendEntrepreneurs);
    }

    @Override
    protected void a(BaseViewHolder helper, final AgencyBean item, int position) {

        helper.a(R.id.tv_username, item.username);
        helper.a(R.id.tv_phone, item.phone);
        // create_time is in seconds, and the long literal keeps the product in long arithmetic, so
        // 1,600,000,000 s becomes 1,600,000,000,000 ms without int overflow.
        helper.a(R.id.tv_create_time, dotDateFormat.format(new Date(1000L * item.create_time)));

        helper.a(R.id.item_view).setOnTouchListener((v, event) -> handleTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(position, v));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchRawY = event.getRawY();
        }

        // Returning false leaves the event unconsumed, so the view still detects the long press.
        return false;
    }

    private boolean handleLongClick(int position, View v) {
        if (null != listener) {
            this.listener.onItemLongPress(position, touchX, touchRawY);
        }

        // Returning true consumes the long click even when no listener is set.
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
