/*
 * Binds each LeaseCarBean into a list row: user name, rounded avatar, machine name, a space-joined
 * province, city and area line, a daily price or 面议, and the creation day. Tapping item_view opens
 * LeaseCarDetails with the item's id and avatar. A touch-down on item_view stores the finger
 * position, which a later long press passes with the row position to longPressListener. The
 * activity held in activityRef is used both to load the image and to start the detail screen.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.LeaseCarBean;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.SuccessLeaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SuccessLeaseAdapter extends BaseQuickAdapter<LeaseCarBean, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Written on every ACTION_DOWN and read by the next long press: X is relative to the row view,
     * while Y is in raw screen coordinates.
     */
    private float lastTouchX;
    private float lastTouchRawY;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    SoftReference<SuccessLeaseActivity> activityRef;

    @Override
    protected void a(BaseViewHolder helper, LeaseCarBean item, int p) {
        helper.a(R.id.lease_name, item.username);
        //圆角
        RequestOptions mRequestOption = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.head_photo)
                .apply(mRequestOption)
                .into((CircularImage) helper.a(R.id.lease_iv));

        helper.a(R.id.lease_xinghao, item.machine_name);
        helper.a(R.id.lease_add, item.province_name + " " + item.city_name + " " + item.area_name);
        // Only the exact string "-999.00" shows 面议 (negotiable); any other price is shown as
        // given, followed by 元/天.
        if (item.price.equals("-999.00")) {
            helper.a(R.id.lease_money, "面议");
        } else {
            helper.a(R.id.lease_money, item.price + "元/天");
        }

        // create_time counts seconds; multiplying by 1000L gives the milliseconds Date takes,
        // computed in long arithmetic.
        helper.a(R.id.lease_time, dateFormat.format(new Date(item.create_time * 1000L)));

        String key = String.valueOf(item.id);
        String head = item.head_photo;
        helper.a(R.id.item_view).setOnClickListener(view -> openDetail(key, head, view));
        helper.a(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        // 设置长按事件
        helper.a(R.id.item_view).setOnLongClickListener(v -> onItemLongClick(p, v));
    }

    private void openDetail(String key, String head, View v) {
        Intent intent = new Intent(MyApplication.instance, LeaseCarDetails.class);
        intent.putExtra("id", key);
        intent.putExtra("photo", head);
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchRawY = event.getRawY();
        }
        return false; // 不消费事件，让RecyclerView继续处理
    }

    private boolean onItemLongClick(int position, View v) {
        if (longPressListener != null) {
            longPressListener.onItemLongPress(position, lastTouchX, lastTouchRawY);
        }
        // Returning true consumes the long press, so the click listener does not also fire when
        // the finger lifts.
        return true;
    }

    protected SuccessLeaseAdapter() {
        super(0);
    }
}
