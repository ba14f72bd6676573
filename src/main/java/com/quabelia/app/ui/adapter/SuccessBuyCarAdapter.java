/*
 * Binds BottomBuyCarBean machine listings to rows of a list hosted by a SuccessBuyCarsActivity.
 * Each row shows the machine name, factory year or 无, used hours, province, city and area, a
 * photo, and a price in 万元 or 面议. A click on item_view opens BuyCarDetailsActivity for that
 * listing. A touch on the same view stores the ACTION_DOWN point, and a long press passes it to
 * longPressListener. Most of the binding sits inside a single try block.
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
import com.quabelia.app.ui.activity.SuccessBuyCarsActivity;
import com.test.ImageLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SuccessBuyCarAdapter extends BaseQuickAdapter<BottomBuyCarBean, BaseViewHolder> {
    /**
     * Formats only the four-digit year in the default time zone; the factory-date check and the
     * displayed year both use it.
     */
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SoftReference<SuccessBuyCarsActivity> activityRef;
    private NewUpdateExcavatorAdapter.ItemLongPressListener longPressListener;
    private float touchX;
    private float touchRawY;

    public SuccessBuyCarAdapter(int layoutResId, @Nullable List<BottomBuyCarBean> data, SuccessBuyCarsActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    protected void a(BaseViewHolder helper, BottomBuyCarBean item, int position) {
        // If price is not a number, parseDouble throws and the price text is cleared for the row.
        // The touch and long-press listeners below are still set.
        try {
            helper.setText(R.id.name, item.machine_name);
            // A zero factory time, or a year of 1970, is treated as no factory date.
            if (item.factory_time == 0 || yearFormat.format(new Date(item.factory_time * 1000L)).equals("1970") || yearFormat.format(new Date(item.factory_time * 1000L)) == "1970") {
                helper.setText(R.id.years, "无");
            } else {
                // factory_time is in seconds and is converted to milliseconds in long arithmetic
                // before only the year is taken.
                helper.setText(R.id.years, yearFormat.format(new Date(item.factory_time * 1000L)));
            }
            // For example, use_hours 1200 shows /1200小时, following the year text.
            helper.setText(R.id.hours, "/" + item.use_hours + "小时");
            helper.setText(R.id.areas_province, item.province_name);
            helper.setText(R.id.areas_city, item.city_name);
            helper.setText(R.id.areas_area, item.area_name);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(item.photo).apply(options).into((ImageView) helper.getView(R.id.iv_img));
            // The id is converted to text once and captured by the click lambda.
            String buyCar_id = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openCarDetail(buyCar_id, v));
            // Zero or negative prices show 面议; otherwise the original string gets 万元 appended, for
            // example "12.5" becomes 12.5万元. An exception from any earlier step in the try also
            // skips the rest of the block, including the click listener, and ends in the same
            // catch.
            if (Double.parseDouble(item.price) <= 0) {
                helper.setText(R.id.price, "面议");
            } else {
                helper.setText(R.id.price, item.price + "万元");
            }
        } catch (Exception e) {
            helper.setText(R.id.price, "");
            e.printStackTrace();
        }
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        helper.getView(R.id.item_view).setOnLongClickListener(v -> dispatchLongClick(position, v));
    }

    private void openCarDetail(String id, View v) {
        // BuyCarDetailsActivity receives the listing id under the extra name key.
        Intent intent = new Intent(MyApplication.instance, BuyCarDetailsActivity.class);
        intent.putExtra("key", id);
        activityRef.get().startActivity(intent);
    }

    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX(); // 记录触摸点相对于item左上角的X坐标
            touchRawY = event.getRawY(); // 记录触摸点相对于整个屏幕的Y坐标
        }
        return false; // 事件未消耗，向下传递
    }

    /**
     * Always returns true, so a long press is consumed even without a listener.
     */
    private boolean dispatchLongClick(int position, View v) {
        if (longPressListener != null) {      //这里进行判断,特别注意，防止空指针异常
            longPressListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

}
