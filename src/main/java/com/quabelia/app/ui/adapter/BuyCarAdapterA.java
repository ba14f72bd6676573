/*
 * Shows NewUpdateExcavatorBean rows for a BaseActivity: a title, an info line with factory year
 * and hours, price, posting date, location, and a photo at 300 by 300. Tapping a row opens
 * BuyCarDetailsActivity for a result. The activity is held through a SoftReference and is used to
 * load images and to start the details screen with request code 1. Field binding sits in a try
 * block that prints any exception. The touch and long-press handlers are attached after that
 * block, so a row can still be long-pressed when binding fails partway.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.bean.NewUpdateExcavatorBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyCarAdapterA extends BaseQuickAdapter<NewUpdateExcavatorBean, BaseViewHolder> {
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private final SimpleDateFormat yearChineseFormat = new SimpleDateFormat("yyyy年");
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    SoftReference<BaseActivity> activityRef;
    private OnLongClickPositionListener longClickListener;
    private float touchX;
    private float touchY;

    public BuyCarAdapterA(int layoutResId, @Nullable List<NewUpdateExcavatorBean> data, BaseActivity activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder holder, NewUpdateExcavatorBean item, int i) {
        try {

            holder.a(R.id.tv_excavator_title, item.machine_name);

            // tv_new is hidden on every bind.
            holder.a(R.id.tv_new).setVisibility(View.GONE);

            // The year is added only when factory_time is non-zero, so a zero timestamp never
            // shows 1970年. With factory_time 1600000000 and use_hours 800, the line reads "2020年
            // 800小时 ", ending in a space; with factory_time 0 it reads "800小时 ".
            Date factoryDate = new Date(item.factory_time * 1000L);
            StringBuilder sb = new StringBuilder();
            if (item.factory_time != 0) {
                sb.append(yearChineseFormat.format(factoryDate));
                sb.append(' ');
            }

            sb.append(item.use_hours).append("小时").append(' ');

            holder.a(R.id.tv_excavator_info, sb);

            // "-999" and "-999.00" mean 面议. Any other non-null value is shown with 万元 appended.
            if ("-999".equals(item.price) || "-999.00".equals(item.price)) {
                holder.a(R.id.tv_excavator_price, "面议");
            } else {
                // A null price leaves the field blank instead of printing null万元.
                holder.a(R.id.tv_excavator_price, item.price == null ? "" : item.price + "万元");
            }

            // create_time is in seconds and is shown as year/month/day, so 1600000000 gives
            // 2020/09/13 in UTC.
            holder.a(R.id.tv_create_time, slashDateFormat.format(new Date(item.create_time * 1000L)));
            holder.a(R.id.tv_excavator_info_add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                    .override(300, 300); // 解码时下采样到 300x300

            ImageLoader.with(activityRef.get()).load(item.photo)
                    .apply(options).into((ImageView) holder.a(R.id.iv_excavator_img));

            {
                // Converts the id once per bind and captures it for the tap handler.
                String id = String.valueOf(item.id);
                holder.a(R.id.item_view).setOnClickListener(v -> openDetails(id, v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.a(R.id.item_view).setOnTouchListener(this::recordTouch);
        holder.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(i, v));
    }

    /**
     * Starts the details screen from the held activity with request code 1 and the id under the
     * key extra.
     */
    private void openDetails(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        intent.putExtra("key", id);
        activityRef.get().startActivityForResult(intent, 1);
    }

    /**
     * Returns false so the view still handles the touch and can detect the long click; X is
     * view-relative and Y is screen-absolute.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getRawY();
        }

        return false;
    }

    /**
     * Returns true to consume the long press, so no click follows. A non-null listener gets the
     * bind-time position and the last touch-down point.
     */
    private boolean handleLongClick(int i, View v) {
        if (this.longClickListener != null) {
            this.longClickListener.onLongClick(i, this.touchX, this.touchY);
        }

        return true;
    }

    /**
     * Receives the long-pressed row position with the touch-down point recorded by recordTouch.
     */
    public interface OnLongClickPositionListener {
        void onLongClick(int position, float x, float y);
    }

}
