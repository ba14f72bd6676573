/*
 * Binds renewal records from MyCollBean: a status label picked from state, the thumbnail, the
 * creation date and the amount. A click opens RenewDetailActivity from the activity in
 * activityRef, with state and id as the string extras "key" and "id". The touch and long-press
 * listeners share downX and downY across rows. A long press hands that point and the row position
 * to callback, typed by this file's ItemPressListener, when one is set.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.R;
import com.quabelia.app.bean.MyCollBean;
import com.quabelia.app.ui.activity.MyCollectActivity;
import com.quabelia.app.ui.activity.RenewDetailActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectRecycleviewAdapter extends BaseQuickAdapter<MyCollBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SoftReference<MyCollectActivity> activityRef;

    public MyCollectRecycleviewAdapter(int layoutResId, @Nullable List<MyCollBean> data, MyCollectActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, MyCollBean item, int position) {

        // State 5 shows "续费成功", 2 shows "续费失败", and any other value, including 0 or negatives,
        // shows "审核中".
        if (item.state == 5) {
            helper.a(R.id.type_tv, "续费成功");
        } else if (item.state == 2) {

            helper.a(R.id.type_tv, "续费失败");

        } else {
            helper.a(R.id.type_tv, "审核中");
        }


        ImageLoader.with(activityRef.get()).load(item.thum).into((ImageView) helper.a(R.id.iv_photo));
        // Seconds times 1000 give the milliseconds Date expects, formatted as year-month-day in
        // the device time zone.
        helper.a(R.id.time_tv, dateFormat.format(new Date(item.create_time*1000L)));
        helper.a(R.id.money_tv, "金额:" + item.price);
        helper.a(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read from the bound item when the click happens; state 5 and id
                // 42 travel as "5" and "42".
                String statekey = String.valueOf(item.state);
                String id = String.valueOf(item.id);
                Intent intent = new Intent(activityRef.get(), RenewDetailActivity.class);
                intent.putExtra("key", statekey);
                intent.putExtra("id", id);
                Log.i("id",id);
                activityRef.get().startActivity(intent);
            }
        });

        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.a(R.id.item_view).setOnLongClickListener((v) -> notifyLongClick(position, v));

    }

    private float downX, downY;

    // Remembers where the finger went down so a long press can report the position.
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getRawY();
        }
        // false leaves the event for the click and long-click listeners; downX is view-relative,
        // downY a screen coordinate.
        return false;
    }

    private ItemPressListener callback;

    private boolean notifyLongClick(int position, View v) {
        if (callback != null) {
            callback.onPress(position, downX, downY);
        }
        // true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Receives the row position and the saved press point, with x relative to the view and y on
     * the screen.
     */
    public interface ItemPressListener {
        void onPress(int position, float x, float y);
    }

}
