/*
 * Shows buy-car rows for BottomBuyCarsFragment: name, price, factory year, usage hours, location
 * and photo. Tapping a row opens BuyCarDetailsActivity for a result. The fragment is held through
 * a SoftReference and is used to load images and to start the details screen with request code 1,
 * so the result comes back to the fragment. Field binding runs inside a try block that only prints
 * exceptions. The touch and long-press handlers are attached after that block, so they are still
 * set when binding throws.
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
import com.quabelia.app.bean.BottomBuyCarBean;
import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.fragment.BottomBuyCarsFragment;
import com.test.ImageLoader;
import com.test.StringJoinUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyCarAdapter2 extends BaseQuickAdapter<BottomBuyCarBean, BaseViewHolder> {
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SoftReference<BottomBuyCarsFragment> fragmentRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private float touchX;
    private float touchY;

    public BuyCarAdapter2(int layoutResId, @Nullable List<BottomBuyCarBean> data, BottomBuyCarsFragment fragment) {
        super(layoutResId, data);
        fragmentRef = new SoftReference<>(fragment);
    }

    @Override
    protected void a(BaseViewHolder holder, BottomBuyCarBean item, int i) {
        try {
            holder.a(R.id.name, item.machine_name);

            // Only these two exact strings mean 面议. Any other non-null value is shown with 万元
            // appended.
            if ("-999".equals(item.price) || "-999.00".equals(item.price)) {
                holder.a(R.id.price, "面议");
            } else {
                // A null price leaves the field blank instead of printing null万元.
                holder.a(R.id.price, item.price == null ? "" : item.price + "万元");
            }

            // A year of 1970, which a zero timestamp gives in zones at or ahead of UTC, shows 无. A
            // value of 1600000000 seconds shows 2020.
            if (this.yearFormat.format(new Date(item.factory_time * 1000L)) != "1970" && !this.yearFormat.format(new Date(item.factory_time * 1000L)).equals("1970")) {
                holder.a(R.id.years, this.yearFormat.format(new Date(item.factory_time * 1000L)));
            } else {
                holder.a(R.id.years, "无");
            }

            holder.a(R.id.hours, "/" + item.use_hours + "小时");
            holder.a(R.id.areas_province, StringJoinUtils.joinWithDash(item.province_name,item.city_name,item.area_name));

            // Rounds the corners by 3 pixels, with no size override, unlike BuyCarAdapterA.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(fragmentRef.get()).load(item.photo)
                    .apply(options).into((ImageView) holder.a(R.id.iv_img));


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
     * Request code 1 tags the details screen's result when it returns to the fragment.
     */
    private void openDetails(String id, View view) {
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        intent.putExtra("key", id);
        fragmentRef.get().startActivityForResult(intent, 1);
    }

    /**
     * Returns false so the long click can still be detected; X is relative to the row view and Y
     * is the raw screen coordinate.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getRawY();
        }

        return false;
    }

    /**
     * Returns true to consume the long press. A non-null listener gets the bind-time position and
     * the last touch-down point.
     */
    private boolean handleLongClick(int i, View v) {
        if (this.longClickListener != null) {
            this.longClickListener.onItemLongPress(i, this.touchX, this.touchY);
        }

        return true;
    }

}
