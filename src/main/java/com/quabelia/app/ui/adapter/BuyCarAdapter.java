/*
 * Shows buy-car rows for the HomeSearch activity: price, factory month, usage hours, a joined
 * location, name and photo. Tapping a row opens BuyCarDetailsActivity. The activity is held
 * through a SoftReference and is used both to load images and to start the details screen.
 * Touch-down coordinates are recorded on the adapter so that a long press can report where it
 * began.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.HomeSearch;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyCarAdapter extends BaseQuickAdapter<BottomBuyCarBean, BaseViewHolder>  {
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    SoftReference<HomeSearch> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float touchX;
    private float touchY;

    public BuyCarAdapter(@LayoutRes int layoutResId, @Nullable List<BottomBuyCarBean> data, HomeSearch activity) {
        super(layoutResId, data);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder holder, BottomBuyCarBean item, int i) {
        // A price of zero or below shows 面议, e.g. "0" or "-999". A price that isn't numeric also
        // shows 面议.
        if (PriceUtils.parsePrice(item.price) <= 0.0) {
            holder.a(R.id.price, "面议");
        } else {
            holder.a(R.id.price, item.price + "万元");
        }

        // factory_time is in seconds and is scaled to milliseconds as a long. A month of 1970-01,
        // which a zero timestamp gives in zones at or ahead of UTC, shows 无 instead. A value of
        // 1600000000 shows 2020-09.
        if (this.monthFormat.format(new Date(item.factory_time * 1000L)) != null && !this.monthFormat.format(new Date(item.factory_time * 1000L)).equals("1970-01") && this.monthFormat.format(new Date(item.factory_time * 1000L)) != "1970-01") {
            holder.a(R.id.years, this.monthFormat.format(new Date(item.factory_time * 1000L)));
        } else {
            holder.a(R.id.years, "无");
        }

        // Hours get a leading slash, so a use_hours of 1200 gives /1200小时.
        holder.a(R.id.hours, "/" + item.use_hours + "小时");
        holder.a(R.id.areas_province, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
        holder.a(R.id.name, item.machine_name);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(activityRef.get()).load(item.photo).apply(options).into((ImageView) holder.a(R.id.iv_img));
        {
            String id = String.valueOf(item.id);
            holder.a(R.id.item_view).setOnClickListener(v -> openDetails(id, v));
        }
        holder.a(R.id.item_view).setOnTouchListener(this::recordTouch);
        holder.a(R.id.item_view).setOnLongClickListener(v -> handleLongClick(i, v));
    }

    /**
     * The intent is built with the application context but started from the activity held in
     * activityRef.
     */
    private void openDetails(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        Log.i("id-----", id);
        intent.putExtra("key", id);
        activityRef.get().startActivity(intent);
    }

    /**
     * Returns false so the view still handles the touch and can detect the long click; X is
     * view-relative and Y is screen-absolute.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getRawY();
        }
        return false;
    }

    /**
     * Returns true to consume the long press. A non-null listener gets the bind-time position and
     * the last touch-down point.
     */
    private boolean handleLongClick(int i, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(i, touchX, touchY);
        }
        return true;
    }
}
